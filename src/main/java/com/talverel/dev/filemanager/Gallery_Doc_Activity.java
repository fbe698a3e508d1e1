/*
 * Lists document files found anywhere under external storage in a RecyclerView and lets the user
 * delete the checked ones. initViews starts a GetAsynk task that walks the storage tree on a
 * background thread, collecting absolute paths by file extension into list_doc_data. Back on the
 * main thread, the task installs a new ListView_Doc_Adapter over that list. showSelectButton keeps
 * the counter button and title in step with the adapter's checked items. Deleting asks for
 * confirmation, deletes each checked path, asks the media scanner to rescan it and reruns the scan
 * half a second later.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.talverel.dev.filemanager.Adapter.ListView_Doc_Adapter;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Gallery_Doc_Activity extends AppCompatActivity {

    private RecyclerView galleryImagesListview;
    /**
     * List that findFiles appends to; onPreExecute replaces it before each scan, and after a
     * non-empty scan it is the same object as array_data_With_ads.
     */
    private List<Object> list_doc_data;
    ListView_Doc_Adapter List_Doc_Adapter;

    Gallery_Doc_Activity ac1;
    CounterFab fab;

    /**
     * List the adapter shows: String paths, plus NativeAd objects once insertAdsInMenuItems has
     * run, which is why its element type is Object.
     */
    public List<Object> array_data_With_ads = new ArrayList<>();

    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * One native ad is planned per this many listed entries; loadNativeAd derives NUMBER_OF_ADS
     * from it.
     */
    private static final int MINIMUM_AD_SIZE = 5;
    int NUMBER_OF_ADS = MINIMUM_AD_SIZE;
    /**
     * Ads collected one by one across the chained loadNativeAd calls and read by
     * insertAdsInMenuItems.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    Toolbar toolbar;
    TextView txt_actionTitle,sorryTxt;
    ProgressDialog pDialog;
    SimpleArcDialog mDialog;

    /**
     * Set in onResume and handed to the consent process.
     */
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_doc_activity);

        ToolBarSetup();

        initViews();
    }

    private void ToolBarSetup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("All Documents");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initViews() {
        list_doc_data = new ArrayList<>();
        ac1 = this;
        galleryImagesListview = (RecyclerView) this.findViewById(R.id.galleryImagesListview);
        sorryTxt = (TextView) findViewById(R.id.sorryTxt);
        galleryImagesListview.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        galleryImagesListview.setLayoutManager(mLayoutManager);
        fab=(CounterFab)findViewById(R.id.fab);
        // Stays hidden until showSelectButton sees at least one checked item.
        fab.hide();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Delete_File_Dialog();
            }
        });

        // Must exist before callAsynk, because onPreExecute shows this dialog.
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(new ArcConfiguration(this));

        callAsynk();
    }

    private void Delete_File_Dialog() {

        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Compares the action's enum name, so only the positive button deletes;
                        // the negative button or a dismissal leaves every file in place.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Docs();
                        }
                    }
                }).show();
    }

    /**
     * Resets the counter and title first, because the rescan builds a new adapter with no checked
     * items.
     */
    private void Delete_Docs() {
        fab.hide();
        fab.setCount(0);
        txt_actionTitle.setText("All Documents");
        // Each checked item must be a String path, since copying into a String[] with toArray
        // throws ArrayStoreException for any other element type.
        ArrayList<Object> selectedFiles=List_Doc_Adapter.getCheckedItems();

        String[] strarray = new String[selectedFiles.size()];
        strarray = selectedFiles.toArray(strarray);

        for(int i=0;i<strarray.length;i++) {
            Log.d("string is", strarray[i]);

            File fdelete = new File(strarray[i]);
            // The boolean result is not checked, so a file that could not be deleted is simply
            // listed again after the rescan.
            fdelete.delete();
            // Asking the media scanner to scan the now-missing path lets the media store drop its
            // entry.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(strarray[i]))));
        }
        // The Handler is bound to the main looper, since this runs from a dialog callback, so the
        // rescan starts there 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsynk();
            }
        }, 500);
    }

    /**
     * Needs List_Doc_Adapter to be set, which only happens after a non-empty scan. With 3 checked
     * items the button shows count 3 and the title reads "3 - Documents Selected". With 0, the
     * button hides and the title returns to "All Documents".
     */
    public void showSelectButton() {

        ArrayList<Object> selectedFiles=List_Doc_Adapter.getCheckedItems();
        if(selectedFiles.size()>0) {
            fab.show();
            txt_actionTitle.setText(selectedFiles.size()+" - "+"Documents Selected");
        }
        else {
            fab.hide();
            txt_actionTitle.setText("All Documents");
        }
        fab.setCount(selectedFiles.size());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A loaded interstitial is shown instead of finishing; its onAdClosed listener then calls
        // BackScreen. Either way the call falls through to the superclass.
        if (item.getItemId() == android.R.id.home){

            if (admob_interstitial != null && admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the path in a File and passes it, with this activity, to FileOpen.openFile.
     */
    public void Open_Doc(String fileName) throws IOException {
        FileOpen.openFile(this, new File(fileName));
    }
    private void callAsynk()
    {
        // An AsyncTask instance can execute only once, so each rescan creates a new GetAsynk.
        new GetAsynk(Gallery_Doc_Activity.this).execute();
    }

    private class GetAsynk extends AsyncTask<Void, Void, List<Object>> {

        /**
         * Kept to build the adapter in onPostExecute.
         */
        private Context context;

        public GetAsynk(Context context)
        {
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the scan. findFiles appends to list_doc_data, so a
            // rescan starts a new list; the adapter keeps the old one until onPostExecute.
            list_doc_data = new ArrayList<>();
            mDialog.show();
        }

        @Override
        protected List<Object> doInBackground(Void... voids) {

            // findFiles returns the list_doc_data field itself, so this assignment leaves the
            // field pointing at the list onPreExecute created.
            list_doc_data = findFiles(Environment.getExternalStorageDirectory());

            return list_doc_data;
        }

        @Override
        protected void onPostExecute(List<Object> strings) {
            super.onPostExecute(strings);

            // For an empty result the adapter is not replaced; its list is emptied here, on the
            // main thread, and the adapter told, so no rows of an earlier scan stay on screen.
            if(strings.size()==0)
            {
                array_data_With_ads.clear();
                if (List_Doc_Adapter != null)
                    List_Doc_Adapter.notifyDataSetChanged();
                // An empty result keeps the previous adapter and shows the "sorry" text over the
                // emptied list.
                sorryTxt.setVisibility(View.VISIBLE);
                mDialog.cancel();
            }
            else {

                // the previous scan's list is emptied before the new result replaces it
                if (array_data_With_ads != strings) {
                    array_data_With_ads.clear();
                }

                // From here on, array_data_With_ads and list_doc_data are the same object, until
                // the next onPreExecute starts a new list_doc_data.
                array_data_With_ads = strings;

                // A new adapter is built on every non-empty result instead of notifying the old
                // one, so any earlier checked state is dropped.
                List_Doc_Adapter = new ListView_Doc_Adapter(context, array_data_With_ads);

                galleryImagesListview.setAdapter(List_Doc_Adapter);


                boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS");

                // ads are disabled
                isRemoveAds = true;
                if (!isRemoveAds) {
                    if (CommonClass.isOnline(Gallery_Doc_Activity.this)) {
                        if (FastSave.getInstance().getBoolean("EEA_USER")) {
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                                loadNativeAd(0);
                            } else {
                                eu_consent_Class.DoConsentProcess(Gallery_Doc_Activity.this, activity);
                            }
                        } else {
                            loadNativeAd(0);
                        }
                    }
                }

                // The dialog closes only after the adapter is attached.
                mDialog.cancel();
            }
        }

        // Recursively collects the paths of document files below the given directory
        public List<Object> findFiles(File directory) {

            // Recursion appends straight to the shared list_doc_data field, so the recursive
            // call's return value is not needed. listFiles returns null for an unreadable path or
            // a non-directory, and that case adds nothing.
            File[] files = directory.listFiles();

            if (files != null) {

                for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    findFiles(files[i]);
                } else {

                    // endsWith is case-sensitive, so "REPORT.PDF" is not listed while "report.pdf"
                    // is; archives ending in .zip or .jar count too.
                    if (files[i].getName().endsWith(".zip") || files[i].getName().endsWith(".doc")
                            || files[i].getName().endsWith(".pdf")  || files[i].getName().endsWith(".rtf")
                            || files[i].getName().endsWith(".tex")  || files[i].getName().endsWith(".txt")
                            || files[i].getName().endsWith(".wks")  || files[i].getName().endsWith(".wpd")
                            || files[i].getName().endsWith(".jar") )
                    {

                        list_doc_data.add(files[i].getAbsolutePath());

                    }
                }
            }
            }

            return list_doc_data;
        }

    }


    /**
     * Recomputes the ad count from the list size on each call. For example, 23 entries give 23 / 5
     * = 4 ads, 5 entries are not more than 5 and give 1, and 0 entries give 0. Each load callback,
     * success or failure, calls again with adLoadCount + 1, so ads are requested one at a time
     * until the count is reached.
     */
    private void loadNativeAd(final int adLoadCount) {
        if (array_data_With_ads.size() > MINIMUM_AD_SIZE) {
            NUMBER_OF_ADS = array_data_With_ads.size()/MINIMUM_AD_SIZE;
        }
        else
        if (array_data_With_ads.size()==0)
            NUMBER_OF_ADS=0;
        else {
            NUMBER_OF_ADS = 1;
        }

        // Base case of the chain: the ads are inserted and a fresh adapter is attached so the new
        // rows appear.
        if (adLoadCount >= NUMBER_OF_ADS) {

            insertAdsInMenuItems();

            if(List_Doc_Adapter!=null)
                List_Doc_Adapter=null;

            List_Doc_Adapter = new ListView_Doc_Adapter(this, array_data_With_ads);
            galleryImagesListview.setAdapter(List_Doc_Adapter);
            return;
        }

            // A new AdLoader is built for each step, so only one request is outstanding at a time.
            AdLoader.Builder builder = new AdLoader.Builder(this, AppHelper.admob_nativeadvance_ad_unit);

            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                // Called when an app install ad has successfully loaded.
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    mNativeAds.add(appInstallAd);
                loadNativeAd(adLoadCount + 1);
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                // Called when a content ad has successfully loaded.
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    mNativeAds.add(contentAd);
                    loadNativeAd(adLoadCount + 1);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Log the failure and try the next ad.

                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                    // A failure still advances the count, so the chain always ends after
                    // NUMBER_OF_ADS attempts, possibly with fewer ads in mNativeAds.
                    loadNativeAd(adLoadCount + 1);

                }
            }).build();
            // Load the Native ads.
            adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The offset is taken from the list size before any insertion. For example, with 20 paths and
     * 4 ads the offset is 20 / 4 + 1 = 6, so ads go to indices 0, 6, 12 and 18. Because each
     * insert shifts later items, five paths sit between neighbouring ads.
     */
    private void insertAdsInMenuItems() {
        // Nothing loaded leaves the list untouched, and this also avoids dividing by zero below.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset=array_data_With_ads.size() / mNativeAds.size()+1;
        int index = 0;
        for (NativeAd ad: mNativeAds) {

            array_data_With_ads.add(index, ad);
            index=index+offset;
        }
    }

    @Override
    public void onResume() {

        // Any exception from the superclass call or from the consent handling is caught and
        // dropped.
        try
        {
            super.onResume();

            // Must be set before AdMobConsent, because the consent process is passed this field.
            activity=this;
            AdMobConsent();

        }catch (Exception e){
        }
    }

    /**
     * EEA users with stored consent, and users outside the EEA, go straight to LoadAd; EEA users
     * without stored consent are sent to the consent process instead. Nothing happens while
     * offline.
     */
    private void AdMobConsent() {
        boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS");
        // ads are disabled
        isRemoveAds = true;

        if (!isRemoveAds) {
            if (CommonClass.isOnline(Gallery_Doc_Activity.this)) {

                // no ads are removed
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // consent not set yet, so ask for it
                        eu_consent_Class.DoConsentProcess(Gallery_Doc_Activity.this, activity);
                    }
                } else {
                    LoadAd();
                }
            }
        }

    }
    private void LoadAd() {

        try
        {
            Bundle extras = new Bundle();
            // This extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                interstitial_adRequest=new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else{
                interstitial_adRequest=new AdRequest.Builder().build();
            }

            // Initiate InterstitialAd
            admob_interstitial= new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial finishes the activity, which makes the ad a step on
                    // the way out.
                    BackScreen();
                }
                @Override
                public void onAdLoaded() {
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
    public void onBackPressed()
    {
        // By default, super.onBackPressed already finishes the activity, so the branch below runs
        // on an activity that is already finishing.
        super.onBackPressed();
        boolean isRemoveAds=FastSave.getInstance().getBoolean("REMOVE_ADS");
        // ads are disabled
        isRemoveAds=true;

        if(!isRemoveAds)
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }

    /**
     * Finishes with no exit animation, unlike the slide transition used by the home button path.
     */
    private void BackScreen()
    {
        finish();
        overridePendingTransition(0, 0);
    }
}
