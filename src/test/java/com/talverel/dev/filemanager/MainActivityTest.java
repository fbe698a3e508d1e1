package com.talverel.dev.filemanager;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSavedFiguresThenScanResultsAndSavesThem() throws Exception {
        put("DCIM/a.jpg", 2048);
        put("DCIM/b.png", 1024);
        put("Music/song.mp3", 4096);
        put("Documents/report.pdf", 1536);
        put("Download/app.apk", 3072);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DOC_COUNT", "7").commit();

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertEquals("(7)", text(activity, R.id.category_document_count));

        controller.start().resume();
        settle(1);
        assertEquals("(2)", text(activity, R.id.category_picture_count));
        assertEquals("(3 KB)", text(activity, R.id.category_picture_size));
        assertEquals("(1)", text(activity, R.id.category_music_count));
        assertEquals("(1)", text(activity, R.id.category_document_count));
        assertEquals("(1.5 KB)", text(activity, R.id.category_document_size));
        assertEquals("(3 KB)", text(activity, R.id.category_apk_size));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("DOC_COUNT", null));
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_ext).getVisibility());
    }
}
