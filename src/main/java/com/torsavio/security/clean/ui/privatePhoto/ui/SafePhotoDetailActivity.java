/*
 * Shows the hidden files of one folder full screen, one per ViewPager page, starting at the file
 * index given in the intent. The title reads "n/total" and follows the current page. The folder is
 * taken from PrivateFileManager's hidden photo or video folder list, chosen by the file-type
 * extra. Delete and unhide act on the file at currentIndex after a confirmation dialog, then
 * return RESULT_OK and finish. PhotoPagerAdapter builds a zoomable PhotoView for photos, whose tap
 * toggles the toolbar and bottom bar. For videos it builds a cover image with a play icon that
 * opens an external player through a FileProvider URI.
 */
package com.torsavio.security.clean.ui.privatePhoto.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.privatePhoto.photoview.PhotoView;
import com.torsavio.security.clean.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialogs;
import unnamed.PhotoTapListener;
import unnamed.PrivateFile;
import unnamed.PrivateFileManager;
import unnamed.PrivateFolder;

public class SafePhotoDetailActivity extends AppCompatActivity {
    /**
     * Refers to the chosen PrivateFolder's list, while the pager adapter works on its own copy.
     */
    private List<PrivateFile> files;
    private int fileCount;
    /**
     * Zero-based index of the page on screen. It starts from the intent, onPageSelected updates
     * it, and the delete and unhide buttons read it.
     */
    private int currentIndex;
    private String fileType;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * True while the toolbar and bottom bar are hidden; photo taps in the adapter flip it.
     */
    private boolean controlsHidden;
    private View bottomBar;
    private Toolbar toolbar;
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.safe_photo_detail_activity);

        toolbar = findViewById(R.id.safe_photo_detail_toolbar);
        bottomBar = findViewById(R.id.safe_photo_detail_bottom);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // A missing or empty type falls back to "Photo".
        fileType = intent.getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        if (TextUtils.isEmpty(fileType)) {
            fileType = "Photo";
        }

        List<PrivateFolder> folders;
        // Only "Photo" and "Video" are handled; any other type leaves onCreate after the layout is
        // set, with no pager or buttons wired.
        if (TextUtils.equals(fileType, "Photo")) {
            folders = PrivateFileManager.getInstance().getHiddenPhotoFolders();
        } else if (TextUtils.equals(fileType, "Video")) {
            folders = PrivateFileManager.getInstance().getHiddenVideoFolders();
        } else {
            return;
        }

        // Both indexes default to 0 when absent, and folderIndex must lie within the folder list
        // or get throws.
        int folderIndex = intent.getIntExtra("INTENT_EXTRA_KEY_FOLDER_INDEX", 0);
        files = folders.get(folderIndex).files;
        currentIndex = intent.getIntExtra("INTENT_EXTRA_KEY_FILE_INDEX", 0);

        fileCount = files.size();
        // The title is one-based: currentIndex 2 in a list of 5 shows "3/5".
        actionBar.setTitle((currentIndex + 1) + "/" + fileCount);

        ViewPager viewPager = findViewById(R.id.safe_photo_detail_pager);
        pagerAdapter = new PhotoPagerAdapter(this, files);
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before the listener is added, so the opening title comes from
        // the line above rather than from onPageSelected.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                actionBar.setTitle((i + 1) + "/" + fileCount);
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        controlsHidden = false;
        findViewById(R.id.safe_photo_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current file is captured when the button is clicked, so paging while the
                // dialog is open does not change which file is deleted.
                final List selectedFiles = new ArrayList<>();
                selectedFiles.add(files.get(currentIndex));
                // Deletion, setResult and finish sit inside the Runnable handed to the dialog, so
                // they run only when ConfirmDialogs invokes it.
                ConfirmDialogs.showDeleteDialog(SafePhotoDetailActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        PrivateFileManager.getInstance().deleteFiles(selectedFiles);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

        findViewById(R.id.safe_photo_detail_unhide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List selectedFiles = new ArrayList<>();
                // Unhide follows the same pattern as delete: the current file is captured at click
                // time and acted on only when the dialog runs the Runnable.
                selectedFiles.add(files.get(currentIndex));
                ConfirmDialogs.showUnhideDialog(SafePhotoDetailActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        PrivateFileManager.getInstance().unhideFiles(selectedFiles);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the list at construction, so later changes to the activity's list do not change the
     * page count. Each page's View is its own key (isViewFromObject compares identity), and
     * destroyItem removes that view from the container. It reads the activity's fileType,
     * controlsHidden and bars directly.
     */
    static final class PhotoPagerAdapter extends PagerAdapter {
        private final SafePhotoDetailActivity activity;
        private final List<PrivateFile> items;

        PhotoPagerAdapter(SafePhotoDetailActivity activity, List<PrivateFile> items) {
            this.activity = activity;
            this.items = new ArrayList<PrivateFile>(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // An out-of-range position returns null and adds nothing to the container.
            if (position < 0 || position >= items.size()) {
                return null;
            }

            final String path = items.get(position).path;
            // The type check uses the activity's fileType, and every non-"Photo" type takes the
            // video branch.
            if (TextUtils.equals(activity.fileType, "Photo")) {
                final PhotoView photoView = new PhotoView(container.getContext());
                // An empty path leaves the PhotoView blank instead of loading a file.
                if (!TextUtils.isEmpty(path)) {
                    Glide.with(activity).load(new File(path)).priority(Priority.HIGH).fitCenter().into(photoView);
                }
                // Tapping a photo toggles the toolbar and the bottom bar
                photoView.setOnPhotoTapListener(new PhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        // Each tap flips the flag; GONE removes both bars from layout so the photo
                        // gets the full screen.
                        activity.controlsHidden = !activity.controlsHidden;
                        if (activity.controlsHidden) {
                            activity.toolbar.setVisibility(View.GONE);
                            activity.bottomBar.setVisibility(View.GONE);
                        } else {
                            activity.toolbar.setVisibility(View.VISIBLE);
                            activity.bottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
                container.addView(photoView);
                return photoView;
            } else {
                // The play icon is a 60dp square converted to pixels and centred over the cover.
                int size = DeviceUtils.dpToPx(activity, 60);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                ImageView play = new ImageView(container.getContext());
                play.setLayoutParams(layoutParams);
                play.setImageResource(R.drawable.safe_photo_play);

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                ImageView cover = new ImageView(container.getContext());
                cover.setLayoutParams(imageParams);
                Glide.with(activity).load(new File(path)).priority(Priority.HIGH).into(cover);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider declared for the app. The read grant lets the receiving
                        // player open the content URI.
                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The cover is added before the play icon so the icon draws on top, and the
                // RelativeLayout itself is the page object.
                RelativeLayout parent = new RelativeLayout(container.getContext());
                parent.addView(cover);
                parent.addView(play);
                container.addView(parent);
                return parent;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
