/*
 * Drives each category screen against files written into the emulated storage, and checks what
 * that screen's scan lists. For pictures, videos, music, documents and APKs, a test starts the
 * screen, compares the listed file names and checks that a tap sends ACTION_VIEW with the file's
 * URI and MIME type. It then checks two items, confirms the delete and expects both files gone
 * from disk and from the list. The installed-apps test instead registers packages with sizes in
 * the shadow PackageManager and follows one uninstall round trip.
 */
package com.talverel.dev.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andremion.counterfab.CounterFab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryScreensTest extends AppTest {

    /**
     * setup() takes the screen through create, start and resume, and settle(1) then runs what its
     * scan posts back within a second, so the results are on screen on return.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle(1);
        return activity;
    }

    /**
     * Looks inside one row or cell, whereas AppTest.text searches the whole activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The path an item shows: grid cells through their adapter, list rows in their detail line. */
    private static String path(ViewGroup list, int i) {
        // Grid items are read through the adapter, whose items here are path strings. An index at
        // or past the adapter's count gives null instead of throwing.
        if (list instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) list).getAdapter();
            return i < adapter.getCount() ? (String) adapter.getItem(i) : null;
        }
        // Rows of other lists are read from their attached child's detail line, so only attached
        // rows can be found.
        return text(list.getChildAt(i), R.id.txt_detail);
    }

    /**
     * Pairs child i with path(list, i) and compares absolute paths. A file that is not on screen
     * fails the test here instead of returning null.
     */
    private static View item(ViewGroup list, File file) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (file.getAbsolutePath().equals(path(list, i))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("not listed: " + file);
    }

    private static Set<String> shown(ViewGroup list) {
        Set<String> names = new HashSet<>();
        // Grids count every adapter item, while other lists count only attached children.
        int count = list instanceof AdapterView ? ((AdapterView<?>) list).getAdapter().getCount()
                : list.getChildCount();
        // The result is a set, so order and duplicate rows are invisible to it. Tests that care
        // about duplicates also check the child count.
        for (int i = 0; i < count; i++) {
            names.add(new File(path(list, i)).getName());
        }
        return names;
    }

    private static Set<String> names(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static void assertOpens(Activity screen, View tap, File file, String type) {
        tap.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the activity started since the previous one.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals(type, open.getType());
    }

    /**
     * Acts on the dialog shown most recently, which must be a MaterialDialog.
     */
    private static void confirm(DialogAction which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
    }

    /** Checks both files, asks the counter button to delete them and confirms. */
    private static void deleteChecked(Activity screen, ViewGroup list, File a, File b, String title) {
        // Each checkbox click toggles one item. Two clicks must leave the counter button visible
        // with a count of 2 and the toolbar title counting the selection.
        item(list, a).findViewById(R.id.chk_select).performClick();
        item(list, b).findViewById(R.id.chk_select).performClick();
        CounterFab fab = (CounterFab) screen.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(2, fab.getCount());
        assertEquals(title, text(screen.getWindow().getDecorView(), R.id.toolbar_title));
        fab.performClick();
        confirm(DialogAction.POSITIVE);
        // The files are already gone right after confirming. settle(1) only lets the list refresh
        // afterwards.
        assertFalse(a.exists());
        assertFalse(b.exists());
        settle(1);
    }

    /** Native graphics, as the start command has them: thumbnails open the file on disk. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesGridShowsImagesOpensViewerAndDeletesChecked() throws Exception {
        File a = put("DCIM/a.jpg", 64);
        File b = put("DCIM/b.png", 64);
        // Images under DCIM and Pictures are both listed, while the mp4 and pdf are left out.
        File c = put("Pictures/c.gif", 64);
        put("Movies/v.mp4", 64);
        put("Documents/d.pdf", 64);
        // Moving a's modified time 60 s past the others makes it the newest, and the test expects
        // it in the first cell.
        assertTrue(a.setLastModified(System.currentTimeMillis() + 60000));
        Gallery_Pic_Activity screen = start(Gallery_Pic_Activity.class);
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.galleryImagesGridView);
        assertEquals(names("a.jpg", "b.png", "c.gif"), shown(grid));
        assertEquals(a.getAbsolutePath(), path(grid, 0));

        assertOpens(screen, item(grid, b).findViewById(R.id.img_thumb), b, "image/*");
        deleteChecked(screen, grid, a, b, "2 - Images Selected");
        assertFalse(a.exists());
        assertEquals(names("c.gif"), shown(grid));
        assertTrue(c.exists());
        // With nothing checked any more, the title goes back to the plain category name.
        assertEquals("Images", text(screen, R.id.toolbar_title));
    }

    @Test
    public void videosGridShowsVideosOpensPlayerAndDeletesOnlyOnYes() throws Exception {
        File a = put("Movies/a.mp4", 64);
        File b = put("DCIM/b.3gp", 64);
        put("DCIM/c.jpg", 64);
        put("Music/s.mp3", 64);
        Gallery_Video_Activity screen = start(Gallery_Video_Activity.class);
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.galleryImagesGridView);
        assertEquals(names("a.mp4", "b.3gp"), shown(grid));

        assertOpens(screen, item(grid, a).findViewById(R.id.img_thumb), a, "video/*");
        // Only a is checked when delete is asked for, and answering No must leave it on disk.
        item(grid, a).findViewById(R.id.chk_select).performClick();
        screen.findViewById(R.id.fab).performClick();
        confirm(DialogAction.NEGATIVE);
        assertTrue(a.exists());
        // The selection survives the No answer, so this click unchecks a. Without it,
        // deleteChecked's click would uncheck a and the counter would read 1 instead of 2.
        item(grid, a).findViewById(R.id.chk_select).performClick();
        deleteChecked(screen, grid, a, b, "2 - Video Selected");
        assertEquals(names(), shown(grid));
    }

    @Test
    public void musicListShowsAudioPlaysAndDeletesChecked() throws Exception {
        File a = put("Music/alpha.mp3", 64);
        // A space and a '#' in the name must not stop the file from being listed or opened.
        File b = put("Music/beta #2.ogg", 64);
        File c = put("Download/gamma.wav", 64);
        put("DCIM/a.jpg", 64);
        put("Movies/v.mp4", 64);
        Gallery_Audio_Activity screen = start(Gallery_Audio_Activity.class);
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.galleryImagesListview);
        assertEquals(names("alpha.mp3", "beta #2.ogg", "gamma.wav"), shown(list));
        // The music list shows the name without its extension, and audio is found outside Music
        // too.
        assertEquals("gamma", text(item(list, c), R.id.txt_name));

        // In this list the whole row opens the file, rather than a thumbnail.
        assertOpens(screen, item(list, a), a, "audio/*");
        deleteChecked(screen, list, a, b, "2 - Audio Selected");
        assertEquals(names("gamma.wav"), shown(list));
    }

    @Test
    public void documentsListDocumentEndingsOpenByTypeAndDeleteChecked() throws Exception {
        File pdf = put("Documents/report.pdf", 64);
        File txt = put("notes.txt", 64);
        File doc = put("Documents/letter.doc", 64);
        // Text and zip files count as documents wherever they lie, but the apk and the jpg do not.
        File zip = put("Download/pack.zip", 64);
        put("DCIM/a.jpg", 64);
        put("Download/app.apk", 64);
        Gallery_Doc_Activity screen = start(Gallery_Doc_Activity.class);
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.galleryImagesListview);
        assertEquals(names("report.pdf", "notes.txt", "letter.doc", "pack.zip"), shown(list));
        // Unlike the music list, document names keep their extension.
        assertEquals("report.pdf", text(item(list, pdf), R.id.txt_name));

        assertOpens(screen, item(list, pdf), pdf, "application/pdf");
        // From here the rescan that the delete starts stays pending until runHeld(), which runs it
        // and then settles the main thread.
        holdBackgroundWork();
        deleteChecked(screen, list, pdf, txt, "2 - Documents Selected");
        // while the rescan runs, the rows on screen keep their data
        assertEquals(list.getChildCount(), ((RecyclerView) list).getAdapter().getItemCount());
        // runHeld() also restores the inline executor, so the next delete's rescan completes
        // within deleteChecked's settle.
        runHeld();
        assertEquals(names("letter.doc", "pack.zip"), shown(list));

        // deleting all that is left leaves no row under the sorry text
        deleteChecked(screen, list, doc, zip, "2 - Documents Selected");
        assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals(names(), shown(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sorryTxt).getVisibility());
    }

    @Test
    public void apksListApkFilesOpenInInstallerAndDeleteChecked() throws Exception {
        File a = put("Download/app.apk", 64);
        File b = put("Apps/b.apk", 64);
        put("Apps/c.apk", 64);
        put("Documents/d.pdf", 64);
        // turned while its scan still runs: each file is listed once
        Gallery_Apks_Activity screen = turnedWhileScanning(Gallery_Apks_Activity.class);
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.galleryImagesListview);
        // The child count is checked as well because shown() is a set and would hide a row that
        // was added twice.
        assertEquals(3, list.getChildCount());
        assertEquals(names("app.apk", "b.apk", "c.apk"), shown(list));

        assertOpens(screen, item(list, a), a, "application/vnd.android.package-archive");
        deleteChecked(screen, list, a, b, "2 - Apks Selected");
        assertEquals(names("c.apk"), shown(list));
    }

    @Test
    public void emptyScansTellTheUser() throws Exception {
        // Only an image exists, so both the document scan and the APK scan find nothing.
        put("DCIM/a.jpg", 64);
        Gallery_Doc_Activity docs = start(Gallery_Doc_Activity.class);
        TextView sorry = (TextView) docs.findViewById(R.id.sorryTxt);
        assertEquals(View.VISIBLE, sorry.getVisibility());
        assertEquals("Sorry, no documents found", sorry.getText().toString());

        Gallery_Apks_Activity apks = start(Gallery_Apks_Activity.class);
        // The APK screen reports an empty result with a toast and hides its list instead of
        // showing the sorry text.
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, apks.findViewById(R.id.galleryImagesListview).getVisibility());
    }

    private static PackageManager packages() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /**
     * Registers the package and then its PackageStats with fixed sizes: code 2048, data 1024 and
     * cache 512 bytes.
     */
    private static void install(String name, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(packages()).installPackage(info);
        PackageStats stats = new PackageStats(name);
        stats.codeSize = 2048;
        stats.dataSize = 1024;
        stats.cacheSize = 512;
        shadowOf(packages()).addPackage(info, stats);
    }

    /**
     * Returns null when no row carries the label, so a test can assert that an app is absent.
     */
    private static View appRow(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(text(list.getChildAt(i), R.id.txt_app_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void installedAppsListUserAppsAndReloadAfterSuccessfulUninstall() {
        install("com.example.notes", "Notes", 0);
        install("com.example.core", "Core", ApplicationInfo.FLAG_SYSTEM);
        // Gives the uninstall intent for this package an activity to resolve to.
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "UninstallerActivity";
        shadowOf(packages()).addResolveInfoForIntent(new Intent(Intent.ACTION_UNINSTALL_PACKAGE,
                Uri.parse("package:com.example.notes")), installer);

        Gallery_Apps_Activity screen = start(Gallery_Apps_Activity.class);
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.applist);
        View notes = appRow(list, "Notes");
        // App shows the code size, 2048 B as 2 KB. Cache shows 512 B as is. The expected total of
        // 3 KB equals 2048 + 1024 bytes.
        assertEquals("App: 2 KB", text(notes, R.id.txt_app_size));
        assertEquals("Cache: 512 B", text(notes, R.id.txt_cache_size));
        assertEquals("Total: 3 KB", text(notes, R.id.txt_total_size));
        // The package flagged FLAG_SYSTEM is not listed.
        assertNull(appRow(list, "Core"));

        notes.findViewById(R.id.btn_uninstall).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, asked.intent.getAction());
        assertEquals("package:com.example.notes", asked.intent.getDataString());
        // started in a task of its own, the uninstaller would answer with a cancel at once
        assertEquals(0, asked.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package is removed before the cancel arrives, and the row must still be there six
        // seconds later, so the list follows the result code and not the package state.
        shadowOf(packages()).deletePackage("com.example.notes");
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        settle(6);
        assertNotNull(appRow(list, "Notes"));

        appRow(list, "Notes").findViewById(R.id.btn_uninstall).performClick();
        asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // After RESULT_OK the row is still present at 4 s and gone by 6 s, so the reload lands
        // between those points.
        settle(4);
        assertNotNull(appRow(list, "Notes"));
        settle(2);
        assertNull(appRow(list, "Notes"));
    }
}
