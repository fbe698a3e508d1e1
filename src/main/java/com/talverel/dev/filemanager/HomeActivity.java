/*
 * Shows a storage dashboard: internal and removable-card capacity with usage percentages and pie
 * sectors, plus counts and sizes for six file categories, each tile opening its own browsing
 * screen. onCreate first fills the category tiles from values cached in the default
 * SharedPreferences, reads StatFs figures into static fields and draws the storage section, then
 * starts a static background task. That task walks the primary external storage tree, counts
 * non-system apps and sums per-package code and data sizes through a reflected PackageManager
 * call. On the UI thread it then formats the totals, saves them back to preferences and updates
 * the tiles. onResume separately refreshes the picture, video and music counts from MediaStore,
 * and the static fields are the state shared between the activity, the worker thread and the
 * package-size callbacks.
 */
package com.talverel.dev.filemanager;

import android.annotation.SuppressLint;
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talverel.dev.filemanager.filemanager.FilaManager_MainActivity;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.timqi.sectorprogressview.SectorProgressView;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class HomeActivity extends AppCompatActivity {

    File[] listFiles;
    long tempvalue=0;
    ImageView policy_img,rate_us_img;
    String baseDir = Environment.getExternalStorageDirectory().getPath();
    private ArrayList<ApplistModel> lstApplist = new ArrayList<ApplistModel>();
    private int appCount;
    SimpleArcDialog mDialog;
    LinearLayout category_music,category_video,category_picture,category_document,category_apk,category_apps;
    /**
     * Static so that the static Set_Text, run from the background task's onPostExecute, can reach
     * them without an activity reference; each onCreate rebinds them to the views of the newest
     * activity.
     */
    static TextView text_picture_count,text_video_count,text_music_count,text_document_count,text_apk_count,text_apps_count;
    static TextView txt_internal_per,
            category_music_size,category_video_size,category_picture_size,category_apk_size,category_document_size,category_apps_size,
            txt_external_per;
    TextView txt_total_storage,txt_used_internal_storage,txt_free_storage,
            txt_external_total_storage,txt_external_used_storage,txt_external_free_storage;
    String totMemSd;
    String usedMemSd;
    Double sd;
    String usedMemInternal;
    RelativeLayout r_external_storage_detail,r_chart_v1,r_chart_v2;
    /**
     * Byte figures filled by GET_All_Size from StatFs; the card fields are only written when a
     * card was found, so otherwise they keep their initial zero or the values of an earlier run.
     */
    static long TotalInternalMemory;
    static long UsedInternalMemory;
    static long FreeInternalMemory;
    static long TotalSdcardMemory;
    static long UsedSdcardMemory;
    static long FreeSdcardMemory;
    /**
     * Figures for the system root partition, written by GET_All_Size alongside the others but not
     * shown on any view here.
     */
    static long TotalOsMemory;
    static long UsedOsMemory;
    static long FreeOsMemory;

    /**
     * MediaStore row counts from Get_All_Files_Count; Set_Text shows and caches these rather than
     * the walk's own image, video and audio counters.
     */
    static int audio_count=0;
    static  int video_count=0;
    static int img_count=0;

    /**
     * Length of the file most recently matched in each category during the walk, used only as a
     * step toward the totals below.
     */
    static long temp_audio_size=0;
    static  long temp_video_size=0;
    static long temp_img_size=0;
    static long temp_doc_size=0;
    static long temp_apk_size=0;

    /**
     * Byte totals summed by Get_All_Data_Size with +=, which is why Get_All_File_Count_N_Size
     * zeroes them before each scan.
     */
    static long Audio_Size=0;
    static long Video_Size=0;
    static long Image_Size=0;
    static long Document_Size=0;
    static long Apk_Size=0;

    /**
     * Per-category file counts from the walk; of these only the document and APK counts reach the
     * screen.
     */
    static int temp_total_audio=0;
    static int temp_total_video=0;
    static int temp_total_img=0;
    static int temp_total_doc=0;
    static int temp_total_apk=0;

    /**
     * Sum of code plus data bytes over all installed packages, grown from the observer callbacks;
     * since each package is awaited before the next request, the additions happen one at a time.
     */
    static long totalAppSize=0;
    /**
     * The single scan task; its status decides whether a new scan may start.
     */
    static Get_ALL_FILE_SIZE scan;
    /**
     * Scratch values for the package whose stats were most recently reported.
     */
    static long appSize;
    static long appdatasize;
    static long appcodesize;

    /**
     * Root of the recursive walk, assigned in onCreate before the scan starts.
     */
    static File extStore;
    /**
     * The worker thread reads this and appList, so both must be assigned before
     * Get_All_File_Count_N_Size is called.
     */
    static PackageManager packageManager;
    /**
     * Number of appList entries without FLAG_SYSTEM, reset before each scan.
     */
    static int numberOfNonSystemApps=0;
    static List<ApplicationInfo> appList;
    static SharedPreferences.Editor editor;
    /**
     * Default shared preferences; Set_Pref_Value reads the cached tile texts from it and Set_Text
     * writes them back, so a restart shows the last finished scan at once.
     */
    static SharedPreferences share;
    /**
     * True when getRemovableSDCardPath returned a usable path; decides whether card StatFs figures
     * are read and whether the card gauge is drawn.
     */
    boolean sdcard_Aval;
    static long Total_Used_Size=0;
    AdRequest banner_adRequest;
//for google admob
    AdView admob_banner_view;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and on every return to this screen, so the picture,
        // video and music counts replace the cached texts each time.
        Get_All_Files_Count();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);

        // Assigned first because Set_Pref_Value below and the later Set_Text both use it.
        share= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        LoadAd();
        mDialog = new SimpleArcDialog(HomeActivity.this);
        mDialog.setConfiguration(new ArcConfiguration(HomeActivity.this));



        text_picture_count=(TextView)findViewById(R.id.category_picture_count);
        text_video_count=(TextView)findViewById(R.id.category_video_count);
        text_music_count=(TextView)findViewById(R.id.category_music_count);
        text_document_count=(TextView)findViewById(R.id.category_document_count);
        text_apk_count=(TextView)findViewById(R.id.category_apk_count);
        text_apps_count=(TextView)findViewById(R.id.category_apps_count);

        txt_total_storage=(TextView)findViewById(R.id.txt_total_internal_storage);
        txt_used_internal_storage=(TextView)findViewById(R.id.txt_used_internal_storage);
        txt_free_storage=(TextView)findViewById(R.id.txt_free_internal_storage);
        txt_internal_per=(TextView)findViewById(R.id.txt_internal_per);

        category_music_size=(TextView)findViewById(R.id.category_music_size);
        category_video_size=(TextView)findViewById(R.id.category_video_size);
        category_picture_size=(TextView)findViewById(R.id.category_picture_size);
        category_apk_size=(TextView)findViewById(R.id.category_apk_size);
        category_document_size=(TextView)findViewById(R.id.category_document_size);
        category_apps_size=(TextView)findViewById(R.id.category_apps_size);

        txt_external_total_storage=(TextView)findViewById(R.id.txt_external_total_storage);
        txt_external_used_storage=(TextView)findViewById(R.id.txt_external_used_storage);
        txt_external_free_storage=(TextView)findViewById(R.id.txt_external_free_storage);
        txt_external_per=(TextView)findViewById(R.id.txt_external_per);
        r_external_storage_detail=(RelativeLayout)findViewById(R.id.r_external_storage_detail);


        r_chart_v1=(RelativeLayout)findViewById(R.id.r_chart_v1);
        r_chart_v2=(RelativeLayout)findViewById(R.id.r_chart_v2);



        r_chart_v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared flag set before launching the file browser: 0 for this internal-storage
                // chart, 1 for the card chart below.
                AppHelper.Internal_Click=0;
                Intent intent_loc = new Intent(HomeActivity.this, FilaManager_MainActivity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        r_chart_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.Internal_Click=1;
                Intent intent_loc = new Intent(HomeActivity.this, FilaManager_MainActivity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Runs only after every count and size TextView has been bound, since it writes into them;
        // the saved texts stay visible until the new scan finishes.
        Set_Pref_Value();
        policy_img=(ImageView)findViewById(R.id.policy_img);
        rate_us_img=(ImageView)findViewById(R.id.rate_us_img);
        rate_us_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonClass.RateApp(HomeActivity.this);
            }
        });
        policy_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, eu_consent_PrivacyPolicyActivity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        category_music = (LinearLayout) findViewById(R.id.category_music);
        category_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Audio_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_video = (LinearLayout) findViewById(R.id.category_video);
        category_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Video_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_picture = (LinearLayout) findViewById(R.id.category_picture);
        category_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Pic_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        category_document = (LinearLayout) findViewById(R.id.category_document);
        category_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Doc_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_apps = (LinearLayout) findViewById(R.id.category_apps);
        category_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Apps_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        category_apk = (LinearLayout) findViewById(R.id.category_apk);
        category_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Apks_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        category_apps = (LinearLayout) findViewById(R.id.category_apps);
        category_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_loc = new Intent(HomeActivity.this, Gallery_Apps_Activity.class);
                startActivity(intent_loc);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Root for the recursive walk; set before Get_All_File_Count_N_Size runs at the end of
        // onCreate.
        extStore = Environment.getExternalStorageDirectory();

        //for external sdcard

        String sdcardAvailable=getRemovableSDCardPath();
        // A path counts only if it is non-null, non-empty and not the literal text null, so the
        // card section is shown only with a real path.
        if(sdcardAvailable!=null && !sdcardAvailable.isEmpty() && !sdcardAvailable.equals("null")){
            r_external_storage_detail.setVisibility(View.VISIBLE);
            sdcard_Aval=true;
        }else {
            r_external_storage_detail.setVisibility(View.GONE);
            sdcard_Aval=false;
        }

        // Fills the static byte figures that the lines below format; card figures are refreshed
        // only when a card was found.
        GET_All_Size(sdcard_Aval);


        //total internal memory
        txt_total_storage.setText("Total : "+Size_Converter(TotalInternalMemory));

        //used internal memory
        txt_used_internal_storage.setText("Used  : "+Size_Converter(UsedInternalMemory));

        //total free storage
        txt_free_storage.setText("Free  : "+Size_Converter(FreeInternalMemory));




        // calculate percentage
        double percentage = 0.00;
        // Both sizes are cut to whole megabytes and the ratio is taken in double. Example: total
        // 32,000,000,000 bytes gives 30517 MB, used 16,000,000,000 gives 15258 MB, and 15258 /
        // 30517 × 100 formats as 50.00.
        double total_size=Size_Converter_MB(TotalInternalMemory);
        double used_size=Size_Converter_MB(UsedInternalMemory);
        percentage=(used_size/total_size)*100;

        //for double upto two decimal point
        DecimalFormat df = new DecimalFormat("#,##0.00");
        // The pattern keeps exactly two decimals with thousands grouping, so 1234.5 would show as
        // 1,234.50.
        String per=df.format(percentage);
        txt_internal_per.setText(per+"%");




        //external memory

        //total external memory
        txt_external_total_storage.setText("Total : "+Size_Converter(TotalSdcardMemory));

        //used external memory
        txt_external_used_storage.setText("Used  : "+Size_Converter(UsedSdcardMemory));

        //external free storage
        txt_external_free_storage.setText("Free  : "+Size_Converter(FreeSdcardMemory));




        // calculate percentage
        double percentage2 = 0.00;
        // Same calculation for the card; with no card found the whole section is GONE, so these
        // texts are not visible.
        double total_size2=Size_Converter_MB(TotalSdcardMemory);
        double used_size2=Size_Converter_MB(UsedSdcardMemory);
        percentage2=(used_size2/total_size2)*100;

        //for double upto two decimal point
        DecimalFormat df2 = new DecimalFormat("#,##0.00");
        String per2=df2.format(percentage2);
        txt_external_per.setText(per2+"%");


        //check for extenal sdcard
        getRemovableSDCardPath();





        // get used and total space
        String usedSpace = String.valueOf(UsedInternalMemory);
        String totalSpace = String.valueOf(TotalInternalMemory);

        //Usage %
        usedSpace = usedSpace.substring(0,usedSpace.length()-2);
        // Dropping the last two decimal digits divides each value by 100, truncated, which leaves
        // the ratio almost unchanged. Example: 16000000000 becomes 160000000 and 32000000000
        // becomes 320000000, giving 50.0.
        totalSpace = totalSpace.substring(0,totalSpace.length()-2);
        Double usingSpacePercentage = (Double.parseDouble(usedSpace)/Double.parseDouble(totalSpace))*100;
        SectorProgressView spv1=(SectorProgressView)findViewById(R.id.spv1);
        // The double percentage becomes a float by way of its decimal text form before being
        // passed to the sector view.
        spv1.setPercent(Float.parseFloat(String.valueOf(usingSpacePercentage)));
        spv1.setStartAngle(0);
        // Colors are ARGB ints with full alpha, one for the background ring and one for the filled
        // sector.
        spv1.setBgColor(0xffe5e5e5);
        spv1.setFgColor(0xffff765c);


        // The second gauge is set up only with a card present, which is also the only case in
        // which the card figures were refreshed.
        if(sdcard_Aval) {


            String usedSpace2 = String.valueOf(UsedSdcardMemory);
            String totalSpace2 = String.valueOf(TotalSdcardMemory);

            //Usage %
            usedSpace2 = usedSpace2.substring(0, usedSpace2.length() - 2);
            totalSpace2 = totalSpace2.substring(0, totalSpace2.length() - 2);
            Double usingSpacePercentage2 = (Double.parseDouble(usedSpace2) / Double.parseDouble(totalSpace2)) * 100;
            SectorProgressView spv2 = (SectorProgressView) findViewById(R.id.spv2);
            spv2.setPercent(Float.parseFloat(String.valueOf(usingSpacePercentage2)));
            spv2.setStartAngle(0);
            spv2.setBgColor(0xffe5e5e5);
            spv2.setFgColor(0xffff765c);
        }

        packageManager = getPackageManager();
        // Flags 0 lists installed applications without extra data; the worker thread later filters
        // this list by FLAG_SYSTEM.
        appList = getPackageManager().getInstalledApplications(0);

        // Started last, after extStore, packageManager and appList are assigned, because the
        // background task reads all three.
        Get_All_File_Count_N_Size();

    }

    //logic to get all file size; a scan still running for an earlier screen is left to finish
    public static void Get_All_File_Count_N_Size() {
        // Status PENDING or RUNNING means a walk is still adding to the counters, so they are not
        // reset under it.
        if (scan != null && scan.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Counters must be zero before execute because the walk and the callbacks only ever add to
        // them.
        temp_total_img=0;
        temp_total_video=0;
        temp_total_audio=0;
        temp_total_doc=0;
        temp_total_apk=0;

        // accumulated totals start over on every scan
        Audio_Size=0;
        Video_Size=0;
        Image_Size=0;
        Document_Size=0;
        Apk_Size=0;
        numberOfNonSystemApps=0;
        totalAppSize=0;

        // A new task each time, since an AsyncTask instance can be executed only once;
        // doInBackground never reads the argument.
        scan=new Get_ALL_FILE_SIZE();
        scan.execute("");
    }

    /**
     * Static nested, so it keeps no activity reference and works only through the static fields.
     * Steps run in order: walk the storage tree, count non-system apps, sum package sizes while
     * blocking on each package, then publish on the UI thread.
     */
    private static class  Get_ALL_FILE_SIZE extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected String doInBackground(final String... args) {

            // Walks the whole tree synchronously on the worker thread, so scan time grows with the
            // number of files stored.
            Get_All_Data_Size(extStore);
            for (ApplicationInfo app : appList) {
                // Bitwise test: a zero FLAG_SYSTEM bit marks a user-installed app.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    //Non-system app
                    numberOfNonSystemApps++;
                }
            }

            //for apps size
            getPackageSizeInfo();

            // The result is not used; onPostExecute reads the static totals instead.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Runs on the UI thread only after doInBackground has returned, by which point every
            // package latch has been released and the totals are complete.
            Set_Text();
        }
    }


    //file count
    private  void Get_All_Files_Count()
    {
        // For Image Files
        String[] projection_img = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

        // Runs on every resume, so each cursor is closed once counted; only the row count is read.
        Cursor query_img = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_img,null, null, null);

        // These are index rows rather than files found by the walk; Set_Text later shows the same
        // static values again.
        img_count = query_img.getCount();
        query_img.close();


        // For Audio Files
        String[] projection_aud = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };
        Cursor query_audio = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection_img, null, null, null);

        audio_count = query_audio.getCount();
        query_audio.close();

        // For video Files
        String[] projection_vid = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };

        Cursor query_vid = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection_img,
                null, null, null);

        video_count = query_vid.getCount();
        query_vid.close();

        // Only these three tiles are refreshed here; the document, APK and app tiles keep their
        // cached or scanned values.
        text_picture_count.setText("("+img_count+")");
        text_video_count.setText("("+video_count+")");
        text_music_count.setText("("+audio_count+")");
    }


    //Return external and internal SD Card storage size
    @SuppressLint("NewApi")
    private void GET_All_Size(boolean sdcard_fileavail)
    {
        // StatFs on the system root and on the data partition; the card path gets its own StatFs
        // only when present.
        StatFs statFs = new StatFs(Environment.getRootDirectory().getPath());
        File pathInternal = Environment.getDataDirectory();
        StatFs dataDir = new StatFs(pathInternal.getPath());
        StatFs sdcardStatFs=null;
        // Built only with a card; both branches below test the same flag before reading it, so the
        // null is never dereferenced.
        if(sdcard_fileavail){
            String extpath = getRemovableSDCardPath();
            File sdcardDir = new File(extpath);
            sdcardStatFs = new StatFs(sdcardDir.getPath());
        }
        // Below API 18 StatFs offers only int getters; the long getters exist from JELLY_BEAN_MR2
        // on.
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            int rs_block_count = statFs.getBlockCount();
            int rs_block_size = statFs.getBlockSize();
            int ra_availble_block = statFs.getAvailableBlocks();
            // Casting the block size to long before multiplying keeps the product in long
            // arithmetic. Example: 4096-byte blocks × 1,000,000 blocks = 4,096,000,000, beyond the
            // int range.
            TotalOsMemory =(long) rs_block_size * rs_block_count;
            FreeOsMemory =(long) rs_block_size * ra_availble_block;
            // Used is total minus available blocks, so blocks reserved for the system are counted
            // as used.
            UsedOsMemory = TotalOsMemory - FreeOsMemory;


            int block_count = dataDir.getBlockCount();
            int block_size = dataDir.getBlockSize();
            int availble_block = dataDir.getAvailableBlocks();
            TotalInternalMemory =(long) block_size * block_count;
            FreeInternalMemory =(long) block_size * availble_block;
            UsedInternalMemory= TotalInternalMemory-
                    FreeInternalMemory;

            if(sdcard_fileavail){
                int sd_block_count = sdcardStatFs.getBlockCount();
                int sd_block_size = sdcardStatFs.getBlockSize();
                int sd_availble_block = sdcardStatFs.getAvailableBlocks();
                TotalSdcardMemory =(long) sd_block_size * sd_block_count;
                FreeSdcardMemory =(long) sd_block_size * sd_availble_block;
                UsedSdcardMemory = TotalSdcardMemory - FreeSdcardMemory;
            }



        } else {
            // The long getters need no casts; products are computed in long from the start.
            TotalOsMemory =(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
            FreeOsMemory =(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
            UsedOsMemory = TotalOsMemory - FreeOsMemory;

            TotalInternalMemory =(dataDir.getBlockCountLong() * dataDir.getBlockSizeLong());
            FreeInternalMemory =(dataDir.getAvailableBlocksLong() * dataDir.getBlockSizeLong());
            UsedInternalMemory= TotalInternalMemory-
                    FreeInternalMemory;

            if(sdcard_fileavail) {
                TotalSdcardMemory = (sdcardStatFs.getBlockCountLong() * sdcardStatFs.getBlockSizeLong());
                FreeSdcardMemory = (sdcardStatFs.getAvailableBlocksLong() * sdcardStatFs.getBlockSizeLong());
                UsedSdcardMemory = TotalSdcardMemory - FreeSdcardMemory;
            }
        }
    }


    //Convert a byte count to MB
    public long Size_Converter_MB(long size)
    {
        // Integer division truncates: 5,000,000 bytes gives 4, not 4.77.
        return (size/ (1024*1024));
    }

    //check for removable sdcard
    public String getRemovableSDCardPath()
    {
        // Stays null unless a second app-specific external files directory exists; that second
        // entry is what counts as the removable card.
        String removablestoragePath=null;

        String secondary = System.getenv("SECONDARY_STORAGE");
        String docomo_external = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        String external_sdcard = System.getenv("EXTERNAL_SDCARD_STORAGE");
        String sd_external_storage = System.getenv("EXTERNAL_SD_STORAGE");
        String external_storage = System.getenv("EXTERNAL_STORAGE");

        Map<Integer , String> storage_envs = new HashMap<>();
        storage_envs.put(0 , secondary);
        storage_envs.put(1 , docomo_external);
        storage_envs.put(2 , external_sdcard);
        storage_envs.put(3 , sd_external_storage);
        storage_envs.put(4 , external_storage);

        File externalfiles[] = null;
        // getExternalFilesDirs exists from KitKat; on older releases externalfiles stays null and
        // the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            externalfiles = getExternalFilesDirs(null);
        }

        for (int i = 0; i < storage_envs.size(); i++){
            // Index 1 is the second volume listed by getExternalFilesDirs, and that entry can
            // itself be null when the volume is not mounted.
            removablestoragePath = externalfiles != null && externalfiles.length > 1
                    && externalfiles[1] != null ? externalfiles[1].getAbsolutePath() : null;

        }
        // This is the app's own files directory on that volume, not the volume root; StatFs on it
        // still reports the filesystem that contains it.
        return removablestoragePath;
    }

    //getPackageSizeInfo of the device; each observer answers on another thread and is waited for
    private static void getPackageSizeInfo() {

        // GET_PERMISSIONS adds requested-permission data to each entry; system and user packages
        // alike are visited, so totalAppSize covers both.
        List<PackageInfo> packinfos = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

        for (PackageInfo info : packinfos) {
            packageManager.getApplicationLabel(info.applicationInfo).toString();
            packageManager.getApplicationIcon(info.applicationInfo);
            // A fresh latch of count 1 per package, released either by the observer callback or by
            // the final catch below.
            final CountDownLatch size_reported = new CountDownLatch(1);
            try {
                // Looked up by reflection because getPackageSizeInfo(String,
                // IPackageStatsObserver) is hidden from the public SDK.
                Method getPackageSizeInfo = packageManager
                        .getClass()
                        .getMethod("getPackageSizeInfo", String.class,
                                IPackageStatsObserver.class);

                // Passes the package name and a new observer; any exception from the lookup or the
                // invoke moves control to the fallback below.
                getPackageSizeInfo.invoke(packageManager, info.packageName,
                        new IPackageStatsObserver.Stub() {

                            @Override
                            public void onGetStatsCompleted(
                                    final PackageStats pStats,
                                    final boolean pSucceeded)
                                    throws RemoteException {

                                // Only code and data sizes are summed; the cache sizes in
                                // PackageStats are left out of the total.
                                appdatasize=pStats.dataSize;
                                appcodesize=pStats.codeSize;
                                appSize=appdatasize+appcodesize;
                                totalAppSize=totalAppSize+appSize;
                                // Released after the sum is updated, so the waiting loop never
                                // moves on with this package's size missing.
                                size_reported.countDown();
                            }
                        });
            } catch (Exception e) {
                // The fallback repeats the same lookup and call once. If that also throws, the
                // error is logged.
                try{
                    Method getPackageSizeInfo = packageManager
                            .getClass()
                            .getMethod("getPackageSizeInfo", String.class,
                                    IPackageStatsObserver.class);

                    getPackageSizeInfo.invoke(packageManager, info.packageName,
                            new IPackageStatsObserver.Stub() {

                                @Override
                                public void onGetStatsCompleted(
                                        PackageStats pStats,
                                        boolean pSucceeded)
                                        throws RemoteException {

                                    appdatasize=pStats.dataSize;
                                    appcodesize=pStats.codeSize;
                                    appSize=appdatasize+appcodesize;
                                    totalAppSize=totalAppSize+appSize;
                                    size_reported.countDown();
                                }
                            });

                }catch (Exception e1){
                    Log.d("eeeeeeeeeee","error");
                    e1.printStackTrace();
                    // Releases the latch so the await below returns even when neither attempt
                    // could start a request.
                    size_reported.countDown();
                }
            }
            try {
                // Blocks the worker until this package is reported, keeping packages strictly
                // sequential so the shared scratch fields are never written by two callbacks at
                // once.
                size_reported.await();
            } catch (InterruptedException e) {
                // On interrupt the loop simply moves on to the next package without waiting
                // further.
                e.printStackTrace();
            }
        }
    }


    private boolean isSystemPackage(PackageInfo pkgInfo)
    {
        // True when the FLAG_SYSTEM bit is set in the package's application flags.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    //set size and count
    private static void Set_Text() {


        // Picture, video and music counts come from MediaStore through Get_All_Files_Count;
        // document, APK and app counts come from the scan.
        String str_audio_count=String.valueOf(audio_count);
        String str_video_count=String.valueOf(video_count);
        String str_img_count=String.valueOf(img_count);
        String str_apk_count=String.valueOf(temp_total_apk);
        String str_doc_count=String.valueOf(temp_total_doc);
        String str_app_count=String.valueOf(numberOfNonSystemApps);

        // Sizes are formatted here, so preferences store display text such as 1.5 GB rather than
        // raw byte counts.
        String str_audio_size =Size_Converter(Audio_Size);
        String str_video_size =Size_Converter(Video_Size);
        String str_image_size =Size_Converter(Image_Size);
        String str_apk_size =Size_Converter(Apk_Size);
        String str_doc_size =Size_Converter(Document_Size);
        String str_app_size =Size_Converter(totalAppSize);

        //set value to preferrancr
        editor = share.edit();
        // Keys match those read by Set_Pref_Value; commit writes synchronously on the UI thread
        // before the views are updated.
        editor.putString("AUDIO_COUNT",str_audio_count);
        editor.putString("VIDEO_COUNT",str_video_count);
        editor.putString("PIC_COUNT",str_img_count);
        editor.putString("APK_COUNT",str_apk_count);
        editor.putString("DOC_COUNT",str_doc_count);
        editor.putString("APP_COUNT",str_app_count);
        editor.putString("AUDIO_SIZE",str_audio_size);
        editor.putString("VIDEO_SIZE",str_video_size);
        editor.putString("PIC_SIZE",str_image_size);
        editor.putString("APK_SIZE",str_apk_size);
        editor.putString("DOC_SIZE",str_doc_size);
        editor.putString("APP_SIZE",str_app_size);
        editor.commit();

        //set count
        text_music_count.setText("("+str_audio_count+")");
        text_video_count.setText("("+str_video_count+")");
        text_picture_count.setText("("+str_img_count+")");
        text_apk_count.setText("("+str_apk_count+")");
        text_document_count.setText("("+str_doc_count+")");
        text_apps_count.setText("("+str_app_count+")");

        //set size
        category_music_size.setText("("+str_audio_size+")");
        category_video_size.setText("("+str_video_size+")");
        category_picture_size.setText("("+str_image_size+")");
        category_apk_size.setText("("+str_apk_size+")");
        category_document_size.setText("("+str_doc_size+")");
        category_apps_size.setText("("+str_app_size+")");


    }



    //Format a byte count with its unit
    public static String Size_Converter(long size)
    {
        // Zero or negative sizes return a bare 0 without a unit, the same text as the preference
        // default.
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // digitGroups is floor(log base 1024 of size), which picks the unit. Example: 1536 bytes
        // gives 1.06, so group 1; 1536 / 1024 = 1.5, formatted 1.5 KB. Sizes under 1024 stay in B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // At most one decimal place with trailing zeros dropped, so 2048 bytes shows as 2 KB.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    //set preference value
    private void Set_Pref_Value(){

        // Defaults of 0 cover a first launch before any scan has saved its values.
        String audio_count=share.getString("AUDIO_COUNT","0");
        String audio_size =share.getString("AUDIO_SIZE","0");
        String video_count=share.getString("VIDEO_COUNT","0");
        String video_size =share.getString("VIDEO_SIZE","0");
        String pic_count=share.getString("PIC_COUNT","0");
        String pic_size =share.getString("PIC_SIZE","0");
        String apk_count=share.getString("APK_COUNT","0");
        String apk_size =share.getString("APK_SIZE","0");
        String doc_count=share.getString("DOC_COUNT","0");
        String doc_size =share.getString("DOC_SIZE","0");
        String app_count=share.getString("APP_COUNT","0");
        String app_size =share.getString("APP_SIZE","0");

        //set count
        text_picture_count.setText("("+pic_count+")");
        text_video_count.setText("("+video_count+")");
        text_music_count.setText("("+audio_count+")");
        text_document_count.setText("("+doc_count+")");
        text_apk_count.setText("("+apk_count+")");
        text_apps_count.setText("("+app_count+")");

        //set size
        category_music_size.setText("("+audio_size+")");
        category_video_size.setText("("+video_size+")");
        category_picture_size.setText("("+pic_size+")");
        category_apk_size.setText("("+apk_size+")");
        category_document_size.setText("("+doc_size+")");
        category_apps_size.setText("("+app_size+")");


    }


    //get all file sies
    private static void Get_All_Data_Size(File dir) {

        // listFiles returns null for unreadable directories or on I/O errors, and that directory
        // is then skipped.
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i] != null) {
                    // Recursion depth follows directory depth, so every reachable file under
                    // extStore is visited.
                    if (listFile[i].isDirectory()) {
                        Get_All_Data_Size(listFile[i]);
                    }


                    else {
                        //Add All Images to all list
                        if(listFile[i].getAbsolutePath().endsWith(".jpg") || listFile[i].getAbsolutePath().endsWith(".png") || listFile[i].getAbsolutePath().endsWith(".jpeg"))
                        {
                            // Suffixes are matched case-sensitively on the full path, so a name
                            // ending in .JPG is not counted; the else-if chain puts each file into
                            // at most one category.
                            temp_img_size=listFile[i].length();
                            Image_Size+=temp_img_size;
                            temp_total_img++;
                        }


                        //Add All Videox to all list
                        else if(listFile[i].getAbsolutePath().endsWith(".mp4") || listFile[i].getAbsolutePath().endsWith(".3gp") || listFile[i].getAbsolutePath().endsWith(".mkv") || listFile[i].getAbsolutePath().endsWith(".avi") || listFile[i].getAbsolutePath().endsWith(".webm"))
                        {

                            // Video matching covers exactly these five suffixes.
                            temp_video_size=listFile[i].length();
                            Video_Size+=temp_video_size;
                            temp_total_video++;
                        }

                        //Add All Audio to all list
                        else if(listFile[i].getAbsolutePath().endsWith(".mp3") || listFile[i].getAbsolutePath().endsWith(".ogg") || listFile[i].getAbsolutePath().endsWith(".wav")
                                || listFile[i].getAbsolutePath().endsWith(".m4a")|| listFile[i].getAbsolutePath().endsWith(".mid")|| listFile[i].getAbsolutePath().endsWith(".aac")|| listFile[i].getAbsolutePath().endsWith(".flac"))
                        {
                            temp_audio_size=listFile[i].length();
                            Audio_Size+=temp_audio_size;

                            temp_total_audio++;
                        }

                        else if(listFile[i].getAbsolutePath().endsWith(".doc") || listFile[i].getAbsolutePath().endsWith(".odt")
                                || listFile[i].getAbsolutePath().endsWith(".pdf")
                                || listFile[i].getAbsolutePath().endsWith(".rtf")
                                || listFile[i].getAbsolutePath().endsWith(".tex")
                                || listFile[i].getAbsolutePath().endsWith(".txt")
                                || listFile[i].getAbsolutePath().endsWith(".wks")
                                || listFile[i].getAbsolutePath().endsWith(".wpd")
                                || listFile[i].getAbsolutePath().endsWith(".jar")
                                || listFile[i].getAbsolutePath().endsWith(".zip")
                                )
                        {
                            // This bucket also takes .jar and .zip archives alongside the text and
                            // office formats.
                            temp_doc_size=listFile[i].length();
                            Document_Size+=temp_doc_size;
                            temp_total_doc++;
                        }

                        else if(listFile[i].getAbsolutePath().endsWith(".apk"))
                        {
                            // APK files are counted here by name only; installed apps are measured
                            // separately through getPackageSizeInfo.
                            temp_apk_size=listFile[i].length();
                            Apk_Size+=temp_apk_size;
                            temp_total_apk++;
                        }

                    }
                }
            }
        }
    }


    /**
     * Loads a banner with a default request; any exception, such as a missing banner view, is
     * printed and swallowed so onCreate goes on.
     */
    private void LoadAd() {
        try {
            admob_banner_view= (AdView)findViewById(R.id.banner_ad);
            banner_adRequest = new AdRequest.Builder().build();
            admob_banner_view.loadAd(banner_adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
