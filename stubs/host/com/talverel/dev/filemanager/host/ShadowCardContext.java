package com.talverel.dev.filemanager.host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

/**
 * Host stand-in: Robolectric's context knows one external volume only. With a removable card set
 * up by Device, the app's files folder on that card follows, as getExternalFilesDirs gives on a phone.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowCardContext extends ShadowContextImpl {

    static File card_root;

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        File[] dirs = super.getExternalFilesDirs(type);
        if (card_root == null) {
            return dirs;
        }
        File own = new File(card_root, "Android/data/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        own.mkdirs();
        File[] with_card = new File[dirs.length + 1];
        System.arraycopy(dirs, 0, with_card, 0, dirs.length);
        with_card[dirs.length] = own;
        return with_card;
    }
}
