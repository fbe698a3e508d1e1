/*
 * Drives the file browser activity on three roots (internal storage, SD card, Downloads) by
 * reading the toolbar title and list rows as text and tapping rows. Files are placed with
 * AppTest's put before the activity starts, and the root is picked through a static before each
 * launch. Back presses walk up one folder at a time until the activity finishes at the root.
 */
package com.talverel.dev.filemanager.filemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talverel.dev.filemanager.AppHelper;
import com.talverel.dev.filemanager.AppTest;
import com.talverel.dev.filemanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileBrowserTest extends AppTest {

    @Rule
    public TestName test = new TestName();

    // Surefire skips nested classes, so the card test is picked by name.
    @Override
    protected boolean withCard() {
        return test.getMethodName().startsWith("sdCard");
    }

    /**
     * The static is set before setup() creates and resumes the activity. The tests pass 0, 1 and 2
     * and then assert the titles Internal Storage, SD Card and Download.
     */
    private static FilaManager_MainActivity start(int root) {
        AppHelper.Internal_Click = root;
        return Robolectric.buildActivity(FilaManager_MainActivity.class).setup().get();
    }

    private static String title(FilaManager_MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Each row as the user reads it: name, then "Folder" or the size. */
    private static List<String> rows(FilaManager_MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.filemanager_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the text reflects its
            // current data.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.filemanager_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.filemanager_info)).getText());
        }
        return rows;
    }

    private static void tap(FilaManager_MainActivity activity, String row) {
        ListView list = (ListView) activity.findViewById(R.id.filemanager_list);
        // Rows are found by their shown text. A missing row fails with that text as the message.
        int position = rows(activity).indexOf(row);
        assertTrue(row, position >= 0);
        // The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void internalStorageListsFoldersThenFilesAndOpensGoesUpAndLeaves() throws Exception {
        File photo = put("DCIM/a.jpg", 2048);
        put("Music/song.mp3", 4096);
        put("zeta.txt", 10);
        put("Alpha.pdf", 1000);

        FilaManager_MainActivity activity = start(0);
        assertEquals("Internal Storage", title(activity));
        // Folders come before files and each group is alphabetical. Download is listed although
        // empty, because Device creates it. Sizes use units of 1000: 1000 B shows as 1.0 kB.
        assertEquals(Arrays.asList("DCIM Folder", "Download Folder", "Music Folder",
                "Alpha.pdf 1.0 kB", "zeta.txt 10 B"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.filemanager_empty).getVisibility());

        tap(activity, "DCIM Folder");
        assertEquals("Internal Storage/DCIM", title(activity));
        assertEquals(Arrays.asList("a.jpg 2.0 kB"), rows(activity));

        tap(activity, "a.jpg 2.0 kB");
        // Opening a file starts ACTION_VIEW on its file Uri. The MIME type comes from the
        // extension, here jpg giving image/jpeg.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photo), view.getData());
        assertEquals("image/jpeg", view.getType());

        // Back inside a subfolder goes up one level and keeps the activity open.
        activity.onBackPressed();
        assertEquals("Internal Storage", title(activity));
        assertEquals(5, rows(activity).size());
        assertFalse(activity.isFinishing());

        tap(activity, "Download Folder");
        // The empty view shows only when the folder has no entries.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filemanager_empty).getVisibility());
        activity.onBackPressed();
        // The first back returns to the root; the second, at the root, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The name starts with sdCard, so withCard() is true and AppTest supplies the card.
     */
    @Test
    public void sdCardRootListsTheCardsFiles() throws Exception {
        put(card, "Photos/p.jpg", 100);
        put(card, "notes.txt", 20);

        FilaManager_MainActivity activity = start(1);
        assertEquals("SD Card", title(activity));
        // containsAll rather than equality, so other entries on the card root do not fail the
        // test. The row list is the failure message.
        assertTrue(rows(activity).toString(), rows(activity).containsAll(
                Arrays.asList("Photos Folder", "notes.txt 20 B")));

        tap(activity, "Photos Folder");
        assertEquals("SD Card/Photos", title(activity));
        activity.onBackPressed();
        // One back to the card root, then one to leave.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsRootListsDownloadsAndBackLeaves() throws Exception {
        // Downloads as the browser finds it; the host keeps it apart from storage/Download.
        put(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk", 3000);
        // This file lies in storage's root, not in Downloads, so it must not be listed.
        put("other.txt", 5);

        FilaManager_MainActivity activity = start(2);
        assertEquals("Download", title(activity));
        assertEquals(Arrays.asList("app.apk 3.0 kB"), rows(activity));
        // With Downloads as the root, a single back leaves the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
