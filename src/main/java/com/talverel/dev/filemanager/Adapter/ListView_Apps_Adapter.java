/*
 * Binds one row per installed app: the icon, the name, three size labels and an uninstall button
 * that passes the row's package name to the host activity. Every element of list_data must be an
 * AppData, because onBindViewHolder casts it. The adapter keeps a reference to the caller's list,
 * so changes to that list appear only after a notify call.
 */
package com.talverel.dev.filemanager.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverel.dev.filemanager.AppData;
import com.talverel.dev.filemanager.Gallery_Apps_Activity;
import com.talverel.dev.filemanager.R;

import java.util.List;

/**
 * Rows for installed apps: icon, name, code/cache/total size and an uninstall button. The context
 * must be the Gallery_Apps_Activity, which starts the uninstall.
 */
public class ListView_Apps_Adapter extends RecyclerView.Adapter<ListView_Apps_Adapter.ViewHolder> {

    private Context context;
    private List<Object> list_data;

    public ListView_Apps_Adapter(Context context, List<Object> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_app_icon;
        TextView txt_app_name, txt_app_size, txt_cache_size, txt_total_size;
        Button btn_uninstall;

        ViewHolder(View itemView) {
            super(itemView);
            img_app_icon = (ImageView) itemView.findViewById(R.id.img_app_icon);
            txt_app_name = (TextView) itemView.findViewById(R.id.txt_app_name);
            txt_app_size = (TextView) itemView.findViewById(R.id.txt_app_size);
            txt_cache_size = (TextView) itemView.findViewById(R.id.txt_cache_size);
            txt_total_size = (TextView) itemView.findViewById(R.id.txt_total_size);
            btn_uninstall = (Button) itemView.findViewById(R.id.btn_uninstall);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_apps_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener uninstalls the app from this binding, not
        // whatever app the recycled row shows later.
        final AppData app_data = (AppData) list_data.get(position);

        holder.img_app_icon.setImageDrawable(app_data.getAppIcon());
        holder.txt_app_name.setText(app_data.getApp_Name());
        // Each label is fixed English text followed by whatever the getter returns, joined by
        // string concatenation; any formatting of the size comes from AppData.
        holder.txt_app_size.setText("App: " + app_data.getAppsize());
        holder.txt_cache_size.setText("Cache: " + app_data.getAppcacheSize());
        holder.txt_total_size.setText("Total: " + app_data.getApptotalSize());

        holder.btn_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Gallery_Apps_Activity) context).UnInstall_App(app_data.getApp_pkg_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        // RecyclerView reads this count during layout, so list_data must not change without a
        // notify call, or the view and the data will disagree.
        return list_data.size();
    }
}
