/*
 * Lets the user pick photo or video folders and hand the chosen files to PrivateFileManager to be
 * hidden. Each onResume loads the candidate folders on a background AsyncTask and gives them to a
 * FolderListAdapter that is in selection mode. The adapter's callbacks enable or disable the
 * confirm and select-all controls. Tapping "more" on a folder opens SafePhotoMoreFromAddActivity
 * with request code 1003, and the result is written back into the adapter. The resultReceived flag
 * then stops the next onResume from reloading and wiping that selection. Confirm hides the
 * selected files, returns RESULT_OK and finishes.
 */
package com.torsavio.security.clean.ui.privatePhoto.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.FolderListAdapter;
import unnamed.PrivateFileManager;

public class SafePhotoAddActivity extends AppCompatActivity {
    /**
     * Holds "Photo" or whatever the caller passed; a missing or empty extra falls back to "Photo".
     */
    private String fileType;

    private View confirmButton;
    private AppCompatImageView selectAllToggle;

    /**
     * Tracks only the select-all toggle's own state: each tap flips it, and other changes to the
     * adapter's selection do not update it.
     */
    private boolean allSelected = false;
    private FolderListAdapter adapter;
    // Set when returning from SafePhotoMoreFromAddActivity, so that onResume skips one reload
    private boolean resultReceived = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_photo_add_activity);

        Toolbar toolbar = findViewById(R.id.safe_photo_add_toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();

        fileType = intent.getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(fileType)) {
            fileType = "Photo";
        }
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // Any value other than "Photo", including unknown types, gets the video title.
            if (TextUtils.equals(fileType, "Photo")) {
                actionBar.setTitle(R.string.safe_photo_photo);
            } else {
                actionBar.setTitle(R.string.safe_photo_video);
            }
        }

        // The listener is built before confirmButton and selectAllToggle are looked up below, so
        // its callbacks assume the adapter does not fire them before onCreate has assigned those
        // views.
        adapter = new FolderListAdapter(this, fileType, new FolderListAdapter.Listener() {
            @Override
            public void onMoreClick(int folderIndex, ArrayList<Integer> selectedFolders) {
                Intent intent = new Intent(SafePhotoAddActivity.this, SafePhotoMoreFromAddActivity.class);
                intent.putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType);
                intent.putExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", folderIndex);
                intent.putIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST", selectedFolders);
                // Request code 1003 is matched in onActivityResult, and the child sends back the
                // folder index and index list under these same extra keys.
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onSelectedCountChanged(int selectedCount) {
                // Confirm is clickable only while at least one item is selected, so a count of
                // zero disables it.
                if (selectedCount > 0) {
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setClickable(false);
                }
            }

            @Override
            public void onItemChanged(int folderIndex, int fileIndex) {
            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                // Confirm and select-all are switched together, so while the adapter is disabled
                // neither can be used.
                if (enabled) {
                    confirmButton.setClickable(true);
                    selectAllToggle.setClickable(true);
                } else {
                    confirmButton.setClickable(false);
                    selectAllToggle.setClickable(false);
                }
            }

            @Override
            public void onChanged() {

            }
        });
        // Selection mode is on from the start because this screen exists only to choose files.
        adapter.setSelectionMode(true);

        RecyclerView recyclerView = findViewById(R.id.safe_photo_add_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        confirmButton = findViewById(R.id.safe_photo_add_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides exactly what the adapter reports as selected, and RESULT_OK tells the
                // caller something was hidden.
                PrivateFileManager.getInstance().hideFiles(adapter.getSelectedFiles());
                setResult(RESULT_OK);
                finish();
            }
        });

        selectAllToggle = findViewById(R.id.safe_photo_add_select_all);
        selectAllToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then applied: the first tap goes false to true,
                // selects all and shows the checked icon, and the second tap unselects all.
                allSelected = !allSelected;
                if (allSelected) {
                    adapter.selectAll();
                    selectAllToggle.setImageResource(R.drawable.safe_photo_checked);
                } else {
                    adapter.unselectAll();
                    selectAllToggle.setImageResource(R.drawable.safe_photo_unchecked);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Activity results arrive before onResume, so a return from request 1003 skips exactly one
        // reload and clears the flag. First starts and every other resume reload the folders.
        if (!resultReceived) {
            LoadPhotosTask task = new LoadPhotosTask(this, fileType);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Returning with a result: keep the current selection instead of reloading
            resultReceived = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003) {
            // The flag is set for any result from 1003, including a cancel, so the reload is
            // skipped even when nothing changed.
            resultReceived = true;

            if (resultCode == RESULT_OK) {
                // The folder index defaults to 0 if the extra is absent.
                int folderIndex = data.getIntExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", 0);
                ArrayList<Integer> selectedFolders = data
                        .getIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST");
                adapter.updateFolderSelection(folderIndex, selectedFolders);
            }
        }
    }

    /**
     * The class is static and holds the activity only weakly, so a pending load keeps no strong
     * reference to the screen.
     */
    static final class LoadPhotosTask extends AsyncTask {
        private final WeakReference<SafePhotoAddActivity> activityRef;
        private final String fileType;

        LoadPhotosTask(SafePhotoAddActivity activity, String fileType) {
            this.activityRef = new WeakReference<SafePhotoAddActivity>(activity);
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            SafePhotoAddActivity activity = activityRef.get();
            if (null != activity) {
                if (activity.isFinishing()) {
                    return;
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // "Photo" loads photo folders and "Video" loads video folders. Any other type yields
            // null, which onPostExecute passes to setFolders as is.
            if (TextUtils.equals(fileType, "Photo")) {
                return PrivateFileManager.getInstance().loadPhotoFoldersToAdd();
            } else if (TextUtils.equals(fileType, "Video")) {
                return PrivateFileManager.getInstance().loadVideoFoldersToAdd();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            SafePhotoAddActivity activity = activityRef.get();
            // Drops the result if the activity was collected or is finishing.
            if (null == activity || activity.isFinishing()) {
                return;
            }

            activityRef.get().adapter.setFolders((List) o);
        }
    }
}
