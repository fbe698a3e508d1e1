/*
 * Tests the main dashboard twice, once on a device without a removable card and once with one.
 * Enclosed runs both nested AppTest subclasses. The helpers read the navigation drawer's menu and
 * check that a view click or a drawer item opens the file browser, returning the
 * AppHelper.Internal_Click it set. The tests cover saved versus scanned category figures,
 * navigation from the tiles and the drawer, the dialogs, and back handling.
 */
package com.talverel.dev.filemanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talverel.dev.filemanager.filemanager.FilaManager_MainActivity;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Surefire skips nested classes on its own, so Enclosed runs both devices from here. */
@RunWith(Enclosed.class)
public class MainActivityTest {

    static Menu drawerMenu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Clicks view, or selects the drawer item, and returns the file browser's Internal_Click. */
    static int opensFileBrowserWith(MainActivity activity, int id) {
        // Resetting to -1 means any value read back was set by this click.
        AppHelper.Internal_Click = -1;
        View view = activity.findViewById(id);
        if (view != null) {
            view.performClick();
        } else {
            activity.onNavigationItemSelected(drawerMenu(activity).findItem(id));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilaManager_MainActivity.class.getName(), next.getComponent().getClassName());
        return AppHelper.Internal_Click;
    }

    public static class WithoutCard extends AppTest {

        @Test
        public void showsSavedFiguresThenScanResultsAndSavesThem() throws Exception {
            put("DCIM/a.jpg", 2048);
            put("DCIM/b.png", 1024);
            put("Music/song.mp3", 4096);
            put("Documents/report.pdf", 1536);
            put("Download/app.apk", 3072);
            // Storing "7" in the default preferences stands in for a count saved by an earlier
            // run.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("DOC_COUNT", "7").commit();

            holdBackgroundWork();
            ActivityController<MainActivity> controller =
                    Robolectric.buildActivity(MainActivity.class).create();
            MainActivity activity = controller.get();
            // With the scan held, create alone shows the saved count.
            assertEquals("(7)", text(activity, R.id.category_document_count));

            // turned while its scan still runs: the figures are still those of one scan
            activity = controller.start().resume().recreate().get();
            runHeld();
            // Two images of 2048 and 1024 bytes give a count of 2 and 3072 B, which shows as 3 KB.
            assertEquals("(2)", text(activity, R.id.category_picture_count));
            assertEquals("(3 KB)", text(activity, R.id.category_picture_size));
            assertEquals("(1)", text(activity, R.id.category_music_count));
            assertEquals("(1)", text(activity, R.id.category_document_count));
            // 1536 bytes shows as 1.5 KB, and the fresh count replaces the saved 7.
            assertEquals("(1.5 KB)", text(activity, R.id.category_document_size));
            assertEquals("(3 KB)", text(activity, R.id.category_apk_size));
            // The scanned document count is written back as the string "1".
            assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString("DOC_COUNT", null));
            // With no card, both the card tile and the drawer's external item are hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.card_view_ext).getVisibility());
            assertFalse(drawerMenu(activity).findItem(R.id.nav_external).isVisible());
        }

        @Test
        public void eachTileOpensItsCategoryScreen() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int[] tiles = {R.id.category_picture, R.id.category_video, R.id.category_music,
                    R.id.category_document, R.id.category_apk, R.id.category_apps};
            // Tiles and screens are paired by index.
            Class<?>[] screens = {Gallery_Pic_Activity.class, Gallery_Video_Activity.class,
                    Gallery_Audio_Activity.class, Gallery_Doc_Activity.class,
                    Gallery_Apks_Activity.class, Gallery_Apps_Activity.class};
            for (int i = 0; i < tiles.length; i++) {
                activity.findViewById(tiles[i]).performClick();
                assertEquals(screens[i].getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }

        @Test
        public void storageCardAndDrawerItemsOpenTheFileBrowserAtTheirRoot() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(0, opensFileBrowserWith(activity, R.id.card_view_int));
            assertEquals(0, opensFileBrowserWith(activity, R.id.nav_intenal));
            // Internal storage maps to 0, the external item to 1 and downloads to 2. The external
            // item gives 1 even though it is hidden when there is no card.
            assertEquals(1, opensFileBrowserWith(activity, R.id.nav_external));
            assertEquals(2, opensFileBrowserWith(activity, R.id.nav_download));
        }

        @Test
        public void drawerRateShowsRateDialogAndSettingsOpensSettings() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.onNavigationItemSelected(drawerMenu(activity).findItem(R.id.nav_rate));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Rate This App",
                    ((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());

            activity.onNavigationItemSelected(drawerMenu(activity).findItem(R.id.nav_setting));
            assertEquals(SettingsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        @Test
        public void storageAnalyzerCardOffersItsStorePage() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.card_view_ad).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The yes button opens the store page of another app's package and closes the dialog.
            assertTrue(store.getDataString(),
                    store.getDataString().endsWith("id=com.talverel.dev.storageanalayzer"));
            assertFalse(dialog.isShowing());
        }

        @Test
        public void backClosesAnOpenDrawerElseAsksBeforeExiting() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            // The drawer opens without animation, so it is fully open before back is pressed.
            drawer.openDrawer(GravityCompat.START, false);
            activity.onBackPressed();
            settle(1);
            drawer.computeScroll(); // the frame that ends the closing slide
            settle(1);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // The first back only closes the drawer and shows no dialog.
            assertNull(ShadowDialog.getLatestDialog());

            // With the drawer closed, back asks first, and only Yes finishes the activity.
            activity.onBackPressed();
            MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            assertFalse(activity.isFinishing());
            exit.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /** The same screen on a device with a removable card. */
    public static class WithCard extends AppTest {
        @Override
        protected boolean withCard() {
            // This makes AppTest create a "card" folder, which Device.setUp uses as the removable
            // card's root.
            return true;
        }

        @Test
        public void showsTheCardWithItsUsedAndTotalAndOpensItInTheBrowser() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view_ext).getVisibility());
            StatFs card_fs = new StatFs(card.getPath());
            long total = card_fs.getBlockCountLong() * card_fs.getBlockSizeLong();
            // Used is total minus available, each computed as blocks times block size, and the
            // tile shows used over total.
            long used = total - card_fs.getAvailableBlocksLong() * card_fs.getBlockSizeLong();
            assertTrue(total > 0);
            assertEquals(MainActivity.Size_Converter(used) + "/" + MainActivity.Size_Converter(total),
                    text(activity, R.id.ext_st_size_txt));
            assertTrue(drawerMenu(activity).findItem(R.id.nav_external).isVisible());
            // The card tile opens the file browser with 1, the same value the external drawer item
            // gives.
            assertEquals(1, opensFileBrowserWith(activity, R.id.card_view_ext));
        }
    }
}
