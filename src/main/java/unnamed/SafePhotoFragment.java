/*
 * Builds one vault tab from PrivateFileManager's hidden folders, shown through a FolderListAdapter
 * in a vertical list. The file type from the arguments picks the folders that are read and the
 * extra passed to the add and detail screens. Unhide and delete run the manager on the picked
 * files, then read the folders again and ask the home activity to leave selection mode. A
 * RESULT_OK from the add or detail screen refreshes every tab through the home activity when it
 * hosts this fragment, and otherwise only this one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.privatePhoto.ui.SafePhotoAddActivity;
import com.torsavio.security.clean.ui.privatePhoto.ui.SafePhotoDetailActivity;
import com.torsavio.security.clean.ui.privatePhoto.ui.SafePhotoHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the vault: the hidden files of one type ("Photo" or "Video") by the folder they came
 * from. A file opens the detail pager; Add opens the picker. In selection mode taps pick files and
 * a bar unhides or deletes the picked ones.
 */
public class SafePhotoFragment extends Fragment {
    private static final String ARG_FILE_TYPE = "INTENT_EXTRA_KEY_FILE_TYPE";
    private static final int REQUEST_ADD = 1001;
    private static final int REQUEST_DETAIL = 1002;

    private String fileType;
    private FolderListAdapter adapter;
    private View selectionBar;
    private View addButton;
    private View emptyText;
    /**
     * May be set before the view exists; onCreateView applies it once the adapter is built.
     */
    private boolean selectionMode;

    /**
     * The type should be "Photo" or "Video"; refresh treats any value other than "Video" as
     * photos.
     */
    public static SafePhotoFragment newInstance(String type) {
        SafePhotoFragment fragment = new SafePhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing key both fall back to "Photo".
        fileType = getArguments() == null ? "Photo" : getArguments().getString(ARG_FILE_TYPE, "Photo");
        View view = inflater.inflate(R.layout.safe_photo_fragment, container, false);
        selectionBar = view.findViewById(R.id.safe_photo_fragment_bar);
        addButton = view.findViewById(R.id.safe_photo_fragment_add);
        emptyText = view.findViewById(R.id.safe_photo_fragment_empty);

        // Only the file tap and the enabled change act; the other three callbacks are left empty.
        adapter = new FolderListAdapter(requireActivity(), fileType, new FolderListAdapter.Listener() {
            @Override
            public void onMoreClick(int folderIndex, ArrayList<Integer> selectedFolders) { }

            @Override
            public void onSelectedCountChanged(int selectedCount) { }

            @Override
            public void onItemChanged(int folderIndex, int fileIndex) {
                // In selection mode a tap does nothing here, so the detail pager opens only
                // outside it.
                if (!selectionMode) {
                    Intent intent = new Intent(getActivity(), SafePhotoDetailActivity.class);
                    intent.putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType);
                    intent.putExtra("INTENT_EXTRA_KEY_FOLDER_INDEX", folderIndex);
                    intent.putExtra("INTENT_EXTRA_KEY_FILE_INDEX", fileIndex);
                    // Opened for a result so that changes made in the pager reach this list
                    // through onActivityResult.
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                // enabled false shows the empty text; enabled true hides it.
                emptyText.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onChanged() { }
        });
        adapter.setShowAll(true);
        RecyclerView list = view.findViewById(R.id.safe_photo_fragment_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SafePhotoAddActivity.class);
                intent.putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType);
                // Opened for a result so that newly hidden files show once the picker returns
                // RESULT_OK.
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
        view.findViewById(R.id.safe_photo_fragment_unhide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is taken at the tap, so the dialog acts on the files picked at
                // that moment; an empty pick opens no dialog.
                final List<PrivateFile> files = adapter.getSelectedFiles();
                if (!files.isEmpty()) {
                    ConfirmDialogs.showUnhideDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // The work is handed to the dialog as a Runnable; afterAction then
                            // reads the folders again so the moved files leave the list.
                            PrivateFileManager.getInstance().unhideFiles(files);
                            afterAction();
                        }
                    });
                }
            }
        });
        view.findViewById(R.id.safe_photo_fragment_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<PrivateFile> files = adapter.getSelectedFiles();
                if (!files.isEmpty()) {
                    ConfirmDialogs.showDeleteDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // deleteFiles logs each file it cannot delete and goes on with the
                            // rest, so the refreshed list still shows any that stayed.
                            PrivateFileManager.getInstance().deleteFiles(files);
                            afterAction();
                        }
                    });
                }
            }
        });

        // Applies a mode set before the view existed and shows either the bar or Add to match it.
        setSelectionMode(selectionMode);
        // Reads the folders at once, so the tab is filled the first time it shows.
        refresh();
        return view;
    }

    /** Picks are dropped when the mode ends; Add shows only outside selection mode. */
    public void setSelectionMode(boolean on) {
        selectionMode = on;
        // Before onCreateView only the flag is kept; the views it would change do not exist yet.
        if (adapter == null) {
            return;
        }
        adapter.setSelectionMode(on);
        selectionBar.setVisibility(on ? View.VISIBLE : View.GONE);
        addButton.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /** Reads the hidden folders again. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        // TextUtils.equals also accepts a null fileType, which then reads photos.
        if (TextUtils.equals(fileType, "Video")) {
            adapter.setFolders(PrivateFileManager.getInstance().getHiddenVideoFolders());
        } else {
            adapter.setFolders(PrivateFileManager.getInstance().getHiddenPhotoFolders());
        }
    }

    private void afterAction() {
        refresh();
        // Selection mode is ended only when the host is SafePhotoHomeActivity; any other host
        // keeps its current mode.
        if (getActivity() instanceof SafePhotoHomeActivity) {
            ((SafePhotoHomeActivity) getActivity()).setSelectionMode(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (getActivity() instanceof SafePhotoHomeActivity) {
                ((SafePhotoHomeActivity) getActivity()).refreshAll();
            } else {
                refresh();
            }
        }
    }
}
