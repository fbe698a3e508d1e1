package com.talverel.dev.filemanager.host;

import android.os.Build;
import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Host stand-in: Robolectric's open creates a missing file even when it is opened for reading, so
 * a thumbnail decoded from a deleted path would bring that file back empty. A phone fails such an
 * open with ENOENT, and so does this one.
 */
@Implements(className = "libcore.io.Linux", minSdk = Build.VERSION_CODES.O, isInAndroidSdk = false)
public class ShadowLinuxOpen extends ShadowLinux {

    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        if ((flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY && !new File(path).exists()) {
            throw new ErrnoException("open", OsConstants.ENOENT);
        }
        return super.open(path, flags, mode);
    }
}
