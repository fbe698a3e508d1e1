/*
 * Lists the device's non-system installed apps with label, icon and storage sizes in a
 * RecyclerView, and lets a row start an uninstall. onCreate sets up the toolbar and list, then
 * GetAsynk gathers one AppData per package on a worker thread, waiting for each package's size
 * report before the next, and onPostExecute hands the list to setUpGridView. The size fields are
 * shared between the stats observer and Set_Sizes. A successful uninstall starts the same fetch
 * again after a delay. Interstitial ads, native ads, consent and back navigation all go through
 * flag checks that decide whether ads load or the screen just closes.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.talverel.dev.filemanager.Adapter.ListView_Apps_Adapter;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Gallery_Apps_Activity extends AppCompatActivity {

    public Activity activity;
    RecyclerView appList;
    /**
     * Scratch values for the package being measured now. The stats observer writes them and
     * Set_Sizes reads them right after, so they only ever hold the last package's numbers. appSize
     * is data plus code, without cache or external sizes.
     */
    long appSize = 0;
    long appcachesize = 0;
    long appcodesize = 0;
    long appdatasize = 0;
    long appexternalsize = 0;
    /**
     * Matched in onActivityResult to pick out the uninstaller's answer.
     */
    int UNINSTALL_REQUEST_CODE = 1;
    /**
     * Only a starting value; loadNativeAd recomputes it from the list size on every call.
     */
    int NUMBER_OF_ADS = 5;
    /**
     * Holds AppData rows, and after insertAdsInMenuItems also NativeAd objects, hence the Object
     * element type; the adapter is given this very list.
     */
    public List<Object> array_data_With_ads = new ArrayList<>();
    PackageManager packageManager;
    PackageInfo packageInfo;
    ListView_Apps_Adapter mListViewAppsAdapter;
    TextView txt_actionTitle;
    Toolbar toolbar;
    /**
     * Shown in onPreExecute and cancelled once an adapter is set on appList.
     */
    SimpleArcDialog mDialog;
    ProgressDialog pDialog;
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_apps_activity);
        ToolBarSetup();

        initViews();

        // Must come after initViews, since onPreExecute shows mDialog and onPostExecute fills
        // appList, both created there.
        fetchInstalledApps();
    }

    //**********Action Bar Set**********
    private void ToolBarSetup() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("All Installed Apps");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        appList = (RecyclerView) findViewById(R.id.applist);
        appList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        appList.setLayoutManager(layoutManager);

        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(new ArcConfiguration(this));
    }

    public void fetchInstalledApps() {
        callAsynk();
    }

    private void callAsynk() {
        new GetAsynk(this).execute("");
    }

    /**
     * onPreExecute and onPostExecute run on the main thread; doInBackground runs on a worker
     * thread and blocks there while sizes are read.
     */
    private class GetAsynk extends AsyncTask<String, Void, String> {

        private Context context;

        public GetAsynk(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // A new list for each fetch. Without this, a refetch after an uninstall would append
            // every app a second time; the adapter keeps the old list until setUpGridView.
            array_data_With_ads = new ArrayList<>();
            mDialog.show();
        }

        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected String doInBackground(String... paths) {

            packageManager = getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (PackageInfo packageInfo : packages) {
                AppData item = new AppData();

                // System packages are skipped by the FLAG_SYSTEM bit, and the AppData made above
                // for them is simply dropped.
                if (!isSystemPackage(packageInfo)) {
                    String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                    Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);

                    item.setPkg_info(packageInfo);
                    item.setApp_Name(appName);
                    item.setApp_pkg_name(packageInfo.packageName);
                    item.setAppIcon(icon);

                    // getPackageSizeInfo is hidden, so it is reached through reflection. The observer
                    // answers on another thread; the row waits for it before it is listed.
                    final CountDownLatch sizes_reported = new CountDownLatch(1);
                    try {
                        Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                        // onGetStatsCompleted is called on a binder thread, not on this worker
                        // thread; it fills the item captured from this loop pass.
                        getPackageSizeInfo.invoke(packageManager, packageInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                // Cache is internal plus external cache, e.g. 2048 and 1024 give
                                // 3072, which Size_Converter shows as "3 KB".
                                appcachesize = pStats.cacheSize + pStats.externalCacheSize;
                                appdatasize = pStats.dataSize;
                                appcodesize = pStats.codeSize;

                                appSize = appdatasize+appcodesize;
                                appexternalsize = pStats.externalCodeSize + pStats.externalDataSize;
                                Set_Sizes(item);
                                sizes_reported.countDown();
                            }
                        });
                    } catch (Exception e) {

                        try {
                            // Second attempt at the same hidden method, passing the parameter
                            // types and arguments as explicit arrays.
                            Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
                            getPackageSizeInfo.invoke(packageManager, new Object[]{packageInfo.packageName, new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                    appcachesize = pStats.cacheSize + pStats.externalCacheSize;
                                    appdatasize = pStats.dataSize;
                                    appcodesize = pStats.codeSize;

                                    appSize = appdatasize+appcodesize;
                                    appexternalsize = pStats.externalCodeSize + pStats.externalDataSize;
                                    Set_Sizes(item);
                                    sizes_reported.countDown();
                                }
                            }});
                        } catch (Exception e1) {
                            Log.d("eeeeeeeeeee", "error");
                            e1.printStackTrace();
                            // Counting down here keeps the await below from blocking forever; the
                            // row is then listed with its sizes unset.
                            sizes_reported.countDown();
                        }
                    }
                    try {
                        // Blocks until the observer or the failure path counts down, so one size
                        // request is in flight at a time and the shared size fields are not
                        // overwritten before Set_Sizes reads them. If the wait is interrupted the
                        // item is still added, possibly without sizes.
                        sizes_reported.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    array_data_With_ads.add(item);

                }
            }
            return null;
        }


        /**
         * Runs on the main thread once every package has been measured, so the adapter sees a
         * complete list.
         */
        protected void onPostExecute(String result) {
            setUpGridView();
        }
    }

    /**
     * Sizes are stored as display strings, formatted once here rather than in the adapter. The
     * observer calls this when the package's stats arrive, after getPackageSizeInfo has returned.
     */
    private void Set_Sizes(AppData item) {
        item.setAppsize(Size_Converter(appcodesize));
        item.setAppcacheSize(Size_Converter(appcachesize));
        item.setApptotalSize(Size_Converter(appSize));
    }

    /**
     * Builds a URI such as package:com.example.app from the given name and asks the system
     * uninstaller to remove that package.
     */
    public void UnInstall_App(String packageName) {
        Intent uninstallIntent;
        // ACTION_UNINSTALL_PACKAGE exists from API 14; older devices get ACTION_DELETE with the
        // same data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        } else {
            uninstallIntent = new Intent(Intent.ACTION_DELETE);
        }
        // No new task: a result can't come back across tasks, so one would report a cancel at once.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        uninstallIntent.setData(Uri.fromParts("package", packageName, null));
        // If no activity can handle the intent, nothing starts and no result comes back.
        if (uninstallIntent.resolveActivity(getPackageManager()) != null) {
            // EXTRA_RETURN_RESULT makes the uninstaller report a result code, which
            // onActivityResult reads.
            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(uninstallIntent, UNINSTALL_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("TAG", "onActivityResult: user accepted the (un)install");

                // The list is rebuilt 5000 ms later on the main thread; the new GetAsynk replaces
                // array_data_With_ads and a new adapter is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchInstalledApps();
                    }
                }, 5000);
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("TAG", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == RESULT_FIRST_USER) {
                // With EXTRA_RETURN_RESULT set, the uninstaller answers RESULT_FIRST_USER when
                // removal fails.
                Log.d("TAG", "onActivityResult: failed to (un)install");
            }
        }
    }

    /**
     * Picks the largest power of 1024 not above size, e.g. 1536 gives "1.5 KB" and 1023 gives
     * "1,023 B"; zero or negative sizes give "0" with no unit.
     */
    public static String Size_Converter(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Integer part of the base-1024 logarithm; for 1536 it is 1.058, truncated to 1. The units
        // array covers 0 to 4, that is, sizes below 1024^5 bytes.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal and adds thousands separators, so 1048576 becomes
        // "1 MB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void setUpGridView() {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads stay switched off whatever the stored flag says
        boolean checkremove = true;
        if (!checkremove && CommonClass.isOnline(this)) {
            // EEA users without stored consent go to the consent flow instead of loading native
            // ads, and the list is not set here in that case.
            if (FastSave.getInstance().getBoolean("EEA_USER")) {
                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                    loadNativeAd(0);
                } else {
                    eu_consent_Class.DoConsentProcess(this, activity);
                }
            } else {
                loadNativeAd(0);
            }
        } else {
            // Without native ads the list is shown straight away
            mListViewAppsAdapter = new ListView_Apps_Adapter(this, array_data_With_ads);
            appList.setAdapter(mListViewAppsAdapter);
            mDialog.cancel();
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
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it takes the same ad-or-close path
        // as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private List<NativeAd> mNativeAds = new ArrayList<>();

    /**
     * Loads native ads one at a time: each load or failure calls this again with the count raised
     * by one, until the count reaches NUMBER_OF_ADS and the list is shown.
     */
    private void loadNativeAd(final int adLoadCount) {

        // One ad per five rows: 12 apps give 2, 5 apps give 1, an empty list gives 0 and shows the
        // list at once.
        if (array_data_With_ads.size() > 5) {
            NUMBER_OF_ADS = (array_data_With_ads.size() / 5);
        } else if (array_data_With_ads.size() == 0) {
            NUMBER_OF_ADS = 0;
        } else {
            NUMBER_OF_ADS = 1;
        }

        // The target count is recomputed each call, but ads go into mNativeAds rather than the
        // list until insertAdsInMenuItems, so it does not change between calls.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();
            if (mListViewAppsAdapter != null) {
                mListViewAppsAdapter = null;
            }
            mListViewAppsAdapter = new ListView_Apps_Adapter(this, array_data_With_ads);
            appList.setAdapter(mListViewAppsAdapter);
            mListViewAppsAdapter.notifyDataSetChanged();
            mDialog.cancel();
            return;
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(this, AppHelper.admob_nativeadvance_ad_unit);
            builder.forAppInstallAd(
                    new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            mNativeAds.add(appInstallAd);
                            // A failed load also advances the count without adding an ad, so fewer
                            // ads than NUMBER_OF_ADS may be inserted.
                            loadNativeAd(adLoadCount + 1);
                        }
                    });
            builder.forContentAd(
                    new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd contentAd) {
                            mNativeAds.add(contentAd);
                            loadNativeAd(adLoadCount + 1);
                        }
                    });
            AdLoader adLoader =
                    builder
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

    }

    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }
        // Spreads ads evenly, e.g. 12 rows and 2 ads give offset 7, so ads land at positions 0 and
        // 7.
        int offset = (array_data_With_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            // Each insert shifts later rows down, so index counts positions in the growing list,
            // not among the original rows.
            array_data_With_ads.add(index, ad);
            index = index + offset;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The activity reference is what the consent flow receives, so it is refreshed
            // every time this screen comes to the front.
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
        }
    }


    /**
     * Same flag and consent routing as setUpGridView, but it loads an interstitial, and nothing
     * loads when offline.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads stay switched off whatever the stored flag says
        boolean checkremove_ads = true;
        if (!checkremove_ads) {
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

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The non-personalized flag is only attached to the request when
            // SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial leaves the screen, so the ad is shown in place of the back
            // step, not before it.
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; BackClick then either shows the interstitial
        // or calls BackScreen.
        super.onBackPressed();
        BackClick();
    }

    private void BackClick() {
        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads stay switched off whatever the stored flag says
        boolean checkremove_ads = true;
        if (!checkremove_ads) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // Falls back to BackScreen when the interstitial was never created or has not finished
        // loading, so back always closes the screen.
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
        // Passing 0 for both animations closes the screen with no transition; it has to follow
        // finish to apply to this exit.
        overridePendingTransition(0, 0);
    }
}
