/*
 * Browses folders from a root chosen by AppHelper.Internal_Click and lists folders first, then
 * files, each group sorted by name without regard to case. current_dir tracks the folder on
 * screen. Open_Dir refills the shared list_file_data, notifies the adapter and sets the toolbar
 * title; tapping a folder goes one level deeper, and tapping a file hands it to FileOpen. Set_Root
 * must run before the first Open_Dir, because Set_Title and onBackPressed compare against
 * root_dir.
 */
package com.talverel.dev.filemanager.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talverel.dev.filemanager.AppHelper;
import com.talverel.dev.filemanager.FileOpen;
import com.talverel.dev.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Simple folder browser. AppHelper.Internal_Click picks the root: 0 internal storage, 1 SD card,
 * 2 Downloads. Back goes up one folder and leaves the screen at the root.
 */
public class FilaManager_MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView txt_actionTitle,txt_empty;
    ListView list_files;
    ListView_File_Adapter file_adapter;
    /**
     * The adapter holds this same list, so Open_Dir changes it in place rather than replacing it.
     */
    List<File> list_file_data;

    /**
     * root_dir bounds navigation: Back stops here, and Set_Title cuts this path off the front of
     * current_dir's path.
     */
    File root_dir;
    File current_dir;
    String root_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity);

        ToolBarSetup();

        initViews();

        // The return is needed because finish does not end onCreate; without it, Open_Dir would
        // run with root_dir still null and throw.
        if (!Set_Root()) {
            Toast.makeText(this, "SD Card Not Found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Open_Dir(root_dir);
    }

    private void ToolBarSetup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        list_files = (ListView) findViewById(R.id.filemanager_list);
        txt_empty = (TextView) findViewById(R.id.filemanager_empty);
        // The empty view shows whenever the adapter has no rows, including for folders that cannot
        // be read.
        list_files.setEmptyView(txt_empty);

        list_file_data = new ArrayList<File>();
        file_adapter = new ListView_File_Adapter(this, list_file_data);
        list_files.setAdapter(file_adapter);

        list_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = list_file_data.get(position);
                // isDirectory is checked at tap time, so a folder deleted after the list was built
                // is handled as a file.
                if (file.isDirectory()) {
                    Open_Dir(file);
                } else {
                    Open_File(file);
                }
            }
        });
    }

    /**
     * Sets root_dir and root_title from AppHelper.Internal_Click. Returns false when the SD card
     * is asked for but there is no second external volume.
     */
    private boolean Set_Root() {
        // Any value other than 1 or 2 falls through to internal storage.
        if (AppHelper.Internal_Click == 1) {
            File[] dirs = getExternalFilesDirs(null);
            if (dirs == null || dirs.length < 2 || dirs[1] == null) {
                return false;
            }
            // dirs[1] is this app's own folder on the card (<card>/Android/data/<package>/files).
            String path = dirs[1].getAbsolutePath();
            // Example: for "/storage/1234-5678/Android/data/<package>/files", the cut is at index
            // 18 and the root becomes "/storage/1234-5678". If "/Android" is not found, or is
            // found at index 0, the whole path is kept.
            int cut = path.indexOf("/Android");
            root_dir = new File(cut > 0 ? path.substring(0, cut) : path);
            root_title = "SD Card";
        } else if (AppHelper.Internal_Click == 2) {
            root_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            root_title = "Download";
        } else {
            root_dir = Environment.getExternalStorageDirectory();
            root_title = "Internal Storage";
        }
        return true;
    }

    private void Open_Dir(File dir) {
        current_dir = dir;

        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be read; it then shows as empty.
        if (files == null) {
            files = new File[0];
        }
        // Folders sort before files, then names compare without regard to case; for example, the
        // order is "docs", "Music", "a.txt", "B.pdf".
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.isDirectory() != f2.isDirectory()) {
                    return f1.isDirectory() ? -1 : 1;
                }
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });

        list_file_data.clear();
        list_file_data.addAll(Arrays.asList(files));
        file_adapter.notifyDataSetChanged();
        // Scrolls back to the top so a newly opened folder does not keep the previous scroll
        // position.
        list_files.setSelection(0);

        Set_Title();
    }

    /**
     * Title is the root's name followed by the path below the root, e.g. "Internal Storage/DCIM".
     */
    private void Set_Title() {
        // Works only while current_dir's path starts with root_dir's path. Back never climbs above
        // the root, so this holds, and at the root the added suffix is empty.
        String root_path = root_dir.getAbsolutePath();
        String current_path = current_dir.getAbsolutePath();
        txt_actionTitle.setText(root_title + current_path.substring(root_path.length()));
    }

    private void Open_File(File file) {
        try {
            // Only IOException is caught here; it is logged and reported with a toast.
            FileOpen.openFile(this, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home){
            // Up behaves like Back: one folder up, or leave at the root.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // current_dir is null only before the first Open_Dir. File.equals compares path strings,
        // so the root counts as reached only when the path matches root_dir's exactly.
        if (current_dir == null || current_dir.equals(root_dir)) {
            BackScreen();
        } else {
            // getParentFile drops the last path segment, so each press climbs one level until the
            // path equals root_dir.
            Open_Dir(current_dir.getParentFile());
        }
    }

    private void BackScreen()
    {
        finish();
        // Called after finish, so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * One row per folder or file: the name, and "Folder" or the file size below it.
     */
    private class ListView_File_Adapter extends ArrayAdapter<File> {

        private LayoutInflater inflater;

        public ListView_File_Adapter(Context context, List<File> files) {
            // Resource id 0 is passed because getView inflates its own row layout, so
            // ArrayAdapter's default view creation is never used.
            super(context, 0, files);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.filemanager_row, parent, false);
            }
            TextView txt_name = (TextView) view.findViewById(R.id.filemanager_name);
            TextView txt_info = (TextView) view.findViewById(R.id.filemanager_info);

            // getItem reads from the same list_file_data that the activity fills.
            File file = getItem(position);
            txt_name.setText(file.getName());
            if (file.isDirectory()) {
                txt_info.setText("Folder");
            } else {
                // Shows a rounded, readable size such as "1.5 KB"; the units and rounding come
                // from the platform.
                txt_info.setText(Formatter.formatShortFileSize(getContext(), file.length()));
            }
            return view;
        }
    }
}
