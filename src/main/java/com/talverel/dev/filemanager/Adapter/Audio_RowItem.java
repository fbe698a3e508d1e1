package com.talverel.dev.filemanager.Adapter;

/**
 * One audio file from MediaStore: its row id, file path and title.
 */
public class Audio_RowItem {

    private long id;
    private String path;
    private String title;

    public Audio_RowItem(long id, String path, String title) {
        this.id = id;
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
