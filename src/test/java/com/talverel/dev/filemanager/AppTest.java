package com.talverel.dev.filemanager;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.talverel.dev.filemanager.host.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.InlineExecutorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts each test on the host device; subclasses put files into its storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's internal storage (external storage in Android's terms). */
    protected File storage;
    /** The removable card's root, when withCard() says so. */
    protected File card;

    protected boolean withCard() {
        return false;
    }

    /** Background work that holdBackgroundWork() keeps waiting until runHeld(). */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUpDevice() throws IOException {
        card = Device.setUp(null, withCard() ? folder.newFolder("card") : null);
        storage = Environment.getExternalStorageDirectory();
        // Each test starts the app afresh: no dashboard scan of an earlier test is still running.
        MainActivity.scan = null;
        HomeActivity.scan = null;
    }

    /** From here on, background tasks wait, as a scan that is still running. */
    protected void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /**
     * Runs the waiting background work in order, then what it posts to the main thread. Later work
     * runs where it is started again, as Device.setUp() has it.
     */
    protected void runHeld() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        for (Runnable work : held) {
            work.run();
        }
        held.clear();
        settle(1);
    }

    /** Starts screen, turns it while its scan still runs, then lets the scan finish. */
    protected <T extends Activity> T turnedWhileScanning(Class<T> screen) {
        holdBackgroundWork();
        T turned = Robolectric.buildActivity(screen).setup().recreate().get();
        runHeld();
        return turned;
    }

    /** Writes a file of size bytes under root. */
    protected static File put(File root, String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    protected File put(String path, int size) throws IOException {
        return put(storage, path, size);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs what is due on the main thread, and what is posted up to seconds ahead. */
    protected static void settle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
