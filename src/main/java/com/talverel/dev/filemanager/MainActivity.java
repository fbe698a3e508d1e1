/*
 * Home screen of a file manager: it shows used and total space for internal storage and, when
 * present, a removable card, plus counts and sizes per category (pictures, video, music,
 * documents, APK files, installed apps), and sends taps to the browser or gallery screens.
 * onCreate first fills the category views from values cached in default preferences, measures the
 * volumes with StatFs, and then starts one static background task that walks external storage and
 * asks the package manager for app sizes. That task and the screen share state only through static
 * fields: the walk adds into the static totals, and onPostExecute writes them to preferences and
 * to the static TextViews. onResume recounts pictures, video and music from MediaStore each time
 * the screen returns, and onCreate also schedules two daily alarms.
 */
package com.talverel.dev.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talverel.dev.filemanager.filemanager.FilaManager_MainActivity;
import com.talverel.dev.filemanager.firebase.EveningReceiver;
import com.talverel.dev.filemanager.firebase.MorningReceiver;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rb.exit.myexitviewlibrary.MyExitView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    String usedMemInternal;
    Double sd;
    Toolbar toolbar;
    TextView txt_actionTitle;

    /**
     * Static so the static background task can reach the views without holding the activity; each
     * onCreate rebinds them to the newest screen's views, and that screen is the one the task
     * updates.
     */
    static TextView text_picture_count;
    static TextView text_video_count;
    static TextView text_music_count;
    static TextView text_document_count;
    static TextView text_apk_count;
    static TextView text_apps_count;

    static TextView category_music_size;
    static TextView category_video_size;
    static TextView category_picture_size;
    static TextView category_apk_size;
    static TextView category_document_size;
    static TextView category_apps_size;

    LinearLayout category_music;
    LinearLayout category_video;
    LinearLayout category_picture;
    LinearLayout category_document;
    LinearLayout category_apk;
    LinearLayout category_apps;

    CardView card_view_int;
    CardView card_view_ext;
    CardView card_view_ad;

    TextView int_st_size_txt;
    TextView ext_st_size_txt;

    String totMemSd;
    String usedMemSd;

    /**
     * Byte figures filled by GET_All_Size; the SD card fields are only written when a card was
     * found, so without one they keep their previous values, zero on first use.
     */
    static long UsedInternalMemory;
    static long UsedSdcardMemory;
    static long FreeSdcardMemory;
    static long TotalSdcardMemory;
    static long TotalOsMemory;
    static long FreeOsMemory;
    static long UsedOsMemory;
    static long FreeInternalMemory;
    static long TotalInternalMemory;

    File[] listFiles;
    long tempvalue = 0;
    String baseDir = Environment.getExternalStorageDirectory().getPath();
    boolean sdcard_Aval;


    /**
     * Counts from the MediaStore queries in Get_All_Files_Count; Set_Text shows these, not the
     * file-walk counts, for pictures, video and music.
     */
    static int img_count;
    static int audio_count;
    static int video_count;

    /**
     * Scratch values holding the length of the file just matched during the walk.
     */
    static long temp_img_size;
    static long temp_video_size;
    static long temp_audio_size;
    static long temp_apk_size;
    static long temp_doc_size;

    /**
     * Per-category file counts from the walk; Set_Text shows only the APK and document ones.
     */
    static int temp_total_img;
    static int temp_total_video;
    static int temp_total_audio;
    static int temp_total_doc;
    static int temp_total_apk;

    /**
     * Byte sums built by Get_All_Data_Size with +=, so they must be reset to zero before each
     * scan.
     */
    static long Image_Size;
    static long Video_Size;
    static long Document_Size;
    static long App_Size;
    static long Apk_Size;
    static long Audio_Size;

    static long Total_Used_Size;
    NavigationView navigationView;
    private int appCount;
    Activity home_activity = null;

    RelativeLayout r_chart_v1;
    RelativeLayout r_chart_v2;

    /**
     * Default preferences used as a cache between launches: Set_Text writes the formatted results
     * and Set_Pref_Value reads them back on the next create.
     */
    static SharedPreferences share;
    static SharedPreferences.Editor editor;

    /**
     * Root of the file walk; it must be set before the scan starts, because doInBackground reads
     * it.
     */
    static File extStore;

    /**
     * Both are set at the end of onCreate, before the scan is started, since the background task
     * reads them.
     */
    static PackageManager packageManager;
    private ArrayList<ApplistModel> lstApplist = new ArrayList<>();
    static List<ApplicationInfo> appList;
    String appPackageName = "";
    double totalApp = 0.0;

    /**
     * Number of entries in appList without FLAG_SYSTEM; shown as the apps count.
     */
    static int numberOfNonSystemApps=0;

    /**
     * Written from the package-size callback; totalAppSize is the running sum over all packages.
     */
    static long appcodesize=0;
    static long appdatasize=0;
    static long appSize=0;
    static long totalAppSize=0;
    /**
     * Handle to the last scan, kept so a new scan is not started while one is pending or running.
     */
    static AsyncTask<String, Void, String> scan;

    SimpleArcDialog mDialog;

    /**
     * Runs after onCreate and on each return to the screen, so the MediaStore counts pick up files
     * added or removed while the user was away.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Get_All_Files_Count();

        AdMobConsent();
    }

    /**
     * The order matters: preferences and all category TextViews must be bound before
     * Set_Pref_Value writes to them, and extStore, packageManager and appList must be set before
     * the background scan is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ToolBarSetup();

        home_activity = MainActivity.this;

        MyExitView.init(this);

        // Runs on every create; each call reuses the same PendingIntent through
        // FLAG_UPDATE_CURRENT, so AlarmManager replaces the earlier alarm instead of adding
        // another.
        MorningTask();
        EveningTask();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Needed before Set_Pref_Value below and before the task's Set_Text, which both use it.
        share =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(new ArcConfiguration(this));

        text_picture_count = (TextView) findViewById(R.id.category_picture_count);
        text_video_count = (TextView) findViewById(R.id.category_video_count);
        text_music_count = (TextView) findViewById(R.id.category_music_count);
        text_document_count = (TextView) findViewById(R.id.category_document_count);
        text_apk_count = (TextView) findViewById(R.id.category_apk_count);
        text_apps_count = (TextView) findViewById(R.id.category_apps_count);

        category_music_size = (TextView) findViewById(R.id.category_music_size);
        category_video_size = (TextView) findViewById(R.id.category_video_size);
        category_picture_size = (TextView) findViewById(R.id.category_picture_size);
        category_apk_size = (TextView) findViewById(R.id.category_apk_size);
        category_document_size = (TextView) findViewById(R.id.category_document_size);
        category_apps_size = (TextView) findViewById(R.id.category_apps_size);

        card_view_int = (CardView)findViewById(R.id.card_view_int);
        card_view_ext = (CardView)findViewById(R.id.card_view_ext);
        card_view_ad = (CardView)findViewById(R.id.card_view_ad);

        int_st_size_txt = (TextView) findViewById(R.id.int_st_size_txt);
        ext_st_size_txt = (TextView) findViewById(R.id.ext_st_size_txt);

        // A null, empty or literal "null" path means no second volume: the external card and its
        // drawer entry are hidden, and sdcard_Aval stays false, so GET_All_Size skips the card.
        String extpath = getRemovableSDCardPath();

        if (extpath == null || extpath.isEmpty() || extpath.equals("null")) {
            card_view_ext.setVisibility(View.GONE);
            sdcard_Aval = false;
            hideItem();
        } else {
            card_view_ext.setVisibility(View.VISIBLE);
            sdcard_Aval = true;
        }

        card_view_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The static flag is set before the start so the next screen can read which entry
                // was chosen: 0 for the internal card.
                AppHelper.Internal_Click=0;
                Intent intent=new Intent(MainActivity.this, FilaManager_MainActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_ext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flag value 1 marks the external card entry.
                AppHelper.Internal_Click=1;
                Intent intent=new Intent(MainActivity.this, FilaManager_MainActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands a package name to CommonClass.GoToApp, then plays the same slide
                // transition as the other entries.
                CommonClass.GoToApp(MainActivity.this,"com.talverel.dev.storageanalayzer");
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Shows the values cached by the last finished scan right away, or "0" before any scan has
        // finished; the fresh scan later overwrites them.
        Set_Pref_Value();

        category_music = (LinearLayout) findViewById(R.id.category_music);
        category_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Audio_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_video = (LinearLayout) findViewById(R.id.category_video);
        category_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Video_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_picture = (LinearLayout) findViewById(R.id.category_picture);
        category_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Pic_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_document = (LinearLayout) findViewById(R.id.category_document);
        category_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Doc_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_apps = (LinearLayout) findViewById(R.id.category_apps);
        category_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Apps_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_apk = (LinearLayout) findViewById(R.id.category_apk);
        category_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Apks_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Looks up the same view again and sets the same listener; setOnClickListener keeps only
        // the latest one.
        category_apps = (LinearLayout) findViewById(R.id.category_apps);
        category_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Gallery_Apps_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The primary external storage root, which is what the background walk scans.
        extStore = Environment.getExternalStorageDirectory();

        // Fills the static byte totals that the two size texts below read, so it must run first.
        GET_All_Size(sdcard_Aval);

        // Text reads used over total, for example "18.2 GB/25.6 GB" from two Size_Converter
        // results.
        int_st_size_txt.setText(Size_Converter(UsedInternalMemory) + "/"
                + Size_Converter(TotalInternalMemory));

        ext_st_size_txt.setText(Size_Converter(UsedSdcardMemory) + "/"
                + Size_Converter(TotalSdcardMemory));

        // Both figures are first truncated to whole MB: used 3,221,225,472 bytes is 3072 MB, total
        // 8192 MB, so 3072 / 8192 * 100 = 37.5. The division is in double, so a zero total gives
        // NaN or Infinity rather than an exception.
        long int_total_mb = Size_Converter_MB(TotalInternalMemory);
        double int_used_percent = (Size_Converter_MB(UsedInternalMemory) / (double) int_total_mb) * 100;
        DecimalFormat format = new DecimalFormat("#,##0.00");
        format.format(int_used_percent);

        long ext_total_mb = Size_Converter_MB(TotalSdcardMemory);
        double ext_used_percent = (Size_Converter_MB(UsedSdcardMemory) / (double) ext_total_mb) * 100;

        format.format(ext_used_percent);

        getRemovableSDCardPath();


        String value1 = String.valueOf(UsedInternalMemory);
        String value2 = String.valueOf(TotalInternalMemory);

        // Each value loses its last two decimal digits before parsing; for example 5368709120 and
        // 10737418240 become 53687091 and 107374182, and the ratio below is 50.0.
        Double number1 = Double.parseDouble(value1.substring(0,value1.length()-2));
        Double number2 = Double.parseDouble(value2.substring(0,value2.length()-2));

        double result = number1/number2 *100;


        // Set just before the scan, which reads both from its background thread.
        packageManager = getPackageManager();
        appList = getPackageManager().getInstalledApplications(0);

        Get_All_File_Count_N_Size();
    }

    /**
     * The title is shown in the toolbar's own TextView, so the action bar's built-in title is
     * turned off.
     */
    private void ToolBarSetup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("File Manager");
        txt_actionTitle.setTextColor(getResources().getColor(R.color.primary_dark));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A back press first closes an open drawer; only when the drawer is closed does it lead to the
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            FastSave.getInstance().getBoolean("REMOVE_ADS");
            // Ads are treated as removed whatever the stored flag says
            boolean is_remove_ad = true;

            // With is_remove_ad fixed to true, only the last branch runs, so back always goes to
            // eu_consent_Class.ExitDialog.
            if (!is_remove_ad) {

                if (CommonClass.isOnline(MainActivity.this)) {
                    MyExitView.OpenExitScreen();
                } else {
                    eu_consent_Class.ExitDialog(MainActivity.this, home_activity);
                }

            } else {
                eu_consent_Class.ExitDialog(MainActivity.this, home_activity);
            }


        }
    }

    /**
     * Every handled item starts its screen with the same slide transition. The drawer is then
     * closed for any item, and returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();





        if (id == R.id.nav_rate) {

            CommonClass.RateApp(MainActivity.this);

        } else if (id == R.id.nav_intenal) {

            AppHelper.Internal_Click=0;
            Intent intent=new Intent(MainActivity.this, FilaManager_MainActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (id == R.id.nav_external) {

            AppHelper.Internal_Click=1;
            Intent intent=new Intent(MainActivity.this, FilaManager_MainActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (id == R.id.nav_download) {
            // Flag value 2 is used only by the download entry of the drawer.
            AppHelper.Internal_Click=2;
            Intent intent=new Intent(MainActivity.this, FilaManager_MainActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }else if (id == R.id.nav_setting) {
            Intent intent=new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Called from onCreate when no removable path was found, so the drawer offers no external
     * storage entry.
     */
    private void hideItem()
    {
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_external).setVisible(false);
    }


    /**
     * The scan only adds with +=, so every total is reset to zero here before a new task starts.
     * Without the reset, each onCreate would add a full rescan on top of the old figures. The
     * per-file temp_*_size fields are scratch values and need no reset. A scan that is still
     * running, started by an earlier screen, is left to finish and fill this screen's views.
     */
    public static void Get_All_File_Count_N_Size()
    {
        // PENDING counts as not finished too, so a task that has been started but not yet run also
        // blocks a second start.
        if (scan != null && scan.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        temp_total_img=0;
        temp_total_video=0;
        temp_total_audio=0;
        temp_total_doc=0;
        temp_total_apk=0;


        Image_Size=0;
        Video_Size=0;
        Document_Size=0;
        App_Size=0;
        Apk_Size=0;
        Audio_Size=0;
        Total_Used_Size=0;
        numberOfNonSystemApps=0;
        totalAppSize=0;

        // execute must be called from the UI thread; the task's onPostExecute then also runs
        // there.
        scan = new Get_ALL_FILE_SIZE().execute("");
    }

    /**
     * Static nested class, so it holds no reference to any activity and works only through the
     * static fields. doInBackground runs the file walk, then the app count, then the package-size
     * queries, which block until every package has reported.
     */
    private static class Get_ALL_FILE_SIZE extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            // Depth-first walk from the external storage root, adding to the static sums and
            // counts.
            Get_All_Data_Size(extStore);

            // Apps with FLAG_SYSTEM set are skipped, so the count covers only apps without that
            // flag.
            for (ApplicationInfo app : appList) {
                if((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    numberOfNonSystemApps++;
                }
            }
            // Takes the longest part of the scan, since it waits for each package's size in turn.
            getPackageSizeInfo();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread, which is why the view updates in Set_Text can happen here.
            Set_Text();
        }
    }

    /**
     * Runs on every resume, so each cursor is closed once counted. Only getCount is read, so the
     * projection columns do not affect the result.
     */
    private void Get_All_Files_Count()
    {

        String[] projection_image = {MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media._ID};
        // getCount gives the number of rows the provider returns for the external image table.
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection_image, null, null, null);
        img_count = imagecursor.getCount();
        imagecursor.close();

        String[] projection_audio = { MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
        };

        Cursor audiocursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection_image, null, null, null);
        audio_count = audiocursor.getCount();
        audiocursor.close();

        String[] projection_video = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID};
        Cursor videocursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection_image, null, null, null);
        video_count = videocursor.getCount();
        videocursor.close();

        // Shown in parentheses, for example "(42)"; Set_Text later writes the same statics again
        // after the scan.
        text_picture_count.setText("("+img_count+")");
        text_video_count.setText("("+video_count+")");
        text_music_count.setText("("+audio_count+")");

    }

    /**
     * The SuppressLint covers the Long getters, which are only called on API 18 and later. Total
     * is block count times block size; free uses the available blocks, the space open to apps.
     * Example: 1,000,000 blocks of 4096 bytes is 4,096,000,000 total; 250,000 available gives
     * 1,024,000,000 free and 3,072,000,000 used.
     */
    @SuppressLint("NewApi")
    private void GET_All_Size(boolean sdcard_Aval)
    {
        long availableBlocks = 0;
        long blocks = 0;
        long blockSize=0;

        StatFs stat_os = new StatFs(Environment.getRootDirectory().getPath());
        File pathInternal = Environment.getDataDirectory();
        StatFs stat_internal = new StatFs(pathInternal.getPath());
        StatFs stat_sd=null;
        if(sdcard_Aval)
        {
            // The path is looked up again here; onCreate only passes true when this lookup gave a
            // path.
            String extpath = getRemovableSDCardPath();
            File pathSD = new File(extpath);
            stat_sd = new StatFs(pathSD.getPath());

        }

        // Before API 18 only the int getters exist. The locals are long, so the product is still
        // done in long: 1,000,000 × 4096 would overflow an int.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            blocks = stat_os.getBlockCount();
            blockSize = stat_os.getBlockSize();
            availableBlocks = stat_os.getAvailableBlocks();

            TotalOsMemory = blocks * blockSize;

            FreeOsMemory = availableBlocks * blockSize;
            UsedOsMemory = TotalOsMemory-FreeOsMemory;

            blocks = stat_internal.getBlockCount();
            blockSize = stat_internal.getBlockSize();
            availableBlocks = stat_internal.getAvailableBlocks();

            TotalInternalMemory = blocks * blockSize;

            FreeInternalMemory = availableBlocks * blockSize;
            UsedInternalMemory = TotalInternalMemory-FreeInternalMemory;

            // With no card the SD statics are left as they were.
            if(sdcard_Aval)
            {
                blocks = stat_sd.getBlockCount();
                blockSize = stat_sd.getBlockSize();
                availableBlocks = stat_sd.getAvailableBlocks();

                TotalSdcardMemory = blocks * blockSize;

                FreeSdcardMemory = availableBlocks * blockSize;
                UsedSdcardMemory = TotalSdcardMemory-FreeSdcardMemory;
            }
        }
        else
        {
            // From API 18 the Long getters are used, so very large volumes report correctly.
            blocks = stat_os.getBlockCountLong();
            blockSize = stat_os.getBlockSizeLong();
            availableBlocks = stat_os.getAvailableBlocksLong();

            TotalOsMemory = blocks * blockSize;

            FreeOsMemory = availableBlocks * blockSize;
            UsedOsMemory = TotalOsMemory-FreeOsMemory;

            blocks = stat_internal.getBlockCountLong();
            blockSize = stat_internal.getBlockSizeLong();
            availableBlocks = stat_internal.getAvailableBlocksLong();

            TotalInternalMemory = blocks * blockSize;

            FreeInternalMemory = availableBlocks * blockSize;
            UsedInternalMemory = TotalInternalMemory-FreeInternalMemory;

            if(sdcard_Aval)
            {
                blocks = stat_sd.getBlockCountLong();
                blockSize = stat_sd.getBlockSizeLong();
                availableBlocks = stat_sd.getAvailableBlocksLong();

                TotalSdcardMemory = blocks * blockSize;

                FreeSdcardMemory = availableBlocks * blockSize;
                UsedSdcardMemory = TotalSdcardMemory-FreeSdcardMemory;
            }
        }

    }

    /**
     * Integer division drops the remainder: 1,572,864 bytes (1.5 MB) gives 1.
     */
    public long Size_Converter_MB(long SIZE)
    {
        long _MB = 1024 * 1024;

        return SIZE / _MB;
    }

    /**
     * The returned path comes only from getExternalFilesDirs. Index 0 is the primary volume, and
     * index 1 is a secondary volume when one is present and mounted; it is this app's files folder
     * on that volume, which is enough for StatFs to report the whole volume. Below API 19, or with
     * a single volume, the result is null.
     */
    public String getRemovableSDCardPath() {

        String secondary_strorage = System.getenv("SECONDARY_STORAGE");
        String docomo_storage = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        String sdcard_storage = System.getenv("EXTERNAL_SDCARD_STORAGE");
        String sd_storage = System.getenv("EXTERNAL_SD_STORAGE");
        String ext_storage = System.getenv("EXTERNAL_STORAGE");

        Map<Integer, String> pathsDictionary = new HashMap<Integer, String>();
        pathsDictionary.put(0, secondary_strorage);
        pathsDictionary.put(1, docomo_storage);
        pathsDictionary.put(2, sdcard_storage);
        pathsDictionary.put(3, sd_storage);
        pathsDictionary.put(4, ext_storage);

        File[] dirs = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dirs = getExternalFilesDirs(null); // requires API 19
        }

        String removablestoragePath = null;
        for (int i = 0; i < pathsDictionary.size(); i++) {
            // getExternalFilesDirs can hold null entries for volumes that are not mounted, hence
            // the null check on the second entry.
            if (dirs != null && dirs.length > 1 && dirs[1] != null) {
                removablestoragePath = dirs[1].getAbsolutePath();
                // Device supports multiple External and confirms the availability of second external storage
            } else {
                removablestoragePath = null;
            }
        }

        return removablestoragePath;
    }

    /**
     * getPackageSizeInfo is a hidden PackageManager method, so it is looked up and called through
     * reflection. If the lookup or call throws, it is tried once more with the same arguments, and
     * then only logged. The observer reports back on another thread and adds each package's size
     * to the shared static totalAppSize; the task waits for it, so the total is whole when shown.
     */
    private static void getPackageSizeInfo() {

        // One size request is made per installed package, including system packages, so the app
        // size total covers them all.
        List<PackageInfo> packList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packInfo = packList.get(i);
            packageManager.getApplicationLabel(packInfo.applicationInfo).toString();
            packageManager.getApplicationIcon(packInfo.applicationInfo);

            // A fresh latch of count one per package; the await below makes the requests go one at
            // a time and lets the callback's sum be complete before the next package.
            final CountDownLatch size_reported = new CountDownLatch(1);
            try {
                Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(packageManager, packInfo.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                        // Only data and code sizes are summed, cache is not: 2 MB of data and 10
                        // MB of code add 12 MB to totalAppSize.
                        appdatasize = pStats.dataSize;
                        appcodesize = pStats.codeSize;
                        appSize = appdatasize + appcodesize;
                        totalAppSize += appSize;
                        // Counted down after the sum is updated, so the waiting thread sees the
                        // new total.
                        size_reported.countDown();
                    }
                });

            } catch (Exception e) {

                try {
                    Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(packageManager, packInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            appdatasize = pStats.dataSize;
                            appcodesize = pStats.codeSize;
                            appSize = appdatasize + appcodesize;
                            totalAppSize += appSize;
                            size_reported.countDown();
                        }
                    });

                } catch (Exception f) {
                    Log.d("eeeeeeeeeee","error");
                    f.printStackTrace();
                    // Also counted down on failure, so the await below does not wait for a
                    // callback that will not come.
                    size_reported.countDown();
                }
            }
            try {
                // Waits with no timeout; it returns only when the callback or the failure path has
                // counted down, or when the thread is interrupted.
                size_reported.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * True when FLAG_SYSTEM is set, the opposite of the test used when counting apps in the task.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Picture, video and music counts come from the MediaStore statics; APK and document counts,
     * all category sizes and the app figures come from the scan. The preferences get the already
     * formatted strings, so Set_Pref_Value can show them unchanged on the next launch.
     */
    private static void Set_Text()
    {
        String count_Audio=String.valueOf(audio_count);
        String count_Video=String.valueOf(video_count);
        String count_Pic=String.valueOf(img_count);
        String count_Apk=String.valueOf(temp_total_apk);
        String count_Doc=String.valueOf(temp_total_doc);
        String count_App=String.valueOf(numberOfNonSystemApps);

        String size_Audio=Size_Converter(Audio_Size);
        String size_Video=Size_Converter(Video_Size);
        String size_Pic=Size_Converter(Image_Size);
        String size_Apk=Size_Converter(Apk_Size);
        String size_Doc=Size_Converter(Document_Size);
        String size_App=Size_Converter(totalAppSize);


        editor=share.edit();
        editor.putString("AUDIO_COUNT",count_Audio);
        editor.putString("VIDEO_COUNT",count_Video);
        editor.putString("PIC_COUNT",count_Pic);
        editor.putString("APK_COUNT",count_Apk);
        editor.putString("DOC_COUNT",count_Doc);
        editor.putString("APP_COUNT",count_App);
        editor.putString("AUDIO_SIZE",size_Audio);
        editor.putString("VIDEO_SIZE",size_Video);
        editor.putString("PIC_SIZE",size_Pic);
        editor.putString("APK_SIZE",size_Apk);
        editor.putString("DOC_SIZE",size_Doc);
        editor.putString("APP_SIZE",size_App);
        // commit writes synchronously on the calling thread, the UI thread here, and the values
        // are stored before the views change.
        editor.commit();

        text_music_count.setText("("+count_Audio+")");
        text_video_count.setText("("+count_Video+")");
        text_picture_count.setText("("+count_Pic+")");
        text_apk_count.setText("("+count_Apk+")");
        text_document_count.setText("("+count_Doc+")");
        text_apps_count.setText("("+count_App+")");

        category_music_size.setText("("+size_Audio+")");
        category_video_size.setText("("+size_Video+")");
        category_picture_size.setText("("+size_Pic+")");
        category_apk_size.setText("("+size_Apk+")");
        category_document_size.setText("("+size_Doc+")");
        category_apps_size.setText("("+size_App+")");
    }


    /**
     * Walks depth-first through every subfolder. listFiles returns null for a folder it cannot
     * read, and such folders are skipped. A file is matched by the case-sensitive end of its full
     * path, so "IMG.JPG" falls in no group; the first matching group wins, so each file adds to at
     * most one sum.
     */
    private static void Get_All_Data_Size(File dir)
    {
        File[] listFiles = dir.listFiles();
        if(listFiles!=null && listFiles.length>0)
        {
            for(File file : listFiles)
            {
                if(file != null)
                {
                    if(file.isDirectory())
                    {
                        Get_All_Data_Size(file);
                    }
                    else
                    {
                        if(file.getAbsolutePath().endsWith(".jpg") ||
                                file.getAbsolutePath().endsWith(".png")||
                                file.getAbsolutePath().endsWith(".jpeg"))
                        {
                            // File.length gives 0 for a file that cannot be read, so such files
                            // count but add nothing to the size.
                            temp_img_size=file.length();
                            Image_Size+=temp_img_size;

                            temp_total_img=temp_total_img+1;

                        }else if(file.getAbsolutePath().endsWith(".mp4") ||
                                file.getAbsolutePath().endsWith(".3gp")||
                                file.getAbsolutePath().endsWith(".mkv")||
                                file.getAbsolutePath().endsWith(".avi")||
                                file.getAbsolutePath().endsWith(".webm"))
                        {
                            temp_video_size=file.length();
                            Video_Size+=temp_video_size;

                            temp_total_video=temp_total_video+1;

                        }else if(file.getAbsolutePath().endsWith(".mp3") ||
                                file.getAbsolutePath().endsWith(".ogg")||
                                file.getAbsolutePath().endsWith(".wav")||
                                file.getAbsolutePath().endsWith(".m4a")||
                                file.getAbsolutePath().endsWith(".mid")||
                                file.getAbsolutePath().endsWith(".aac")||
                                file.getAbsolutePath().endsWith(".flac"))
                        {
                            temp_audio_size=file.length();
                            Audio_Size+=temp_audio_size;

                            temp_total_audio=temp_total_audio+1;

                        }else if(file.getAbsolutePath().endsWith(".doc") ||
                                file.getAbsolutePath().endsWith(".odt")||
                                file.getAbsolutePath().endsWith(".pdf")||
                                file.getAbsolutePath().endsWith(".rtf")||
                                file.getAbsolutePath().endsWith(".tex")||
                                file.getAbsolutePath().endsWith(".txt")||
                                file.getAbsolutePath().endsWith(".wks")||
                                file.getAbsolutePath().endsWith(".wpd")||
                                file.getAbsolutePath().endsWith(".jar")||
                                file.getAbsolutePath().endsWith(".zip"))
                        {
                            temp_doc_size=file.length();
                            Document_Size+=temp_doc_size;

                            temp_total_doc=temp_total_doc+1;

                        }
                        else if(file.getAbsolutePath().endsWith(".apk"))
                        {
                            temp_apk_size=file.length();
                            Apk_Size+=temp_apk_size;

                            temp_total_apk=temp_total_apk+1;

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the size in the largest unit that keeps the number at least 1, with one decimal
     * place at most.
     */
    public static String Size_Converter(long SIZE)
    {
        if(SIZE <= 0)
        {
            // Zero and negative sizes give "0" with no unit, which also avoids log10 of zero.
            return "0";
        }

        // Index of the unit, from the number of 1024 groups in the size
        int digitGroups = (int) (Math.log10(SIZE) / Math.log10(1024));

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };

        // Examples: 1,536 bytes gives group 1 and "1.5 KB"; 5,368,709,120 bytes gives group 3 and
        // "5 GB". The grouping and decimal marks follow the default locale.
        return new DecimalFormat("#,##0.#").format(SIZE / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Shows the strings cached by the last Set_Text, or "0" for each before any scan has finished;
     * it must run after share and the TextViews are set.
     */
    private void Set_Pref_Value()
    {
        String count_Audio=share.getString("AUDIO_COUNT", "0");
        String size_Audio=share.getString("AUDIO_SIZE", "0");

        String count_Video=share.getString("VIDEO_COUNT", "0");
        String size_Video=share.getString("VIDEO_SIZE", "0");

        String count_Pic=share.getString("PIC_COUNT", "0");
        String size_Pic=share.getString("PIC_SIZE", "0");

        String count_Apk=share.getString("APK_COUNT", "0");
        String size_Apk=share.getString("APK_SIZE", "0");

        String count_Doc=share.getString("DOC_COUNT", "0");
        String size_Doc=share.getString("DOC_SIZE", "0");

        String count_App=share.getString("APP_COUNT", "0");
        String size_App=share.getString("APP_SIZE", "0");

        text_picture_count.setText("("+count_Pic+")");
        text_video_count.setText("("+count_Video+")");
        text_music_count.setText("("+count_Audio+")");
        text_document_count.setText("("+count_Doc+")");
        text_apk_count.setText("("+count_Apk+")");
        text_apps_count.setText("("+count_App+")");

        category_music_size.setText("("+size_Audio+")");
        category_video_size.setText("("+size_Video+")");
        category_picture_size.setText("("+size_Pic+")");
        category_apk_size.setText("("+size_Apk+")");
        category_document_size.setText("("+size_Doc+")");
        category_apps_size.setText("("+size_App+")");

    }


    private void AdMobConsent()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads are treated as removed whatever the stored flag says
        boolean is_remove_ad = true;

        // With is_remove_ad fixed to true, only the last branch runs, so each resume hides the ad
        // layout. The other branch would load a banner when online, for users outside the EEA or
        // those who have already given consent, start the consent flow for the rest, and hide the
        // layout when offline.
        if(!is_remove_ad)
        {

                if(CommonClass.isOnline(MainActivity.this)) {

                    boolean is_Eea = FastSave.getInstance().getBoolean("EEA_USER");

                    if(is_Eea) {

                        boolean is_cons_set=FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                        if(is_cons_set)
                        {
                            LoadAd();
                        }
                        else
                        {
                            eu_consent_Class.DoConsentProcess(MainActivity.this, home_activity);
                        }
                    }
                    else {
                        LoadAd();
                    }
                }else {
                    // The layout is looked up each time before it is hidden, so no earlier lookup
                    // is needed.
                    rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
                    rel_ad_layout.setVisibility(View.GONE);
                }
            }
            else
            {
                rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }

    }

    /**
     * Set only in AdMobConsent, just before the ad area is hidden.
     */
    RelativeLayout rel_ad_layout;

    AdView admob_banner_view;
    AdRequest banner_adRequest;

    /**
     * Builds an ad request and loads it into the banner view; any exception on the way, such as a
     * missing view, is caught and printed, so it does not stop the screen.
     */
    private void LoadAd()
    {
        try {

            Bundle extras = new Bundle();
            // The "npa" value "1" is the network extra that asks for non-personalized ads.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            banner_adRequest = new AdRequest.Builder()
                    .build();
            admob_banner_view.loadAd(banner_adRequest);
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Schedules a daily RTC_WAKEUP alarm for 10:00 local time that wakes the device and broadcasts
     * to MorningReceiver. Example: called at 11:30 it first fires tomorrow at 10:00; called at
     * 09:00 it fires today at 10:00.
     */
    public void MorningTask() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);

        // after is strict, so a call at exactly 10:00:00.000 keeps today's time.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent myIntent = new Intent(MainActivity.this, MorningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same scheduling as MorningTask at 18:00, broadcasting to EveningReceiver.
     */
    public void EveningTask() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);

        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent myIntent = new Intent(MainActivity.this, EveningReceiver.class);
        // Same request code as the morning alarm, but the Intent names a different receiver class,
        // so the two PendingIntents differ and both alarms stay scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
