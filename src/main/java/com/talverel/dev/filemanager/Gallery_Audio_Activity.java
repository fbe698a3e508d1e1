/*
 * Lists every audio file in the device's external MediaStore audio table in a vertical
 * RecyclerView and lets the user delete the checked rows or open one in an external player. The
 * shared static list array_data_With_ads is the single row source: fetchGalleryAudios clears and
 * refills it, and setUpGridView then wraps it in a new adapter, so the two always run in that
 * order, both at creation and after a delete. showSelectButton mirrors the adapter's checked items
 * into the counter button and the toolbar title, and Delete_Audios consumes that selection. A
 * native-ad path can interleave loaded ads into the same list, and back navigation always ends in
 * BackScreen.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andremion.counterfab.CounterFab;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.talverel.dev.filemanager.Adapter.Audio_RowItem;
import com.talverel.dev.filemanager.Adapter.ListView_Audios_Adapter;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the audio list, with a selection counter button and custom toolbar title whose
 * text tracks how many rows are checked.
 */
public class Gallery_Audio_Activity extends AppCompatActivity {

    CounterFab fab;
    Toolbar toolbar;
    TextView txt_actionTitle;
    SimpleArcDialog mDialog;
    public Activity activity;
    private RecyclerView galleryImagesListview;
    private ListView_Audios_Adapter List_Audios_Adapter;

    //>>>>>>>>>>>>>>>>>> Based on ADS Mob Insertion in list <<<<<<<<<<<<<<<<<<<<<<<
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Target count of native ads; loadNativeAd recomputes it from the list size before every load
     * step.
     */
    int NUMBER_OF_ADS = 5;
    /**
     * Static, so the list outlives this activity instance; it can hold Audio_RowItem rows and,
     * after insertAdsInMenuItems, NativeAd objects mixed in.
     */
    public static List<Object> array_data_With_ads = new ArrayList<>();
//>>>>>>>>>>>>> Interstial Admob Add Unit
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;

    /**
     * Order matters: the views must exist before the query fills the list, and the list must be
     * filled before the adapter is built over it.
     */
    @Override

    protected void onCreate (Bundle savedInstanceState) {


        super.onCreate (savedInstanceState);

        setContentView (R.layout.audio_gallery_activity);

        ToolBarSetup ();

        initViews ();

        fetchGalleryAudios ();

        setUpGridView ();

    }

    /**
     * The action bar's own title is hidden so the centred TextView can show the selection count
     * instead, and Up navigation is routed through onOptionsItemSelected.
     */
    private void ToolBarSetup () {

        /* Setting Actionbar Toolbar */
        /*********************************************************************************/
        toolbar = (Toolbar) findViewById (R.id.toolbar_set_mode);

        setSupportActionBar (toolbar);

        txt_actionTitle = (TextView) findViewById (R.id.toolbar_title);

        txt_actionTitle.setText ("All Audio Files");

        ActionBar actionBar = getSupportActionBar ();

        actionBar.setDisplayShowTitleEnabled (false);

        actionBar.setDisplayHomeAsUpEnabled (true);

        getSupportActionBar ().setHomeButtonEnabled (true);

        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);

        /*********************************************************************************/
    }

    /**
     * The RecyclerView uses a plain vertical LinearLayoutManager; setHasFixedSize tells it item
     * changes do not resize the view itself.
     */
    private void initViews () {

        galleryImagesListview = (RecyclerView) findViewById (R.id.galleryImagesListview);

        galleryImagesListview.setHasFixedSize (true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager (this);

        galleryImagesListview.setLayoutManager (mLayoutManager);

        fab = (CounterFab) findViewById (R.id.fab);

        // The delete button stays hidden until showSelectButton sees at least one checked row.
        fab.hide();

        fab.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {

                Delete_File_Dialog();
            }
        });

        mDialog = new SimpleArcDialog (this);


        // Configure
        ArcConfiguration configuration = new ArcConfiguration (this);

        // Set Configuration
        mDialog.setConfiguration(configuration);


    }

    /**
     * Confirmation dialog; onAny receives every button press, so the handler itself must filter
     * for the positive one.
     */
    private void Delete_File_Dialog() {
        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive action deletes; pressing No or dismissing the dialog
                        // leaves files and selection untouched.
                        if(which.name().equals("POSITIVE")){
                            Delete_Audios();
                        }
                    }
                })
                .show();

    }

    private  void Delete_Audios() {

        try {

            // The selection is consumed here, so the button, its counter and the title are reset
            // before any file is touched.
            fab.hide();
            fab.setCount(0);
            txt_actionTitle.setText ("All Audio Files");

            // Every checked entry is cast to Audio_RowItem, and any exception inside the loop is
            // caught below, which stops the remaining deletions but still leaves the button reset.
            ArrayList<Object> myList = List_Audios_Adapter.getCheckedItems();
            for (int i = 0; i < myList.size(); i++) {

                Audio_RowItem rowItem_ = (Audio_RowItem) myList.get(i);

                Uri uri1 = Uri.parse(rowItem_.getPath());

                File fdelete = new File(rowItem_.getPath());

                // A path that no longer exists on disk is skipped silently, yet the scan broadcast
                // below is still sent for it so the media index can drop the stale record.
                if (fdelete.exists()) {
                    if (fdelete.delete()) {

                        System.out.println("file Deleted :" + uri1.getPath());

                    } else {
                        System.out.println("file not Deleted :" + uri1.getPath());
                    }
                }

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + uri1)));

            }

            // UPDATE FILES ARRAY LIST
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // The 500 ms delay gives the scanner time to update MediaStore before the list
                    // is re-queried and a fresh adapter replaces the old one.
                    fetchGalleryAudios();

                    setUpGridView();
                }
            }, 500);


        }catch (Exception e){
            Log.e("Exception", e.toString());
        }


    }


    /**
     * Reads path, id and title for each audio row and appends one Audio_RowItem per cursor row to
     * the shared list.
     */
    private void fetchGalleryAudios () {

        String[] projection = { MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE };

        // Rows come back sorted by title in descending order; managedQuery ties the cursor's
        // lifetime to this activity, so it is not closed here.
        Cursor audioCursor = managedQuery (
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.TITLE + " DESC");

        // Clearing first keeps a refresh after deletion from duplicating rows, and also discards
        // any previously inserted native ads.
        array_data_With_ads.clear ();

        // An empty MediaStore gives a count of zero, so the loop is skipped and the list stays
        // empty.
        for (int i = 0; i < audioCursor.getCount (); i++) {

            audioCursor.moveToPosition (i);

            int dataColumnIndex = audioCursor.getColumnIndex (MediaStore.Audio.Media.DATA);

            int idColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media._ID);

            int titleColumn = audioCursor.getColumnIndex (MediaStore.Audio.Media.TITLE);

            int durationColumn = audioCursor.getColumnIndex (MediaStore.Audio.Media.DURATION);

            int sizeColumn = audioCursor.getColumnIndexOrThrow (MediaStore.Audio.Media.SIZE);

            String path = audioCursor.getString (dataColumnIndex);

            long audioId = audioCursor.getLong(idColumn);

            String audioTitle = audioCursor.getString (titleColumn);

            audioCursor.getInt (durationColumn);

            audioCursor.getInt (sizeColumn);

            array_data_With_ads.add (new Audio_RowItem(audioId, path, audioTitle));

        }



    }

    /**
     * Builds a new adapter on every call, which also drops the previous adapter's checked state.
     */
    private void setUpGridView () {

        List_Audios_Adapter = new ListView_Audios_Adapter(this,array_data_With_ads);

        galleryImagesListview.setAdapter (List_Audios_Adapter);

        FastSave.getInstance().getBoolean("REMOVE_ADS");

        // Native ads stay disabled regardless of the stored flag
        if (false) {

            if (CommonClass.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        loadNativeAd(0);
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    loadNativeAd(0);
                }
            }

        }



    }


    /**
     * Example: with three rows checked, the button shows and reads 3 and the title becomes "3 -
     * Audio Selected"; with none, both return to their idle state and the count is set to 0.
     */
    public void showSelectButton () {

        ArrayList<Object> myList = List_Audios_Adapter.getCheckedItems ();

        if (myList.size () > 0) {
            fab.show();
            txt_actionTitle.setText (myList.size () + " - Audio Selected");
        } else {
            fab.hide();
            txt_actionTitle.setText ("All Audio Files");
        }
        fab.setCount (myList.size ());
    }

    /**
     * The inflated menu resource supplies the action bar items; returning true makes the menu
     * display.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater ().inflate (R.menu.menu_no_option, menu);
        return true;
    }

    /**
     * After the Up press is handled, the item is still passed to the superclass, which returns its
     * own result.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The Home/Up button behaves like the back button.
        if (item.getItemId () == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected (item);
    }

    /*
   Opens the file with an external audio player
   */
    public void AudioPlay (String path) {


        Intent intent = new Intent ();
        intent.setAction (android.content.Intent.ACTION_VIEW);
        File file = new File (path);
        intent.setDataAndType (Uri.fromFile (file), "audio/*");
        startActivity (intent);
        overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Loads native ads one at a time: each success or failure callback calls this again with
     * adLoadCount plus one, so loads never overlap and a failure still advances the count.
     */
    private void loadNativeAd(final int adLoadCount) {

        if (array_data_With_ads.size() > 5) {

            // Example: 12 rows gives 12 / 5 = 2 ads; 5 rows or fewer but at least one gives 1; an
            // empty list gives 0.
            NUMBER_OF_ADS= array_data_With_ads.size() / 5 ;

        } else if( array_data_With_ads.size() == 0) {
            NUMBER_OF_ADS = 0;
        }
        else{

            NUMBER_OF_ADS = 1;
        }


        // Once the count reaches the target, the collected ads are merged into the list and a
        // fresh adapter is attached; with a target of 0 this happens on the first call without any
        // request.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if (List_Audios_Adapter!=null){

                List_Audios_Adapter = null;
            }

            List_Audios_Adapter = new ListView_Audios_Adapter(this, array_data_With_ads);
            galleryImagesListview.setAdapter(List_Audios_Adapter);
            return;
        }


        // Each callback recurses with the count plus one, and a loaded ad of either kind is kept
        // in mNativeAds.
        AdLoader adLoader = new AdLoader.Builder(this, AppHelper.admob_nativeadvance_ad_unit )
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Keep the app install ad and load the next one.
                        mNativeAds.add(ad);
                        loadNativeAd(adLoadCount + 1);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        // Keep the content ad and load the next one.
                        mNativeAds.add(contentAd);
                        loadNativeAd(adLoadCount + 1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        loadNativeAd(adLoadCount + 1);
                    }
                })
                .build();

        // Load the native ad.
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Spreads the collected ads evenly through the shared list, starting at the top.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Example: 12 rows and 2 ads give offset 12 / 2 + 1 = 7, so ads go in at index 0 and then
        // index 7 of the growing list; the +1 makes the spacing account for each inserted ad.
        int offset = (array_data_With_ads.size() / mNativeAds.size()) + 1;
        int index = 0;

        for (NativeAd ad : mNativeAds) {
            array_data_With_ads.add(index, ad);
            index = index + offset;

        }
    }

    /**
     * Storing this as activity gives the consent process a reference to the running screen;
     * exceptions during resume are swallowed.
     */
    @Override
    public void onResume () {
        try {
            super.onResume ();

            // Kept in a field so the consent process can be handed the current activity.
            activity = this;

            AdMobConsent();
        }catch (Exception e){
        }
    }


    /**
     * Branches on stored consent flags: users flagged as EEA load an ad only once consent has been
     * recorded and otherwise start the consent flow, and other users load directly; every path
     * also requires a network connection.
     */
    private void AdMobConsent() {

        FastSave.getInstance().getBoolean("REMOVE_ADS");

        // Interstitial ads stay disabled regardless of the stored flag
        if (false) {

            if (CommonClass.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    LoadAd();
                }
            }
        }
    }


    /**
     * When the stored non-personalised flag is set, the request carries the npa=1 extra through
     * the AdMob adapter; otherwise a plain request is sent.
     */
    private void LoadAd() {

        try{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){


                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            }else {


                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }



            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing a shown interstitial finishes the screen, so the ad sits between the
                    // back press and leaving.
                    BackScreen();

                }
            });

        }catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * After the default back handling, the screen is closed through BackScreen.
     */
    @Override
    public void onBackPressed () {

        super.onBackPressed ();

        FastSave.getInstance().getBoolean("REMOVE_ADS");

        // Interstitial ads stay disabled regardless of the stored flag
        if (false) {

            ShowInterstitialAd();

        } else {

            BackScreen();
        }
    }

    /**
     * Shows the interstitial only when one exists and has finished loading; in both other cases
     * the screen closes immediately.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {

                BackScreen();
            }
        } else {

            BackScreen();
        }
    }
    private void BackScreen(){
        finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0,0);
    }

}
