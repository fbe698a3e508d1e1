/*
 * Supplies grid cells that each show a reduced-size bitmap decoded from an image path, plus a
 * checkbox whose state is kept per position in a SparseBooleanArray. getView binds a new or
 * recycled cell and hands the picture, the tap and selection changes to the overridable Set_Thumb,
 * Open and showSelectButton hooks. The base hooks reach the host activity by casting context.
 * getCheckedItems later walks the path list against the stored flags to collect the selected
 * paths.
 */
package com.talverel.dev.filemanager.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talverel.dev.filemanager.Gallery_Pic_Activity;
import com.talverel.dev.filemanager.R;

import java.util.ArrayList;

/**
 * Grid cells for image paths: a scaled-down thumbnail and a checkbox. The context must be the
 * Gallery_Pic_Activity, which opens tapped images and follows the checked count.
 */
public class GridView_Pic_Adapter extends BaseAdapter {

    /**
     * Smallest size in pixels allowed for either side of a decoded thumbnail; decodeThumbnail
     * keeps halving the image only while both sides stay at or above it.
     */
    private static final int THUMB_SIZE = 200;

    protected Context context;
    private ArrayList<String> imageUrls;
    private boolean is_checkbox_shown;
    /**
     * Flags are keyed by position, not by path, and a missing key reads as false, so unchecked
     * cells need no entry. If imageUrls is reordered or shrinks, the flags stay on their old
     * positions.
     */
    private SparseBooleanArray checked_items = new SparseBooleanArray();
    private LayoutInflater inflater;

    public GridView_Pic_Adapter(Context context, ArrayList<String> imageUrls, boolean is_checkbox_shown) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.is_checkbox_shown = is_checkbox_shown;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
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
        final String path = imageUrls.get(position);

        // Decoding happens during every bind, including rebinds of cells scrolled back into view,
        // because no bitmap is cached.
        Set_Thumb(img_thumb, path);

        img_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Open(path);
            }
        });

        chk_select.setVisibility(is_checkbox_shown ? View.VISIBLE : View.GONE);
        // A recycled cell still carries the listener of its old position, so it is dropped before
        // the checkbox takes this position's state.
        chk_select.setOnCheckedChangeListener(null);
        // get returns false for any position that was never toggled.
        chk_select.setChecked(checked_items.get(position));
        chk_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the final parameter captured at bind time, so the flag is stored for
                // the position this cell is showing now.
                checked_items.put(position, isChecked);
                showSelectButton();
            }
        });
        return convertView;
    }

    protected void Set_Thumb(ImageView img_thumb, String path) {
        Bitmap bitmap = decodeThumbnail(path);
        if (bitmap != null) {
            img_thumb.setImageBitmap(bitmap);
        } else {
            img_thumb.setImageResource(R.drawable.gallery_thumb_image);
        }
    }

    protected void Open(String path) {
        ((Gallery_Pic_Activity) context).ShowImage(path);
    }

    protected void showSelectButton() {
        ((Gallery_Pic_Activity) context).showSelectButton();
    }

    /**
     * Returns a new list of the checked paths in grid order, or an empty list when nothing is
     * checked; flags at indices past imageUrls.size() are ignored.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> checked_paths = new ArrayList<String>();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (checked_items.get(i)) {
                checked_paths.add(imageUrls.get(i));
            }
        }
        return checked_paths;
    }

    /**
     * Reads the image size first, then decodes it at the largest power-of-two reduction that keeps
     * both sides at THUMB_SIZE or more. Returns null for a file that is no readable image.
     */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Example: for a 1000x800 image, 500 and 400 are both at least 200, so the size becomes 2;
        // then 250 and 200 pass, so it becomes 4; then 125 fails. The result is 4, giving a
        // 250x200 bitmap. If the bounds pass cannot read the file, the sizes are below 200 and the
        // size stays 1.
        int sample_size = 1;
        while (options.outWidth / (sample_size * 2) >= THUMB_SIZE
                && options.outHeight / (sample_size * 2) >= THUMB_SIZE) {
            sample_size = sample_size * 2;
        }

        // Bounds-only mode must be switched off here; if it stayed on, the second decode would
        // again return only sizes and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample_size;
        return BitmapFactory.decodeFile(path, options);
    }
}
