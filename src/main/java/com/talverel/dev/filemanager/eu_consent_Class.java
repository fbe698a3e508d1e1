/*
 * Holds two static MaterialDialog helpers: an exit confirmation and an ad consent prompt. The
 * consent answer is written to FastSave under two boolean keys, one for whether ads should be
 * non-personalised and one marking that a choice was made. Both methods only show a dialog and
 * return at once; the results arrive later in the callbacks.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appizona.yehiahd.fastsave.FastSave;

public class eu_consent_Class {

    /**
     * Asks before leaving; only "Yes" finishes the given activity.
     */
    public static void ExitDialog(Context mContext, final Activity activity) {
        // mContext is used to build the dialog, and activity is the one that gets finished; the
        // two may be the same object.
        new MaterialDialog.Builder(mContext)
                .title("Exit")
                .content("Are you sure you want to exit?")
                .positiveText("Yes")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // onAny fires for every button, so "No" and any other action fall through
                        // and leave the activity open.
                        if (which == DialogAction.POSITIVE) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Asks an EEA user to choose personalised or non-personalised ads. The dialog cannot be
     * dismissed without a choice; the answer is read back through the same FastSave keys.
     */
    public static void DoConsentProcess(Context mContext, Activity activity) {
        new MaterialDialog.Builder(mContext)
                .title("Your ad choice")
                .content("We show ads to keep " + mContext.getString(R.string.app_name)
                        + " free. Would you like ads that are relevant to you, or ads that are not personalised?")
                .positiveText("Relevant ads")
                .negativeText("Non-personalised ads")
                .cancelable(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The negative button stores true, meaning non-personalised ads; the
                        // positive button stores false.
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS",
                                which != DialogAction.POSITIVE);
                        // Written in the same callback, so the flag is set only after one of the
                        // buttons was pressed.
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                    }
                })
                .show();
    }
}
