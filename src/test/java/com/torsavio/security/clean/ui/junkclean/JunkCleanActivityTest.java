package com.torsavio.security.clean.ui.junkclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class JunkCleanActivityTest {
    private static final long MB = 1024 * 1024;
    private File root;

    @Before
    public void setUp() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        root = Environment.getExternalStorageDirectory();
        file("Download/setup.zip", 30);
        file("Documents/report.PDF", 15);
        file("Music/song.mp3", 11);
        file("DCIM/Camera/photo.jpg", 12);
        file("Movies/small.mp4", 9);
        file("Movies/trip.mp4", 20);
        file("Movies/party.mkv", 40);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private File file(String path, long mb) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(mb * MB);
        }
        return f;
    }

    private JunkCleanActivity open() {
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list's rows as shown: a header's title, or a file's "name size". */
    private List<String> rows(JunkCleanActivity activity) {
        RecyclerView list = activity.findViewById(R.id.junk_clean_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : text(row, R.id.junk_clean_file_name) + " " + text(row, R.id.junk_clean_file_size));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String entry(JunkCleanActivity activity, String name, long mb) {
        return name + " " + Formatter.formatFileSize(activity, mb * MB);
    }

    private View row(JunkCleanActivity activity, String name) {
        ViewGroup list = activity.findViewById(R.id.junk_clean_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!(row instanceof TextView) && text(row, R.id.junk_clean_file_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsTheLargeFilesGroupedByTypeWithNamesAndSizes() {
        JunkCleanActivity activity = open();
        List<String> expected = List.of("Videos", entry(activity, "party.mkv", 40), entry(activity, "trip.mp4", 20),
                "Images", entry(activity, "photo.jpg", 12), "Audio", entry(activity, "song.mp3", 11),
                "Documents", entry(activity, "report.PDF", 15), "Other", entry(activity, "setup.zip", 30));
        assertEquals(expected, rows(activity));
        assertFalse(activity.findViewById(R.id.junk_clean_btn).isEnabled());
    }

    @Test
    public void tapOpensTheFileThroughTheFileProviderWithItsMimeType() {
        JunkCleanActivity activity = open();
        row(activity, "trip.mp4").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.torsavio.security.clean.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/Movies/trip.mp4"));
    }

    @Test
    public void cleanDeletesThePickedFilesAddsTheFreedBytesAndShowsTheResult() {
        SettingsStore.getInstance().addCleanedSize(5 * MB);
        JunkCleanActivity activity = open();
        row(activity, "party.mkv").findViewById(R.id.junk_clean_file_check).performClick();
        row(activity, "setup.zip").findViewById(R.id.junk_clean_file_check).performClick();
        activity.findViewById(R.id.junk_clean_btn).performClick();

        assertFalse(new File(root, "Movies/party.mkv").exists());
        assertFalse(new File(root, "Download/setup.zip").exists());
        assertTrue(new File(root, "Movies/trip.mp4").exists());
        assertEquals(75 * MB, SettingsStore.getInstance().getTotalCleanedSize());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torsavio.security.clean.ui.cleanresult.CleanResultActivity", result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("extra_clean_mode", -1));
        assertEquals(Formatter.formatFileSize(activity, 70 * MB), result.getStringExtra("extra_junk_clean_info"));
        assertTrue(activity.isFinishing());
    }
}
