/*
 * Covers the shared helpers behind the settings screen and the app's dialogs. It checks the rate
 * dialog's look and its two buttons, the share, more-apps and policy rows, and the policy text
 * screen. It also checks Preferences_Value round trips and their defaults, CommonClass.isOnline
 * against the shadow ConnectivityManager, and the exit and consent dialogs of eu_consent_Class
 * along with the FastSave flags that consent stores.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonTest extends AppTest {

    /**
     * Returns a SettingsActivity taken through create, start and resume, so its rows can be
     * clicked.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void rateDialogYesOpensThisAppsStorePageAndNoJustCloses() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.txt_rate_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is built on the TransparentBackground theme, and its yes button uses the font
        // path from AppHelper.
        assertEquals(R.style.TransparentBackground,
                ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        Button yes = (Button) dialog.findViewById(R.id.dialog_clear_btn_yes);
        assertEquals("Rate Now.", yes.getText().toString());
        assertEquals(AppHelper.roboto_font_path,
                shadowOf(yes.getTypeface()).getFontDescription().getFamilyName());
        yes.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is AppHelper.rate_url followed by the app's own package name, and
        // answering yes also closes the dialog.
        assertEquals(AppHelper.rate_url + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.txt_rate_us).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog without starting any activity.
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsRowsShareMoreAppsAndOpenThePolicy() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.txt_share_app).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text ACTION_SEND intent, whose text is the same store link the
        // rate dialog opens.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(AppHelper.rate_url + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.txt_more_apps).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(AppHelper.more_url, more.getDataString());

        activity.findViewById(R.id.txt_privacy_policy).performClick();
        assertEquals(eu_consent_PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyScreenShowsThePolicyText() {
        Activity activity = Robolectric.buildActivity(eu_consent_PrivacyPolicyActivity.class)
                .setup().get();
        String shown = ((TextView) activity.findViewById(R.id.txt_privacy_policy)).getText().toString();
        assertEquals(activity.getString(R.string.privacy_policy_text), shown);
        // The screen shows the privacy_policy_text resource unchanged.
        assertTrue(shown.startsWith("Privacy Policy"));
    }

    @Test
    public void preferencesValuesReadBackEachTypeAndDefaultWhenAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        Preferences_Value.writeBoolean(context, "b", true);
        // PIC_COUNT and PIC_SIZE are keys the app itself uses, while "b", "f" and "l" are
        // arbitrary.
        Preferences_Value.writeInteger(context, Preferences_Value.PIC_COUNT, 12);
        Preferences_Value.writeString(context, Preferences_Value.PIC_SIZE, "3 KB");
        Preferences_Value.writeFloat(context, "f", 1.5f);
        // 5000000000 lies beyond the int range, so reading it back intact shows the long is stored
        // without truncation.
        Preferences_Value.writeLong(context, "l", 5000000000L);
        assertTrue(Preferences_Value.readBoolean(context, "b", false));
        assertEquals(12, Preferences_Value.readInteger(context, Preferences_Value.PIC_COUNT, 0));
        assertEquals("3 KB", Preferences_Value.readString(context, Preferences_Value.PIC_SIZE, null));
        assertEquals(1.5f, Preferences_Value.readFloat(context, "f", 0f), 0f);
        assertEquals(5000000000L, Preferences_Value.readLong(context, "l", 0L));

        // For each type, a key that was never written returns the default passed by the caller.
        assertFalse(Preferences_Value.readBoolean(context, "none", false));
        assertEquals(-1, Preferences_Value.readInteger(context, "none", -1));
        assertEquals("d", Preferences_Value.readString(context, "none", "d"));
        assertEquals(2f, Preferences_Value.readFloat(context, "none", 2f), 0f);
        assertEquals(7L, Preferences_Value.readLong(context, "none", 7L));
    }

    @Test
    public void isOnlineOnlyWithAConnectedNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online requires an active network that reports itself connected. A disconnected network
        // and the null network both give false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(CommonClass.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(CommonClass.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CommonClass.isOnline(context));
    }

    @Test
    public void exitDialogFinishesOnlyOnYes() {
        SettingsActivity activity = settings();
        // The No button closes the dialog and leaves the activity running.
        eu_consent_Class.ExitDialog(activity, activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        eu_consent_Class.ExitDialog(activity, activity);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Yes finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentChoiceIsStoredForTheAds() {
        SettingsActivity activity = settings();
        FastSave save = FastSave.getInstance();
        eu_consent_Class.DoConsentProcess(activity, activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The consent dialog cannot be cancelled, so the user has to answer it. Until then
        // ADS_CONSENT_SET reads false.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(save.getBoolean("ADS_CONSENT_SET"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(save.getBoolean("ADS_CONSENT_SET"));
        // Yes records that consent was given and keeps personalised ads, with the non-personalised
        // flag left false.
        assertFalse(save.getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        eu_consent_Class.DoConsentProcess(activity, activity);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // FastSave keeps its values across both calls, and No then switches on non-personalised
        // ads.
        assertTrue(save.getBoolean("ADS_CONSENT_SET"));
        assertTrue(save.getBoolean("SHOW_NON_PERSONALIZE_ADS"));
    }
}
