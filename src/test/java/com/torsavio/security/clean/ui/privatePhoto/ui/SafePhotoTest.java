/*
 * Robolectric tests of the private photo vault screens against a fixed set of files on external
 * storage: three camera photos, one picture, one video and a text file. PrivateFileManager is
 * initialised for each test, and hiding through it removes the originals from their folders while
 * unhiding writes them back. Each test checks both the screens (home tabs, folder rows with
 * counts, selection mode, the add list, the pick grid, the detail pager) and the resulting file
 * system state. AsyncTask work runs inline and idle() drains posted work, so lists are filled
 * before assertions. Activities pass folder and file positions to one another through intent
 * extras.
 */
package com.torsavio.security.clean.ui.privatePhoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torsavio.security.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.PrivateFileManager;
import unnamed.PrivateFolder;
import unnamed.SafePhotoFragment;

@RunWith(RobolectricTestRunner.class)
public class SafePhotoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The camera folder holding a.jpg, b.jpg and c.jpg, kept so assertions can look for restored
     * files there.
     */
    private File camera;

    @Before
    public void setUp() throws IOException {
        camera = ext("DCIM/Camera");
        // Each file's content is its own relative path, so a file written back by unhide can later
        // be recognised by reading it.
        for (String name : new String[]{"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "DCIM/Camera/c.jpg",
                "Pictures/p.png", "Movies/v.mp4", "Download/notes.txt"}) {
            write(ext(name), name);
        }
        // AsyncTask bodies run on the calling thread, so a load has finished by the time the
        // activity's setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PrivateFileManager.init(app);
    }

    /**
     * Creates any missing parent folders first and overwrites a file that already exists.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only views the RecyclerView has actually laid out; a position that was not bound
     * gives null.
     */
    private static View child(View list, int index) {
        return ((RecyclerView) list).getChildAt(index);
    }

    /**
     * A folder row holds its own nested list of files; index is a position in that list.
     */
    private static View file(View folderRow, int index) {
        return child(folderRow.findViewById(R.id.safe_photo_folder_files), index);
    }

    /**
     * Clicks OK or Cancel on the latest AlertDialog, then drains the main looper so the work the
     * button triggers has finished.
     */
    private static void confirm(boolean ok) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private static PrivateFileManager manager() {
        return PrivateFileManager.getInstance();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Hides every file of every folder given; the folders come from the manager's lists of what
     * can be added.
     */
    private static void hideAll(List<PrivateFolder> folders) {
        for (PrivateFolder folder : folders) {
            manager().hideFiles(folder.files);
        }
    }

    @Test
    public void homeTabsListHiddenFoldersOpenDetailAndHelpAndSwitchSelection() {
        // Everything is hidden before home opens; notes.txt belongs to neither list, as the add
        // test shows.
        hideAll(manager().loadPhotoFoldersToAdd());
        hideAll(manager().loadVideoFoldersToAdd());
        // An empty folder left in the vault; the assertion after home's first load shows that such
        // folders are pruned.
        new File(app.getFilesDir(), "private_vault/Photo/old/empty").mkdirs();
        SafePhotoHomeActivity activity = Robolectric.buildActivity(SafePhotoHomeActivity.class).setup().get();
        idle();
        assertFalse(new File(app.getFilesDir(), "private_vault/Photo/old").exists());

        TabLayout tabs = activity.findViewById(R.id.safe_photo_home_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Photo", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());
        // Pages are the SafePhotoFragment instances in tab order: photo at 0, video at 1.
        List<View> pages = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SafePhotoFragment).map(Fragment::getView).collect(Collectors.toList());
        View photos = pages.get(0).findViewById(R.id.safe_photo_fragment_list);
        // The row label is the folder name followed by its file count in brackets: Camera with a,
        // b and c gives "Camera (3)".
        assertEquals("Camera (3)", text(child(photos, 0).findViewById(R.id.safe_photo_folder_name)));
        View videos = pages.get(1).findViewById(R.id.safe_photo_fragment_list);
        assertEquals("Movies (1)", text(child(videos, 0).findViewById(R.id.safe_photo_folder_name)));

        // Tapping file 1 of folder 0 opens the detail screen with exactly those two positions as
        // extras.
        file(child(photos, 0), 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafePhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("INTENT_EXTRA_KEY_FOLDER_INDEX", -1));
        assertEquals(1, detail.getIntExtra("INTENT_EXTRA_KEY_FILE_INDEX", -1));
        shadowOf(activity).clickMenuItem(R.id.safe_photo_menu_help);
        assertEquals(SafePhotoHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MenuItem select = ((Toolbar) activity.findViewById(R.id.safe_photo_home_toolbar)).getMenu().findItem(R.id.safe_photo_menu_select);
        View bar = pages.get(0).findViewById(R.id.safe_photo_fragment_bar);
        // Select mode renames the menu item to Cancel and shows the bottom bar, and a tap on a
        // file then selects it instead of opening detail.
        shadowOf(activity).clickMenuItem(R.id.safe_photo_menu_select);
        idle();
        assertEquals("Cancel", select.getTitle().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
        file(child(photos, 0), 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Unhiding the selected a.jpg after OK restores it, leaves Camera with two hidden files
        // and ends select mode.
        pages.get(0).findViewById(R.id.safe_photo_fragment_unhide).performClick();
        confirm(true);
        assertTrue(new File(camera, "a.jpg").exists());
        assertEquals(2, manager().getHiddenPhotoFolders().get(0).files.size());
        assertEquals("Select", select.getTitle().toString());
        assertEquals(View.GONE, bar.getVisibility());

        // In select mode the first back only leaves that mode; only the second back finishes the
        // activity.
        shadowOf(activity).clickMenuItem(R.id.safe_photo_menu_select);
        activity.onBackPressed();
        idle();
        assertEquals("Select", select.getTitle().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private SafePhotoAddActivity startAdd() {
        // The file type extra limits the add list to photo folders.
        Intent intent = new Intent(app, SafePhotoAddActivity.class).putExtra("INTENT_EXTRA_KEY_FILE_TYPE", "Photo");
        SafePhotoAddActivity activity = Robolectric.buildActivity(SafePhotoAddActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void addSelectAllTogglesIconAndConfirmHidesEveryPhoto() {
        SafePhotoAddActivity activity = startAdd();
        View confirm = activity.findViewById(R.id.safe_photo_add_confirm);
        // Confirm stays unclickable until at least one file is selected.
        assertFalse(confirm.isClickable());
        ImageView toggle = activity.findViewById(R.id.safe_photo_add_select_all);
        toggle.performClick();
        // Checks which drawable resource the toggle now shows, since Drawable objects cannot be
        // compared directly.
        assertEquals(R.drawable.safe_photo_checked, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(confirm.isClickable());
        confirm.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(new File(camera, "a.jpg").exists());
        List<PrivateFolder> hidden = manager().getHiddenPhotoFolders();
        // Camera comes first in the hidden list and holds all three photos; Pictures follows with
        // p.png.
        assertEquals(camera.getAbsolutePath(), hidden.get(0).path);
        assertEquals(3, hidden.get(0).files.size());
        assertEquals(1, hidden.get(1).files.size());
        // Not a photo, so it stays where it was.
        assertTrue(ext("Download/notes.txt").exists());
    }

    @Test
    public void addMoreOpensTheFolderGridAndItsPicksComeBack() {
        SafePhotoAddActivity activity = startAdd();
        View row = child(activity.findViewById(R.id.safe_photo_add_list), 0);
        // File 0 is picked first, and that pick is sent to the grid as [0].
        file(row, 0).performClick();
        row.findViewById(R.id.safe_photo_folder_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafePhotoMoreFromAddActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(Arrays.asList(0), more.getIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST"));

        // This fakes the grid's answer of only index 2. It replaces the earlier pick of 0 rather
        // than adding to it, so c.jpg is hidden and a.jpg stays.
        Intent picks = new Intent().putExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", 0)
                .putIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST", new ArrayList<>(Arrays.asList(2)));
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, picks);
        activity.findViewById(R.id.safe_photo_add_confirm).performClick();
        assertTrue(new File(camera, "a.jpg").exists());
        assertFalse(new File(camera, "c.jpg").exists());
        assertEquals(1, manager().getHiddenPhotoFolders().get(0).files.size());
    }

    @Test
    public void moreFromAddCountsPicksAndReturnsThemOnlyWhenAnyArePicked() {
        // Loading the folders first makes folder index 0 resolve to Camera for the grid.
        manager().loadPhotoFoldersToAdd();
        Intent intent = new Intent(app, SafePhotoMoreFromAddActivity.class)
                .putExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", 0)
                .putIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST", new ArrayList<>(Arrays.asList(0)));
        SafePhotoMoreFromAddActivity activity = Robolectric.buildActivity(SafePhotoMoreFromAddActivity.class, intent).setup().get();
        idle();
        assertEquals("Camera", activity.getSupportActionBar().getTitle().toString());
        TextView count = activity.findViewById(R.id.safe_photo_more_count);
        // The count starts from the passed list: [0] gives "Selected: 1".
        assertEquals("Selected: 1", text(count));
        View grid = activity.findViewById(R.id.safe_photo_more_list);
        child(grid, 2).performClick();
        assertEquals("Selected: 2", text(count));

        // Clearing both picks leaves zero; confirm then keeps the screen open, and after picking 2
        // again it returns only [2].
        child(grid, 0).performClick();
        child(grid, 2).performClick();
        assertEquals("Selected: 0", text(count));
        activity.findViewById(R.id.safe_photo_more_confirm).performClick();
        assertFalse(activity.isFinishing());
        child(grid, 2).performClick();
        activity.findViewById(R.id.safe_photo_more_confirm).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, result.getIntExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", -1));
        assertEquals(Arrays.asList(2), result.getIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST"));
    }

    /**
     * Hides all photos first, so the pager runs over the three camera photos.
     */
    private SafePhotoDetailActivity startDetail(int fileIndex) {
        hideAll(manager().loadPhotoFoldersToAdd());
        return startDetail("Photo", fileIndex);
    }

    private SafePhotoDetailActivity startDetail(String type, int fileIndex) {
        Intent intent = new Intent(app, SafePhotoDetailActivity.class)
                .putExtra("INTENT_EXTRA_KEY_FILE_TYPE", type).putExtra("INTENT_EXTRA_KEY_FILE_INDEX", fileIndex);
        SafePhotoDetailActivity activity = Robolectric.buildActivity(SafePhotoDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Real touch events with a down and an up 10 ms apart at (10, 10). The 500 ms idle then lets
     * any delayed tap handling run before the bars are checked.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void detailPagesTogglesBarsOnTapAndDeletesTheShownFile() {
        SafePhotoDetailActivity activity = startDetail(1);
        // The title is the position plus one over the count: file 1 of 3 reads "2/3".
        assertEquals("2/3", activity.getSupportActionBar().getTitle().toString());
        View toolbar = activity.findViewById(R.id.safe_photo_detail_toolbar);
        View bottom = activity.findViewById(R.id.safe_photo_detail_bottom);
        ViewGroup pager = activity.findViewById(R.id.safe_photo_detail_pager);
        // A tap on the shown page hides both the toolbar and the bottom bar.
        tap(pager.getChildAt(0));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        ((ViewPager) pager).setCurrentItem(2);
        idle();
        assertEquals("3/3", activity.getSupportActionBar().getTitle().toString());
        // Deleting the page now shown removes c.jpg, leaving a.jpg and b.jpg with b.jpg at
        // position 1.
        activity.findViewById(R.id.safe_photo_detail_delete).performClick();
        confirm(true);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        List<PrivateFolder> hidden = manager().getHiddenPhotoFolders();
        assertEquals(2, hidden.get(0).files.size());
        assertTrue(hidden.get(0).files.get(1).path.endsWith("b.jpg"));
    }

    @Test
    public void detailUnhidePutsTheFileBackUnderAFreeNameWhenTaken() throws IOException {
        SafePhotoDetailActivity activity = startDetail(0);
        // A new a.jpg now takes the original name in the camera folder.
        write(new File(camera, "a.jpg"), "new");
        activity.findViewById(R.id.safe_photo_detail_unhide).performClick();
        // Cancel keeps the screen open and changes nothing, so unhide can be tried again.
        confirm(false);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.safe_photo_detail_unhide).performClick();
        confirm(true);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("new", new String(Files.readAllBytes(new File(camera, "a.jpg").toPath())));
        // The restored file gets " (1)" before its extension, and its content shows it is the
        // originally hidden a.jpg.
        assertEquals("DCIM/Camera/a.jpg", new String(Files.readAllBytes(new File(camera, "a (1).jpg").toPath())));
        assertEquals(2, manager().getHiddenPhotoFolders().get(0).files.size());
    }

    @Test
    public void detailVideoCoverTapPlaysTheHiddenVideoThroughTheProvider() throws Exception {
        // FileProvider keeps the roots of an earlier test's folders; each test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        hideAll(manager().loadVideoFoldersToAdd());
        SafePhotoDetailActivity activity = startDetail("Video", 0);
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.safe_photo_detail_pager)).getChildAt(0);
        // The page's first child is the video cover; clicking it starts a view intent.
        page.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        // The URI is the provider authority, then the vault/Video root, then the video's original
        // absolute path.
        assertEquals("content://com.torsavio.security.clean.provider/vault/Video" + ext("Movies/v.mp4"), play.getDataString());
        // The read grant lets whichever app plays the video open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
