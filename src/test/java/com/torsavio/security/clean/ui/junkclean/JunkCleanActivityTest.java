/*
 * Fills Robolectric's external storage with files of set sizes, opens the junk-clean screen and
 * checks its large-file list, opening one file and cleaning a chosen set. setUp makes Rx IO work
 * run inline, creates the files, builds the activity and indexes every list row by its shown text.
 * Tests therefore find rows by name and size, not by position. The clean test checks the files
 * left on disk, the running total in SettingsStore and the result screen, which it builds from the
 * intent that the clean sent.
 */
package com.torsavio.security.clean.ui.junkclean;

import static com.torsavio.security.clean.ui.boost.BoostActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.cleanresult.CleanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.SettingsStore;

/**
 * The h1200dp qualifier gives a screen tall enough for every list row to be laid out as a child,
 * which setUp needs to collect the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class JunkCleanActivityTest {
    /**
     * Sizes below are whole MB of 1024 × 1024 bytes, so 40 MB is 41,943,040 bytes.
     */
    private static final long MB = 1024 * 1024;
    private File root;
    private JunkCleanActivity activity;
    /** The list as shown: header title, or "name size" of a file row, to its view. */
    private final Map<String, View> rows = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        // IO work runs on the calling thread, so the scan finishes inside setup() and the deletion
        // inside the clean click.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        root = Environment.getExternalStorageDirectory();
        String[] files = {"Download/setup.zip", "Documents/report.PDF", "Music/song.mp3",
                "DCIM/Camera/photo.jpg", "Movies/small.mp4", "Movies/trip.mp4", "Movies/party.mkv"};
        // Sizes in MB, matched to files by index; small.mp4 at 9 MB is the one file the expected
        // list leaves out.
        int[] mb = {30, 15, 11, 12, 9, 20, 40};
        for (int i = 0; i < files.length; i++) {
            File f = new File(root, files[i]);
            f.getParentFile().mkdirs();
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // setLength gives each file its size without writing any content.
                raf.setLength(mb[i] * MB);
            }
        }
        activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.junk_clean_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are bare TextViews keyed by their title; file rows are keyed by name, a
            // space and formatted size.
            rows.put(row instanceof TextView ? ((TextView) row).getText().toString()
                    : text(row, R.id.junk_clean_file_name) + " " + text(row, R.id.junk_clean_file_size), row);
        }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String entry(String name, long mb) {
        // Formats with the same Formatter as the screen, so keys match whatever units it prints.
        return name + " " + Formatter.formatFileSize(activity, mb * MB);
    }

    @Test
    public void listsTheLargeFilesGroupedByTypeAndATapOpensOne() {
        // Groups run Videos, Images, Audio, Documents, Other, largest first within a group, and
        // the upper-case PDF extension still counts as a document.
        assertEquals(List.of("Videos", entry("party.mkv", 40), entry("trip.mp4", 20), "Images",
                entry("photo.jpg", 12), "Audio", entry("song.mp3", 11), "Documents",
                entry("report.PDF", 15), "Other", entry("setup.zip", 30)), List.copyOf(rows.keySet()));
        // With nothing ticked, the clean button is disabled.
        assertFalse(activity.findViewById(R.id.junk_clean_btn).isEnabled());

        // a tap opens the file through the FileProvider with its MIME type
        rows.get(entry("trip.mp4", 20)).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type comes from the extension, and the content URI maps the file under the
        // external root.
        assertEquals("video/mp4", view.getType());
        assertEquals("content://com.torsavio.security.clean.provider/external/Movies/trip.mp4", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cleanDeletesThePickedFilesAddsTheFreedBytesAndShowsTheResult() throws Exception {
        // A prior 5 MB in the total shows that the clean adds to the total rather than replacing
        // it.
        SettingsStore.getInstance().addCleanedSize(5 * MB);
        rows.get(entry("party.mkv", 40)).findViewById(R.id.junk_clean_file_check).performClick();
        rows.get(entry("setup.zip", 30)).findViewById(R.id.junk_clean_file_check).performClick();
        rows.get(entry("photo.jpg", 12)).findViewById(R.id.junk_clean_file_check).performClick();
        assertTrue(new File(root, "DCIM/Camera/photo.jpg").delete()); // gone before the clean: not freed by it
        activity.findViewById(R.id.junk_clean_btn).performClick();

        assertFalse(new File(root, "Movies/party.mkv").exists() || new File(root, "Download/setup.zip").exists());
        assertTrue(new File(root, "Movies/trip.mp4").exists());
        // 5 MB from before, plus 40 MB and 30 MB deleted now, gives 75 MB; the photo's 12 MB is
        // not counted.
        assertEquals(75 * MB, SettingsStore.getInstance().getTotalCleanedSize());
        // The clean closes the list screen and opens the result screen.
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), intent.getComponent().getClassName());
        // the result screen, mode 0, shows the freed size
        CleanResultActivity result = Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
        TextView text = result.findViewById(R.id.clean_result_text);
        waitFor(() -> text.getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.junk_files_title), result.getSupportActionBar().getTitle());
        // The result shows only this clean's 70 MB (40 + 30), not the 75 MB total.
        assertEquals(result.getString(R.string.freed_prefix) + " " + Formatter.formatFileSize(activity, 70 * MB),
                text.getText().toString());
    }
}
