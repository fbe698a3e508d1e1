package com.talverel.dev.filemanager.host;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Host stand-in: Robolectric answers a package size query on the main thread, later. A phone
 * answers it on one of the app's binder threads, so a caller may wait for it off the main thread.
 * This one does too, with the stats that Device or a test registered for the package.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPackageSizes extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected void getPackageSizeInfoAsUser(final String name, int user, final Object observer) {
        Map<String, PackageStats> registered =
                ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
        final PackageStats stats = registered.get(name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A phone reports a failed query with empty stats.
                    ((IPackageStatsObserver) observer).onGetStatsCompleted(
                            stats != null ? stats : new PackageStats(name), stats != null);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, "binder:sizes").start();
    }
}
