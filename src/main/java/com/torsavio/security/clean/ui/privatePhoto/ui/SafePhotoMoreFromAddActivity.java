/*
 * Shows the files of one add-candidate folder in a four-column grid so the user can refine the
 * pick, starting from the index list SafePhotoAddActivity passed in. The folder is read from
 * PrivateFileManager's photo or video folders-to-add list at the given folder index.
 * FileGridAdapter reports changes in the selected count, which drive the confirm button and the
 * count text. Confirm returns the folder index and the adapter's selected indexes with RESULT_OK.
 * Home or back finish without a result, which the caller sees as a cancel.
 */
package com.torsavio.security.clean.ui.privatePhoto.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileGridAdapter;
import unnamed.PathUtils;
import unnamed.PrivateFile;
import unnamed.PrivateFileManager;
import unnamed.PrivateFolder;

public class SafePhotoMoreFromAddActivity extends AppCompatActivity {
    private String fileType;

    private TextView countText;
    private View confirmButton;
    private AppCompatImageView selectAllToggle;

    /**
     * Starts false whatever was preselected, so the first tap always selects all.
     */
    private boolean allSelected;

    private FileGridAdapter adapter;

    private List<PrivateFile> files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.safe_photo_more_from_add_activity);

        Intent intent = getIntent();

        fileType = intent.getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        if (TextUtils.isEmpty(fileType)) {
            fileType = "Photo";
        }

        Toolbar toolbar = findViewById(R.id.safe_photo_more_toolbar);
        setSupportActionBar(toolbar);

        List<PrivateFolder> folders;
        if (TextUtils.equals(fileType, "Photo")) {
            // Uses the get methods for the folder lists, not the load methods that the add
            // screen's task calls.
            folders = PrivateFileManager.getInstance().getPhotoFoldersToAdd();
        } else if (TextUtils.equals(fileType, "Video")) {
            folders = PrivateFileManager.getInstance().getVideoFoldersToAdd();
        } else {
            // Any type other than "Photo" or "Video" leaves onCreate with the grid and buttons
            // unset.
            return;
        }

        // Defaults to 0 when absent, and the same index is sent back unchanged so the caller
        // updates the same folder.
        int folderIndex = intent.getIntExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", 0);
        files = folders.get(folderIndex).files;

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(PathUtils.getFolderName(folders.get(folderIndex).path));
        }

        List<Integer> selectedFiles = intent.getIntegerArrayListExtra(
                "BUNDLE_EXTRA_KEY_FILE_INDEX_LIST");
        // A missing list is treated as no preselected files.
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }

        // The listener reaches confirmButton and countText, which are assigned below, so it
        // assumes no callback fires during construction.
        adapter = new FileGridAdapter(this, fileType, files, selectedFiles,
                new FileGridAdapter.Listener() {
                    @Override
                    public void onSelectedCountChanged(int selectedCount) {
                        if (selectedCount > 0) {
                            confirmButton.setClickable(true);
                        } else {
                            confirmButton.setClickable(false);
                        }
                        updateSelectedCount(selectedCount);
                    }

                    @Override
                    public void onEnabledChanged(boolean enabled) { }

                    @Override
                    public void onChanged() { }

                    @Override
                    public void onItemClick(int position) { }
                });
        adapter.setSelectionMode(true);

        RecyclerView recyclerView = findViewById(R.id.safe_photo_more_list);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        confirmButton = findViewById(R.id.safe_photo_more_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm with nothing selected does nothing, on top of being unclickable when the
                // count reaches zero.
                if (!adapter.getSelectedFiles().isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_EXTRA_KEY_FOLDER_INDEX", folderIndex);
                    intent.putIntegerArrayListExtra("BUNDLE_EXTRA_KEY_FILE_INDEX_LIST",
                            adapter.getSelectedIndexes());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        countText = findViewById(R.id.safe_photo_more_count);
        // Shows the preselected count before any adapter callback: three passed indexes show the
        // count text for 3.
        updateSelectedCount(selectedFiles.size());

        selectAllToggle = findViewById(R.id.safe_photo_more_select_all);
        selectAllToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateSelectedCount(int size) {
        Resources res = getResources();
        // The count is formatted into the string resource as its argument.
        String text = res.getString(R.string.safe_photo_selected_count, size);
        countText.setText(text);
    }
}
