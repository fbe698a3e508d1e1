/*
 * Lists every .apk file found under external storage in a RecyclerView, lets the user tick
 * entries, and deletes the ticked files after a confirmation dialog. initViews starts a GetAsynk
 * scan that walks the storage tree off the UI thread into the shared array_data_With_ads list, and
 * onPostExecute wraps that list in a new ListView_Apks_Adapter. showSelectButton keeps the counter
 * button and toolbar title in step with the adapter's checked items. Delete_Apks removes those
 * files and rescans after a short delay. The ad code can load native ads one at a time and
 * interleave them into the same list before rebuilding the adapter, and back navigation ends by
 * finishing the activity without a transition animation.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.Toast;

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
import com.talverel.dev.filemanager.Adapter.ListView_Apks_Adapter;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Gallery_Apks_Activity extends AppCompatActivity {

    Gallery_Apks_Activity ac1;
    private RecyclerView galleryImagesListview;

    /**
     * Holds absolute .apk paths as Strings and, once insertAdsInMenuItems has run, NativeAd
     * objects between them, which is why the element type is Object. GetAsynk replaces and fills
     * it, and each adapter is built over it.
     */
    public List<Object> array_data_With_ads = new ArrayList<>();

    Toolbar toolbar;
    TextView txt_actionTitle;
    /**
     * Arc progress dialog shown in onPreExecute and cancelled in both outcomes of onPostExecute.
     */
    SimpleArcDialog mDialog;
    /**
     * Counter button that shows the number of checked files. It is hidden while nothing is
     * checked, and clicking it opens the delete confirmation.
     */
    CounterFab fab;
    Context mContext;

    private ListView_Apks_Adapter List_apks_Adapter;

    ///////////////////////////////////////////Ads implementation
    int NUMBER_OF_ADS = 5;
    /**
     * Built by LoadAd with or without the non-personalized extra, then used to load
     * admob_interstitial.
     */
    AdRequest interstitial_adRequest;
    InterstitialAd admob_interstitial;
    /**
     * Set to this on each onResume and passed to the consent process.
     */
    public Activity activity;

    ///////////////////////////////////////////Ads implementation

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_apks_activity);

        ToolBarSetup();
        initViews();

    }

    /**
     * The custom toolbar_title TextView carries the title, so the action bar's own title is
     * switched off. The home-as-up arrow is routed to onBackPressed in onOptionsItemSelected.
     */
    private void ToolBarSetup() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("All Apks");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        mDialog = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        mDialog.setConfiguration(configuration);

        // Reference to the running instance.
        ac1 = this;
        mContext = getApplicationContext();

        galleryImagesListview = (RecyclerView) findViewById(R.id.galleryImagesListview);
        galleryImagesListview.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Gallery_Apks_Activity.this);
        galleryImagesListview.setLayoutManager(mLayoutManager);

        fab = (CounterFab) findViewById(R.id.fab);
        // Starts hidden because nothing is checked yet. showSelectButton shows it once an item is
        // checked.
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete_File_Dialog();
            }
        });

        // Loading starts only after the dialog and RecyclerView exist, since onPreExecute shows
        // mDialog and onPostExecute sets the adapter on galleryImagesListview.
        callAsynk(); /////////////////////call the asynk
    }

    //show dialog for delete file
    private void Delete_File_Dialog() {

        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        // Only the positive button deletes. Comparing the enum's name means "No",
                        // or any other action, closes the dialog and leaves the files alone.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Apks();
                        }
                    }
                })
                .show();
    }

    private void Delete_Apks() {

        // The button and title are reset first because the rescan below replaces the adapter that
        // held the selection.
        fab.hide();
        fab.setCount(0);
        txt_actionTitle.setText("All Apks");

        ArrayList<Object> checkedList = List_apks_Adapter.getCheckedItems();
        // Copies the checked entries into a String array. Each entry is expected to be an absolute
        // path as added by findFiles.
        String[] all_files = checkedList.toArray(new String[checkedList.size()]);

        for (int i = 0; i < all_files.length; i++) {
            Log.d("string is", all_files[i]);
            File file = new File(all_files[i]);
            file.delete();
            // Asks the media scanner to rescan each deleted path so the system's media index drops
            // it too.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(all_files[i]))));
        }

        // The rescan runs 500 ms later through a handler on the current thread's looper, after
        // every delete and broadcast has been issued. It replaces the list and adapter so the
        // deleted files disappear from the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsynk();
            }
        }, 500);

    }

    /**
     * Keeps the floating button and toolbar title in step with the adapter's checked items. For
     * example, 3 checked shows the button with count 3 and the title "3 - Apks Selected", while 0
     * hides it and restores "All Apks". It reads List_apks_Adapter, so a scan must already have
     * set the adapter.
     */
    public void showSelectButton() {
        ArrayList<Object> checkedList = List_apks_Adapter.getCheckedItems();

        if (checkedList.size() > 0) {
            fab.show();
            txt_actionTitle.setText(checkedList.size() + " - Apks Selected");

        } else {
            fab.hide();
            txt_actionTitle.setText("All Apks");
        }
        fab.setCount(checkedList.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_no_option, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back key, which closes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the file at path through FileOpen.openFile with this activity as context. Any
     * IOException it throws reaches the caller.
     */
    public void Open_Doc(String path) throws IOException {

        File file = new File(path);

        FileOpen.openFile(this, file);

    }

    /***************** GET ALL FILES FROM LOCAL STORAGE *****************/
    private void callAsynk() {

        new GetAsynk(this).execute();
    }

    /**
     * Scans external storage off the UI thread. onPreExecute shows the progress dialog and starts
     * a fresh list, doInBackground walks the tree, and onPostExecute shows the result or a "File
     * Not Found" toast.
     */
    private class GetAsynk extends AsyncTask<Void, Void, List<Object>> {
        private Context context;

        public GetAsynk(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();

            // A new list for every scan, including the rescan after a delete, so paths found by an
            // earlier scan are not listed twice. The adapter keeps the old list until onPostExecute.
            array_data_With_ads = new ArrayList<>();
        }

        @Override
        protected List<Object> doInBackground(Void... voids) {

            File sdcard = Environment.getExternalStorageDirectory();
            // findFiles fills and returns array_data_With_ads itself, so this assignment keeps the
            // same list that the walk added to.
            array_data_With_ads = findFiles(sdcard);

            return array_data_With_ads;
        }

        protected void onPostExecute(List<Object> result) {
            super.onPostExecute(result);

            // When nothing is found, the list view is hidden, and any adapter from an earlier scan
            // stays attached but out of sight.
            if (result.size() == 0) {
                galleryImagesListview.setVisibility(View.INVISIBLE);
                Toast.makeText(Gallery_Apks_Activity.this, "File Not Found", Toast.LENGTH_SHORT).show();
                mDialog.cancel();

            } else {
                galleryImagesListview.setVisibility(View.VISIBLE);
                array_data_With_ads = result;

                // A new adapter is built on every successful scan, so the previous adapter and the
                // checks it held are dropped.
                List_apks_Adapter = new ListView_Apks_Adapter(context, array_data_With_ads);
                galleryImagesListview.setAdapter(List_apks_Adapter);

                //ADS show (currently disabled)
                FastSave.getInstance().getBoolean("REMOVE_ADS");
                if (1 == 0) {
                    if (CommonClass.isOnline(Gallery_Apks_Activity.this)) {
                        boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                        if (eea_user) {
                            boolean ads_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                            if (ads_set) {
                                loadNativeAd(0);
                            } else {
                                eu_consent_Class.DoConsentProcess(Gallery_Apks_Activity.this, activity);
                            }
                        } else {
                            loadNativeAd(0);
                        }
                    }
                    //ADS show
                }
                mDialog.cancel();
            }
        }

        /**
         * Depth-first walk that adds the absolute path of every file whose name ends in ".apk" to
         * array_data_With_ads. The match is case-sensitive, so "X.APK" is skipped. Recursive calls
         * write into that same field, so their return value is not needed. listFiles returns null
         * for unreadable folders, and those are skipped.
         */
        public List<Object> findFiles(File folder) {

            File[] files = folder.listFiles();


            if (files != null)
                for (int i = 0; i < files.length; i++) {

                    if (files[i].isDirectory()) {
                        findFiles(files[i]);
                    } else {
                        if (files[i].getName().endsWith((".apk"))) {
                            array_data_With_ads.add(files[i].getAbsolutePath());
                        }
                    }
                }

            return array_data_With_ads;
        }

    }

    /***************** GET ALL FILES FROM LOCAL STORAGE *****************/

    /***************** ADs PART HERE *****************/
    /**
     * List of native ads that have been successfully loaded.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    /**
     * Make a request for the next native ad from the ad loader.
     * Adds a limit on how many ads it loads at a time.
     */
    private void loadNativeAd(final int adLoadCount) {
        // NUMBER_OF_ADS is one ad per five entries when there are more than five, otherwise one,
        // and none for an empty list. For example, 23 paths give 23 / 5 = 4 ads, 5 paths give 1,
        // and 0 give 0. The list is unchanged between calls, so each call gets the same count.
        if (array_data_With_ads.size() > 5) {
            NUMBER_OF_ADS = array_data_With_ads.size() / 5;
        } else if (array_data_With_ads.size() == 0) {
            NUMBER_OF_ADS = 0;
        } else {
            NUMBER_OF_ADS = 1;
        }

        // Every load result, success or failure, calls again with adLoadCount + 1. Requests
        // therefore run one at a time and stop after NUMBER_OF_ADS of them, and then the ads are
        // merged in and the adapter is rebuilt over the mixed list.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if (List_apks_Adapter != null) {
                List_apks_Adapter = null;
            }
            List_apks_Adapter = new ListView_Apks_Adapter(Gallery_Apks_Activity.this, array_data_With_ads);
            galleryImagesListview.setAdapter(List_apks_Adapter);

            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(Gallery_Apks_Activity.this, AppHelper.admob_nativeadvance_ad_unit);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Keep the app install ad and request the next one.
                mNativeAds.add(ad);
                loadNativeAd(adLoadCount + 1);
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Keep the content ad and request the next one.
                mNativeAds.add(ad);
                loadNativeAd(adLoadCount + 1);
            }
        });

        AdLoader adLoader = builder
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                        + " load another.");
                                loadNativeAd(adLoadCount + 1);
                            }
                        })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Places the native ads at evenly spaced positions within the list,
     * starting from the top.
     */
    private void insertAdsInMenuItems() {
        // With no loaded ads the list is left unchanged, which also keeps the division below from
        // using zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // For example, 20 paths and 4 ads give an offset of 20 / 4 + 1 = 6, so ads land at 0, 6,
        // 12 and 18. Each insert shifts later items down, so the step of 6 leaves five paths
        // between ads, and the remaining paths follow the last ad.
        int offset = (array_data_With_ads.size() /mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            array_data_With_ads.add(index, ad);
            index = index + offset;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Kept in a field so the consent process can reach the current activity. It is
            // refreshed on every resume.
            activity = this;
            // Runs on every resume so an interstitial can be ready before the user leaves.
            AdMobConsent();
        } catch (Exception e) {
        }

    }

    /**
     * Users flagged as in the EEA get an ad loaded only once consent has been recorded; otherwise
     * the consent process starts with the activity field. Users outside the EEA load directly.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (1 == 0) {
            if (CommonClass.isOnline(this)) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (eea_user) {
                    boolean ads_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (ads_set) {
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

    private void LoadAd() {
        try {
            // The "npa" = "1" extra asks AdMob for non-personalized ads. It is attached only when
            // SHOW_NON_PERSONALIZE_ADS is stored as true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            boolean is_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (is_non_personalize_ads) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            // Closing the interstitial finishes the screen through BackScreen, so the ad sits
            // between pressing back and leaving.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the default back handling, BackScreen finishes the activity with no exit transition.
     */
    public void onBackPressed() {
        super.onBackPressed();
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (1 == 0) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    //create interstitial ads
    private void ShowInterstitialAd() {
        // If no interstitial exists or it has not finished loading, the screen closes at once, so
        // going back never waits on an ad.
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

    private void BackScreen() {
        finish();
        // Passing 0 for both animations makes the exit happen with no transition.
        overridePendingTransition(0, 0);
    }
    /***************** ADs PART HERE *****************/

}
