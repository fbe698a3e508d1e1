package com.talverel.dev.filemanager.Adapter;

import android.content.Context;

import com.talverel.dev.filemanager.Gallery_Apks_Activity;
import com.talverel.dev.filemanager.R;

import java.io.IOException;
import java.util.List;

/**
 * The document rows for APK file paths. The context must be the Gallery_Apks_Activity, which opens
 * tapped rows and follows the checked count.
 */
public class ListView_Apks_Adapter extends ListView_Doc_Adapter {

    public ListView_Apks_Adapter(Context context, List<Object> list_data) {
        super(context, list_data);
        icon_res = R.drawable.gallery_thumb_apk;
    }

    @Override
    protected void Open_Doc(String path) throws IOException {
        ((Gallery_Apks_Activity) context).Open_Doc(path);
    }

    @Override
    protected void showSelectButton() {
        ((Gallery_Apks_Activity) context).showSelectButton();
    }
}
