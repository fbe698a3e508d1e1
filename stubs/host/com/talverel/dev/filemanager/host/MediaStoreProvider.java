/*
 * Answers media queries by walking external storage recursively on every call, keeping files whose
 * extension maps to the MIME major type named in the URI, sorting them when an order is given, and
 * filling each requested column from the file itself.
 */
package com.talverel.dev.filemanager.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Host stand-in for the phone's media scanner and MediaStore (authority "media"), which Robolectric
 * lacks. Each query walks external storage afresh, so a deleted file is gone from the next query.
 * Images, audio and video are told apart by the MIME type of the file's ending.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike MediaStore, selection and selectionArgs are ignored here, so every file of the
     * requested kind is returned.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // content://media/external/<images|audio|video>/media
        String kind = uri.getPathSegments().get(1);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), kind, files);
        sort(files, sortOrder);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = column(projection[c], file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, String kind, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            if (file.isDirectory()) {
                collect(file, kind, out);
            } else if (kind.equals(kindOf(file))) {
                out.add(file);
            }
        }
    }

    private static String kindOf(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (type == null) {
            return null;
        }
        String major = type.substring(0, type.indexOf('/'));
        return major.equals("image") ? "images" : major;
    }

    private static Object column(String column, File file) {
        if (column.equals(MediaStore.MediaColumns._ID)) {
            // A stable id for the same file across queries.
            return file.getAbsolutePath().hashCode() & 0xffffffffL;
        } else if (column.equals(MediaStore.MediaColumns.DATA)) {
            return file.getAbsolutePath();
        } else if (column.equals(MediaStore.MediaColumns.TITLE)) {
            String name = file.getName();
            return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        } else if (column.equals(MediaStore.MediaColumns.SIZE)) {
            return file.length();
        } else if (column.equals(MediaStore.MediaColumns.DATE_TAKEN)) {
            return file.lastModified();
        }
        // The media scanner does not measure play time here.
        return 0;
    }

    /** Sorts by the first term of an ORDER BY such as "title DESC". */
    private static void sort(List<File> files, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        final String[] term = sortOrder.trim().split("\\s+");
        final boolean descending = term.length > 1 && term[1].equalsIgnoreCase("DESC");
        Collections.sort(files, new Comparator<File>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(File a, File b) {
                int result = ((Comparable<Object>) column(term[0], a)).compareTo(column(term[0], b));
                return descending ? -result : result;
            }
        });
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Unlike MediaStore, insert, delete and update here change nothing and report no result.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
