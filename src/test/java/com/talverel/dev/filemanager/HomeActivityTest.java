/*
 * Checks the home screen's storage figures and category tiles, and the screens that its icons
 * open. Expected storage figures are computed from StatFs of the data directory, as Size_Converter
 * would format them. Category counts and sizes come from files written into the emulated storage
 * before a scan that is held while the screen is recreated.
 */
package com.talverel.dev.filemanager;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.talverel.dev.filemanager.filemanager.FilaManager_MainActivity;
import com.timqi.sectorprogressview.SectorProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    @Test
    public void showsInternalStorageFiguresAndScannedCategories() throws Exception {
        put("DCIM/a.jpg", 2048);
        put("Movies/clip.mp4", 1024);
        put("Documents/notes.txt", 512);
        put("Download/app.apk", 3072);
        // turned while its scan still runs: the figures are still those of one scan
        HomeActivity activity = turnedWhileScanning(HomeActivity.class);

        StatFs data = new StatFs(Environment.getDataDirectory().getPath());
        // The total and free byte counts are block counts times block size.
        long total = data.getBlockCountLong() * data.getBlockSizeLong();
        long free = data.getAvailableBlocksLong() * data.getBlockSizeLong();
        assertEquals("Total : " + HomeActivity.Size_Converter(total),
                text(activity, R.id.txt_total_internal_storage));
        assertEquals("Used  : " + HomeActivity.Size_Converter(total - free),
                text(activity, R.id.txt_used_internal_storage));
        assertEquals("Free  : " + HomeActivity.Size_Converter(free),
                text(activity, R.id.txt_free_internal_storage));
        String percent = text(activity, R.id.txt_internal_per);
        // The percentage carries two decimals and must lie within half a point of used over total.
        assertTrue(percent, percent.matches("\\d+\\.\\d\\d%"));
        assertEquals(100.0 * (total - free) / total,
                Double.parseDouble(percent.substring(0, percent.length() - 1)), 0.5);
        assertTrue(activity.findViewById(R.id.spv1) instanceof SectorProgressView);
        // Without a card, the external storage detail is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.r_external_storage_detail).getVisibility());

        assertEquals("(1)", text(activity, R.id.category_picture_count));
        // The single 2048-byte image gives a count of 1 and a size of 2 KB, and the txt file
        // counts as a document.
        assertEquals("(2 KB)", text(activity, R.id.category_picture_size));
        assertEquals("(1)", text(activity, R.id.category_video_count));
        assertEquals("(1)", text(activity, R.id.category_document_count));
        assertEquals("(512 B)", text(activity, R.id.category_document_size));
        assertEquals("(1)", text(activity, R.id.category_apk_count));
        assertEquals("(3 KB)", text(activity, R.id.category_apk_size));
    }

    @Test
    public void chartRateAndPolicyIconsOpenTheirScreens() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Setting -1 first means the 0 read afterwards must have been written by the chart click.
        AppHelper.Internal_Click = -1;
        activity.findViewById(R.id.r_chart_v1).performClick();
        assertEquals(FilaManager_MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppHelper.Internal_Click);

        activity.findViewById(R.id.rate_us_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rate This App", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_clear_txt_header)).getText().toString());

        activity.findViewById(R.id.policy_img).performClick();
        assertEquals(eu_consent_PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
