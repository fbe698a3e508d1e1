/*
 * Lists every video in the device's external MediaStore as a grid, lets the user check videos, and
 * deletes the checked files after a confirmation dialog. onCreate sets up the toolbar, the grid
 * and a hidden counter button, then queries the video file paths and binds them to a fresh
 * GridView_Video_Adapter. showSelectButton keeps the button, its counter and the title in step
 * with the adapter's checked list, and the button opens the delete dialog. A confirmed delete
 * removes the files, asks the media scanner to rescan each path, and after 500 ms queries again
 * and rebuilds the adapter. onResume runs the ad setup, and onBackPressed picks between leaving at
 * once and showing an interstitial, each by a local flag.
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
import com.talverel.dev.filemanager.Adapter.GridView_Video_Adapter;

import java.io.File;
import java.util.ArrayList;

public class Gallery_Video_Activity extends AppCompatActivity{

	/**
	 * Set to this in onResume and handed to the consent process together with this.
	 */
	public Activity activity;
	
	/**
	 * The list, grid and adapter; fetchGalleryVideos and setUpGridView replace them.
	 */
	private ArrayList<String>	galleryVideoUrls;
	private GridView 			galleryImagesGridView;
	/**
	 * Null until setUpGridView runs; showSelectButton and Delete_Videos read its checked items, so
	 * they rely on onCreate having finished.
	 */
	private GridView_Video_Adapter	videosAdapter;
	Toolbar							toolbar;
	TextView						txt_actionTitle;
	/**
	 * Shows how many videos are checked and opens the delete dialog when tapped.
	 */
	CounterFab 			 			fab;

	//Admob Variables
	AdView 							admob_banner_view;
	/**
	 * Stays null unless LoadAd has run, which is why ShowInterstitialAd checks for null before
	 * using it.
	 */
	InterstitialAd 				admob_interstitial;
	AdRequest 						banner_adRequest;
	AdRequest 						interstitial_adRequest;
	RelativeLayout 				rel_ad_layout;
	// --------------- END ---------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customgallery_activity);

		// initViews must come before setUpGridView, because setUpGridView puts the adapter on the
		// grid that initViews looks up.
		ToolBarSetup();
		initViews();
		fetchGalleryVideos();
		setUpGridView();
	}

	private void ToolBarSetup(){
		toolbar = findViewById(R.id.toolbar_set_mode);
		setSupportActionBar(toolbar);

		txt_actionTitle = findViewById(R.id.toolbar_title);
		txt_actionTitle.setText("All Video Files");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initViews() {
		galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
		//Floating Action Button
		fab = findViewById(R.id.fab);
		// The button stays hidden until showSelectButton sees at least one checked item.
		fab.hide();
		//Set On Click Event Delete Files
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Delete_File_Dialog();
			}});
	}

	private void Delete_File_Dialog () {

		new MaterialDialog.Builder(this)
				.title("Are you sure?")
				.content("Won't be able to recover this file!")
				.positiveText("Yes, delete it !")
				.negativeText("No")
				.onAny(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// onAny fires for every button, so the enum name is compared and only the
						// positive button deletes; "No" or dismissing does nothing.
						if (which.name().equals("POSITIVE"))
						{
							Delete_Videos(); }

					}
				}).show();
	}

	private void Delete_Videos() {
		// The button, counter and title are reset here because the grid gets a new adapter below,
		// so they would otherwise show a stale selection.
		fab.hide();
		fab.setCount(0);
		txt_actionTitle.setText("All Video Files");
		final ArrayList<String>selected_fileList = videosAdapter.getCheckedItems();
		// The paths are copied into an array first, so the loop works on a fixed snapshot of the
		// selection.
		String[] array_deleting = selected_fileList.toArray(new String[0]);
		for(int i =0;i<array_deleting.length;i++){
			Log.d("string is",array_deleting[i]);
			File file = new File(array_deleting[i]);
			file.delete();    
			// The scan request for the now-missing path lets MediaStore drop its entry. The 500 ms
			// delay below gives these broadcasts time to be handled before the query runs again.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(array_deleting[i]))));
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fetchGalleryVideos();
				setUpGridView();
			}
		}, 500);
	}

	private void fetchGalleryVideos() {
		// Only the DATA column, which holds the file path, is read into the list.
		final String[] columns = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
		// Sorted by title in descending order, so a video titled "b" comes before one titled "a".
		final String  orderBy = MediaStore.Video.Media.TITLE + " DESC";
		Cursor	videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
		int dataColumnIndex;
		// A new list on every call, so the query after a delete replaces the old paths instead of
		// appending to them.
		galleryVideoUrls = new ArrayList<>();
		for (int i = 0; i < videoCursor.getCount(); i++) {
			videoCursor.moveToPosition(i);
			dataColumnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			galleryVideoUrls.add(videoCursor.getString(dataColumnIndex));
			System.out.println("Array path" + galleryVideoUrls.get(i));
		}
	}

	private void setUpGridView() {
		videosAdapter = new GridView_Video_Adapter(Gallery_Video_Activity.this, galleryVideoUrls,true);
		galleryImagesGridView.setAdapter(videosAdapter);
	}
	/**
	 * Example: with three videos checked the title reads "3 - Video Selected" and the counter
	 * shows 3; with none checked the button hides and the default title comes back.
	 */
	public void showSelectButton() {
		ArrayList<String> selectedItems = videosAdapter.getCheckedItems();
		if (selectedItems.size() > 0) {
			fab.show();
			txt_actionTitle.setText(selectedItems.size() + " - Video Selected");
		} else {
			fab.hide();
			txt_actionTitle.setText("All Video Files");
		}
		fab.setCount(selectedItems.size());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_no_option, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the screen with a slide animation; the item still goes on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onOptionsItemSelected(item);
	}

	public void VideoPlay(String path){

		Intent intent_upload = new Intent();
		intent_upload.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(path);
		intent_upload.setDataAndType(Uri.fromFile(file),"video/*");
		startActivity(intent_upload);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		// Any exception thrown by super.onResume or the ad setup is caught here and does not reach
		// the caller.
		try {
			super.onResume();
			activity = this;
			AdMobConsent();
		} catch (Exception e) {	e.toString(); }
	}

	/**
	 * Without the flag the path is: offline hides the banner; an EEA user without stored consent
	 * goes through the consent process; otherwise LoadAd runs.
	 */
	private void AdMobConsent() {
		//Remove Ads Flag is read, but ads are always treated as removed
		FastSave.getInstance().getBoolean("REMOVE_ADS");
		boolean is_remove_ads = true;
		if (is_remove_ads) {
			rel_ad_layout = findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		} else {
			boolean isInternet = CommonClass.isOnline(this);
			if (isInternet) {
				boolean is_EEA_User = FastSave.getInstance().getBoolean("EEA_USER");
				if (is_EEA_User) {
					//EEA User Ads Consent
					boolean Is_Set_Ads_Consent = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
					if (Is_Set_Ads_Consent) { LoadAd();
					} else { eu_consent_Class.DoConsentProcess(this, activity); }
				} else { LoadAd(); }
			} else {
				//Banner Ads Hide
				rel_ad_layout = findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}
	}

	private void LoadAd()
	{
		try {
			// Ads Request
			Bundle extras = new Bundle();
			// The npa=1 extra is only attached to the requests when SHOW_NON_PERSONALIZE_ADS is
			// set; otherwise plain requests are built.
			extras.putString("npa", "1");
			boolean showNonPersonalizedAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
			if(showNonPersonalizedAds){
				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			}else {
				banner_adRequest = new AdRequest.Builder().build();
				interstitial_adRequest = new AdRequest.Builder().build();
			}
			//Banner Ads
			admob_banner_view = findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);
			//Interstitial Ads
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
			admob_interstitial.loadAd(interstitial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad (int errorCode) { }
				@Override
				public void onAdLoaded() { }

				// Closing the interstitial leaves this screen.
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; BackScreen then finishes as well
		// and turns off the exit animation.
		super.onBackPressed();
		//Remove Ads Flag is read, but ads are always treated as removed
		FastSave.getInstance().getBoolean("REMOVE_ADS");
		boolean is_remove_ads = true;
		if (is_remove_ads) { BackScreen();
		} else { ShowInterstitialAd(); }
	}

	/**
	 * Falls back to leaving at once when there is no interstitial or it has not loaded yet.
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

	private void BackScreen() {
		finish();
		// Passing 0 for both animations means the screen closes with no transition.
		overridePendingTransition(0,0);
	}
}
