package com.talverel.dev.filemanager.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talverel.dev.filemanager.Gallery_Video_Activity;
import com.talverel.dev.filemanager.R;

import java.util.ArrayList;

/**
 * Grid cells for video paths: a placeholder picture and a checkbox. The context must be the
 * Gallery_Video_Activity, which plays tapped videos and follows the checked count.
 */
public class GridView_Video_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> videoUrls;
    private boolean is_checkbox_shown;
    private SparseBooleanArray checked_items = new SparseBooleanArray();
    private LayoutInflater inflater;

    public GridView_Video_Adapter(Context context, ArrayList<String> videoUrls, boolean is_checkbox_shown) {
        this.context = context;
        this.videoUrls = videoUrls;
        this.is_checkbox_shown = is_checkbox_shown;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return videoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_grid_item, parent, false);
        }
        ImageView img_thumb = (ImageView) convertView.findViewById(R.id.img_thumb);
        CheckBox chk_select = (CheckBox) convertView.findViewById(R.id.chk_select);
        final String path = videoUrls.get(position);

        img_thumb.setImageResource(R.drawable.gallery_thumb_video);
        img_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Gallery_Video_Activity) context).VideoPlay(path);
            }
        });

        chk_select.setVisibility(is_checkbox_shown ? View.VISIBLE : View.GONE);
        // A recycled cell still carries the listener of its old position, so it is dropped before
        // the checkbox takes this position's state.
        chk_select.setOnCheckedChangeListener(null);
        chk_select.setChecked(checked_items.get(position));
        chk_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked_items.put(position, isChecked);
                ((Gallery_Video_Activity) context).showSelectButton();
            }
        });
        return convertView;
    }

    public ArrayList<String> getCheckedItems() {
        ArrayList<String> checked_paths = new ArrayList<String>();
        for (int i = 0; i < videoUrls.size(); i++) {
            if (checked_items.get(i)) {
                checked_paths.add(videoUrls.get(i));
            }
        }
        return checked_paths;
    }
}
