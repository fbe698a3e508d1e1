/*
 * Static helpers for rating, sharing and store navigation, plus a connectivity check. RateApp and
 * GoToApp save the given context in the static mContext and build a two-button dialog from one
 * shared layout. Its "yes" button opens a Play Store page built from AppHelper.rate_url, and its
 * "no" button only dismisses. The dialogs, their views and their texts live in static fields that
 * each build overwrites, so they always hold the latest dialog. Every public entry point except
 * isOnline catches and prints its own exceptions.
 */
package com.talverel.dev.filemanager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CommonClass {
    /**
     * These fields hold only the most recent dialog of each kind and its views; a new build
     * replaces them.
     */
    static Dialog ad_conform_dialog, app_ad_conform_dialog;
    static Button btn_ad_yes, btn_ad_no, app_btn_ad_yes, app_btn_ad_no;
    static TextView txt_ad_header, txt_ad_message, app_txt_ad_header, app_txt_ad_message;
    static String ad_header, ad_message, app_ad_header, app_ad_message;
    public static Typeface font_type;
    /**
     * Overwritten by the constructor and by each entry point except isOnline, so it holds the
     * context from the latest of those calls.
     */
    private static Context mContext;
    /**
     * Cached result of the last isOnline call; false before the first call.
     */
    public static boolean is_online;

    /**
     * Only sets the shared static context; instances carry no state of their own.
     */
    public CommonClass(Context mContext) {
        CommonClass.mContext = mContext;
    }


    /**
     * Failures while building or showing the dialog, such as a missing font asset, are printed and
     * swallowed, so the caller gets no signal.
     */
    public static void RateApp(Context mContext) {
        try {
            CommonClass.mContext = mContext;
            GotoAppStoreDialog_Rate_Us(CommonClass.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void GoToApp(Context mContext, String pkgName) {
        try {
            CommonClass.mContext = mContext;
            GotoAppStoreDialog_App(CommonClass.mContext, pkgName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subject is the app name plus " :" and a newline. The body is the store link for this
     * app's own package name.
     */
    public static void ShareApp(Context mContext) {
        try {
            String shareBody, shareSub;
            CommonClass.mContext = mContext;
            shareSub = CommonClass.mContext.getResources().getString(R.string.app_name) + " :";
            shareBody = AppHelper.rate_url + CommonClass.mContext.getPackageName();

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub + "\n");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            CommonClass.mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens more_url unchanged; no id is appended here.
     */
    public static void MoreApps(Context mContext) {
        try {
            CommonClass.mContext = mContext;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppHelper.more_url));
            CommonClass.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if an active network exists and reports connected-or-connecting, available
     * and connected. A network that is still only connecting therefore yields false. The result is
     * also stored in is_online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            is_online = true;
        } else {
            is_online = false;
        }

        return is_online;
    }

    public static void GotoAppStoreDialog_Rate_Us(final Context mContext) {
        // Built again on every call; an earlier dialog is not reused.
        ad_conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        // Its buttons close this dialog, even once a later call has replaced the field.
        final Dialog rate_dialog = ad_conform_dialog;
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

        // The lookups only work after setContentView, because they search the layout just set.
        btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
        // Loaded from assets on each call; a missing asset throws and is caught by RateApp.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
                AppHelper.roboto_font_path);
        btn_ad_yes.setTypeface(typeface);
        btn_ad_no.setTypeface(typeface);

        btn_ad_yes.setText("Rate Now.");
        btn_ad_no.setText("No, thanks.");
        txt_ad_header.setTypeface(typeface);
        txt_ad_message.setTypeface(typeface);
        ad_header = "Rate This App";

        ad_message = "We would be very happy if you could rate our application on Google Play.\nThanks for your support!";


        txt_ad_header.setText(ad_header);
        txt_ad_message.setText(ad_message);
        btn_ad_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Built at click time from this app's own package name.
                    Uri uri = Uri.parse(AppHelper.rate_url + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // If no activity can handle the URI, the error is printed and the dialog is
                    // still dismissed.
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    rate_dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    rate_dialog.dismiss();
                }

            }
        });
        btn_ad_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rate_dialog.dismiss();

            }
        });

        // Shown only after both listeners are attached.
        ad_conform_dialog.show();
    }

    /**
     * Same layout as the rate dialog, with "Open" wording. Yes opens the store page of Pkg_name,
     * for example rate_url followed by "com.example.tool".
     */
    public static void GotoAppStoreDialog_App(final Context mContext, final String Pkg_name) {
        app_ad_conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        // Its buttons close this dialog, even once a later call has replaced the field.
        final Dialog store_dialog = app_ad_conform_dialog;
        app_ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        app_ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);


        // These use separate app_* fields, so building this dialog leaves the rate dialog's static
        // views untouched.
        app_btn_ad_yes = (Button) app_ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        app_btn_ad_no = (Button) app_ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        app_txt_ad_header = (TextView) app_ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        app_txt_ad_message = (TextView) app_ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
                AppHelper.roboto_font_path);
        app_btn_ad_yes.setTypeface(typeface);
        app_btn_ad_no.setTypeface(typeface);

        app_btn_ad_yes.setText("Open");
        app_btn_ad_no.setText("No, thanks.");
        app_txt_ad_header.setTypeface(typeface);
        app_txt_ad_message.setTypeface(typeface);
        app_ad_header = "Storage Analyzer";

        app_ad_message = "Are you sure you want to open Storage Analyzer in Play Store?";


        app_txt_ad_header.setText(app_ad_header);
        app_txt_ad_message.setText(app_ad_message);
        app_btn_ad_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(AppHelper.rate_url + Pkg_name);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // A missing store handler is caught here, so the dismiss below still runs.
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    store_dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    store_dialog.dismiss();
                }
            }
        });
        app_btn_ad_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                store_dialog.dismiss();

            }
        });

        // Shown last, once the texts, fonts and listeners are all in place.
        app_ad_conform_dialog.show();
    }
}
