package com.talverel.dev.filemanager.Adapter;

import android.content.Context;

import com.talverel.dev.filemanager.Gallery_Audio_Activity;
import com.talverel.dev.filemanager.R;

import java.util.List;

/**
 * The document rows for Audio_RowItem entries: title, path and a checkbox. The context must be the
 * Gallery_Audio_Activity, which plays tapped rows and follows the checked count.
 */
public class ListView_Audios_Adapter extends ListView_Doc_Adapter {

    public ListView_Audios_Adapter(Context context, List<Object> list_data) {
        super(context, list_data);
        icon_res = R.drawable.gallery_thumb_audio;
    }

    @Override
    protected String Row_Path(Object item) {
        return ((Audio_RowItem) item).getPath();
    }

    @Override
    protected String Row_Name(Object item) {
        return ((Audio_RowItem) item).getTitle();
    }

    @Override
    protected void Open_Doc(String path) {
        ((Gallery_Audio_Activity) context).AudioPlay(path);
    }

    @Override
    protected void showSelectButton() {
        ((Gallery_Audio_Activity) context).showSelectButton();
    }
}
