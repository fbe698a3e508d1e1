package com.talverel.dev.filemanager.host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: gives the Robolectric device what a phone has and Robolectric lacks. Storage
 * figures from this machine's disk, a media store, package sizes, the user's files in external
 * storage and, optionally, a removable card. The launcher and the tests both start from here.
 */
public final class Device {

    /** The endings a phone's MimeTypeMap knows, of those the app deals with. */
    private static final String[][] MIME_TYPES = {
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
            {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"},
            {"avi", "video/avi"}, {"webm", "video/webm"},
            {"mp3", "audio/mpeg"}, {"ogg", "audio/ogg"}, {"wav", "audio/x-wav"}, {"m4a", "audio/mp4"},
            {"mid", "audio/midi"}, {"aac", "audio/aac"}, {"flac", "audio/flac"},
            {"pdf", "application/pdf"}, {"doc", "application/msword"}, {"txt", "text/plain"},
            {"odt", "application/vnd.oasis.opendocument.text"}, {"rtf", "application/rtf"},
            {"tex", "application/x-tex"}, {"wks", "application/vnd.ms-works"},
            {"wpd", "application/wordperfect"}, {"jar", "application/java-archive"},
            {"zip", "application/zip"}, {"apk", "application/vnd.android.package-archive"},
    };

    private Device() {
    }

    /**
     * @param files copied into external storage when not null
     * @param card  copied onto a removable card (the second external volume) when not null
     * @return the card's root, or null
     */
    public static File setUp(File files, File card) throws IOException {
        // Background work runs where it is started; its results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MimeTypeMap mime_map = MimeTypeMap.getSingleton();
        for (String[] type : MIME_TYPES) {
            shadowOf(mime_map).addExtensionMimeTypeMapping(type[0], type[1]);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        File storage = Environment.getExternalStorageDirectory();
        // Public folders such as Download lie in storage, as on a phone.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        new File(storage, Environment.DIRECTORY_DOWNLOADS).mkdirs();
        if (files != null) {
            copy(files, storage);
        }
        registerStats(Environment.getRootDirectory());
        registerStats(Environment.getDataDirectory());
        ShadowCardContext.card_root = null;
        if (card != null) {
            ShadowCardContext.card_root = ShadowEnvironment.addExternalDir("card");
            copy(card, ShadowCardContext.card_root);
            registerStats(ShadowCardContext.card_root);
        }
        registerPackageStats();
        return ShadowCardContext.card_root;
    }

    /** StatFs reads this machine's disk for the path, as a phone reads its own partition. */
    private static void registerStats(File path) {
        File disk = new File(System.getProperty("java.io.tmpdir"));
        int block = ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(path, (int) (disk.getTotalSpace() / block),
                (int) (disk.getFreeSpace() / block), (int) (disk.getUsableSpace() / block));
    }

    /** Code size is the package's APK, data size what lies in its data folder. */
    private static void registerPackageStats() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager package_manager = context.getPackageManager();
        for (PackageInfo info : package_manager.getInstalledPackages(0)) {
            PackageStats stats = new PackageStats(info.packageName);
            if (info.applicationInfo != null) {
                stats.codeSize = size(info.applicationInfo.sourceDir == null
                        ? null : new File(info.applicationInfo.sourceDir));
                stats.dataSize = size(info.applicationInfo.dataDir == null
                        ? null : new File(info.applicationInfo.dataDir));
            }
            shadowOf(package_manager).addPackage(info, stats);
        }
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] list = file.listFiles();
        if (list != null) {
            for (File child : list) {
                total += size(child);
            }
        }
        return total;
    }

    private static void copy(File from, File to) throws IOException {
        File[] list = from.listFiles();
        if (list == null) {
            throw new IOException("not a folder: " + from);
        }
        to.mkdirs();
        for (File file : list) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }
}
