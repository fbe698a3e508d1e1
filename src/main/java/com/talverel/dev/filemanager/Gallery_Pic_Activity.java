/*
 * Shows every image the MediaStore lists in a grid, newest taken first, and lets the user delete
 * the checked ones. onCreate sets up the toolbar and counter button, loads image paths into
 * galleryImageUrls and builds a GridView_Pic_Adapter over them. showSelectButton keeps the button
 * and title in step with the adapter's checked items. Deleting asks for confirmation, deletes each
 * checked path, asks the media scanner to rescan it, and half a second later queries again and
 * rebuilds the adapter. Home is routed to onBackPressed, which finishes through BackScreen.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andremion.counterfab.CounterFab;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.filemanager.Adapter.GridView_Pic_Adapter;

import java.io.File;
import java.util.ArrayList;

public class Gallery_Pic_Activity extends AppCompatActivity {

    /**
     * State that is replaced on every fetchGalleryImages and setUpGridView call.
     */
    private ArrayList<String> galleryImageUrls;
    /**
     * Replaced by setUpGridView; it must exist before showSelectButton or Delete_Images read its
     * checked items.
     */
    private GridView_Pic_Adapter imagesAdapter;
    private GridView galleryImagesGridView;

    Toolbar toolbar;
    TextView txt_actionTitle;

    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest,banner_adRequest;
    /**
     * Looked up in AdMobConsent and hidden whenever no ad is loaded.
     */
    RelativeLayout rel_ad_layout;

    CounterFab fab;

    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customgallery_activity);

        ToolBarSetup();

        initViews();
        // Must run before setUpGridView, because the adapter is built over the list this call
        // fills.
        fetchGalleryImages();
        setUpGridView();
    }

    private void ToolBarSetup() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_set_mode);
        setSupportActionBar(toolbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Images");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        galleryImagesGridView = (GridView) findViewById(R.id.galleryImagesGridView);
        fab=(CounterFab)findViewById(R.id.fab);
        fab.hide();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Delete_File_Dialog();
            }
        });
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
                        // Only the positive button deletes; a negative answer or a dismissal
                        // deletes nothing.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Images();
                        }
                    }
                }).show();
    }

    /**
     * Resets the counter and title first, since the rebuilt adapter starts with nothing checked.
     */
    private void Delete_Images() {
        fab.hide();
        fab.setCount(0);
        txt_actionTitle.setText("Images");
        ArrayList<String> selectedFiles=imagesAdapter.getCheckedItems();

        String[] strarray = new String[selectedFiles.size()];
        strarray = selectedFiles.toArray(strarray);

        for(int i=0;i<strarray.length;i++) {
            Log.d("string is", strarray[i]);

            File fdelete = new File(strarray[i]);
            // The result of delete is ignored; a file that survives is still listed if the media
            // store keeps its row.
            fdelete.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(strarray[i]))));
        }
        // The 500 ms delay gives the scan broadcasts time to update the media store before it is
        // queried again on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchGalleryImages();
                setUpGridView();
            }
        }, 500);
    }


    /**
     * managedQuery ties the cursor to the activity's lifecycle. Each row's DATA column holds a
     * file path, and rows are read by position from 0 to count - 1, so the list follows the
     * DATE_TAKEN descending order.
     */
    private void fetchGalleryImages() {
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, orderBy);
        galleryImageUrls = new ArrayList<String>();
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            galleryImageUrls.add(imagecursor.getString(dataColumnIndex));

            // Prints each collected path to standard output.
            System.out.println("Array path : " + galleryImageUrls.get(i));
        }
    }

    private void setUpGridView() {
        imagesAdapter  = new GridView_Pic_Adapter(this, galleryImageUrls, true);
        galleryImagesGridView.setAdapter(imagesAdapter);
    }


    /**
     * With 2 checked images, the button shows count 2 and the title reads "2 - Images Selected".
     * With 0, the button hides and the title returns to "Images".
     */
    public void showSelectButton() {

        ArrayList<String> selectedFiles=imagesAdapter.getCheckedItems();
        if(selectedFiles.size()>0) {
            fab.show();
            txt_actionTitle.setText(selectedFiles.size()+" - "+"Images Selected");
        }
        else {
            fab.hide();
            txt_actionTitle.setText("Images");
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

        if (item.getItemId() == android.R.id.home){
            // Home goes through the same exit path as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void ShowImage(String path) {

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(path);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);
    }

    @Override
    public void onResume() {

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
     * On every path that loads no ad, ad_layout is set to GONE, so the banner area takes no space.
     */
    private void AdMobConsent() {
        boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS");
        // ads are disabled
        isRemoveAds = true;

        if (!isRemoveAds) {
            if (CommonClass.isOnline(Gallery_Pic_Activity.this)) {

                // no ads are removed
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // consent not set yet, so ask for it
                        eu_consent_Class.DoConsentProcess(Gallery_Pic_Activity.this, activity);
                    }
                } else {
                    LoadAd();
                }

            } else {
                rel_ad_layout = (RelativeLayout) findViewById((R.id.ad_layout));
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            rel_ad_layout = (RelativeLayout) findViewById((R.id.ad_layout));
            rel_ad_layout.setVisibility(View.GONE);
        }

    }
    /**
     * The banner and the interstitial receive the same choice of request, personalized or not.
     */
    private void LoadAd() {

        try
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest=new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest=new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else{
                banner_adRequest=new AdRequest.Builder().build();
                interstitial_adRequest=new AdRequest.Builder().build();
            }

            admob_banner_view=(AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // Initiate InterstitialAd
            admob_interstitial= new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial finishes the activity.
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
        // By default, super.onBackPressed already finishes the activity before the branch below
        // runs.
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
     * Finishes with no exit animation.
     */
    private void BackScreen()
    {
        finish();
        overridePendingTransition(0, 0);
    }

}
