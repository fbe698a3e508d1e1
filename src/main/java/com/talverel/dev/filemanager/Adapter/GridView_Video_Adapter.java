package com.talverel.dev.filemanager.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talverel.dev.filemanager.Gallery_Video_Activity;
import com.talverel.dev.filemanager.R;

import java.util.ArrayList;

/**
 * The picture grid for video paths, with a placeholder picture per cell. The context must be the
 * Gallery_Video_Activity, which plays tapped videos and follows the checked count.
 */
public class GridView_Video_Adapter extends GridView_Pic_Adapter {

    public GridView_Video_Adapter(Context context, ArrayList<String> videoUrls, boolean is_checkbox_shown) {
        super(context, videoUrls, is_checkbox_shown);
    }

    @Override
    protected void Set_Thumb(ImageView img_thumb, String path) {
        img_thumb.setImageResource(R.drawable.gallery_thumb_video);
    }

    @Override
    protected void Open(String path) {
        ((Gallery_Video_Activity) context).VideoPlay(path);
    }

    @Override
    protected void showSelectButton() {
        ((Gallery_Video_Activity) context).showSelectButton();
    }
}
