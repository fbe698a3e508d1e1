package com.talverel.dev.filemanager.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverel.dev.filemanager.Gallery_Doc_Activity;
import com.talverel.dev.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows for document paths: file name, full path and a checkbox. The context must be the
 * Gallery_Doc_Activity, which opens tapped rows and follows the checked count; the APK and audio
 * adapters change the icon, the row's texts and the screen.
 */
public class ListView_Doc_Adapter extends RecyclerView.Adapter<ListView_Doc_Adapter.ViewHolder> {

    protected Context context;
    /** The row icon; the APK and audio adapters show their own. */
    protected int icon_res = R.drawable.gallery_thumb_doc;
    private List<Object> list_data;
    private SparseBooleanArray checked_items = new SparseBooleanArray();

    public ListView_Doc_Adapter(Context context, List<Object> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView txt_name, txt_detail;
        CheckBox chk_select;

        ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_detail = (TextView) itemView.findViewById(R.id.txt_detail);
            chk_select = (CheckBox) itemView.findViewById(R.id.chk_select);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Object item = list_data.get(position);
        final String path = Row_Path(item);

        holder.img_icon.setImageResource(icon_res);
        holder.txt_name.setText(Row_Name(item));
        holder.txt_detail.setText(path);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Open_Doc(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // A recycled row still carries the listener of its old position, so it is dropped before
        // the checkbox takes this position's state.
        holder.chk_select.setOnCheckedChangeListener(null);
        holder.chk_select.setChecked(checked_items.get(position));
        holder.chk_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked_items.put(holder.getAdapterPosition(), isChecked);
                showSelectButton();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    /** A row's item is its path; ListView_Audios_Adapter's rows are Audio_RowItem. */
    protected String Row_Path(Object item) {
        return (String) item;
    }

    protected String Row_Name(Object item) {
        return new File(Row_Path(item)).getName();
    }

    protected void Open_Doc(String path) throws IOException {
        ((Gallery_Doc_Activity) context).Open_Doc(path);
    }

    protected void showSelectButton() {
        ((Gallery_Doc_Activity) context).showSelectButton();
    }

    public ArrayList<Object> getCheckedItems() {
        ArrayList<Object> checked_list = new ArrayList<Object>();
        for (int i = 0; i < list_data.size(); i++) {
            if (checked_items.get(i)) {
                checked_list.add(list_data.get(i));
            }
        }
        return checked_list;
    }
}
