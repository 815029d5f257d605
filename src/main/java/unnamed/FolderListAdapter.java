/*
 * Shows each folder as a titled row with a nested FileGridAdapter, and keeps one selection list
 * per folder in selections, at the same index as the folder. Each bind hands a folder's list to a
 * fresh grid, which changes it in place, and the grid's count reports are replaced by the total
 * over all folders. setFolders must come first because it builds those lists; selection mode,
 * show-all and selectAll then rebind every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Folders with their files in a grid. By default a folder shows its first four files and a "more"
 * link to all of them; setShowAll shows every file and no link. Selections are kept per folder as
 * file indexes.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.Holder> {

    public interface Listener {
        void onMoreClick(int folderIndex, ArrayList<Integer> selectedFolders);

        void onSelectedCountChanged(int selectedCount);

        /** A file was tapped; in selection mode its check has just flipped. */
        void onItemChanged(int folderIndex, int fileIndex);

        /** Whether there is any file to act on, after the folders were set. */
        void onEnabledChanged(boolean enabled);

        void onChanged();
    }

    private static final int PREVIEW_COUNT = 4;

    private final Context context;
    private final String fileType;
    private final Listener listener;
    /**
     * Never null: setFolders swaps a null argument for an empty list.
     */
    private List<PrivateFolder> folders = new ArrayList<>();
    /**
     * Parallel to folders: entry i holds indexes into folders.get(i).files. These may point past
     * the four preview files when they were picked in the full grid.
     */
    private final List<ArrayList<Integer>> selections = new ArrayList<>();
    private boolean selectionMode;
    private boolean showAll;

    public FolderListAdapter(Context context, String fileType, Listener listener) {
        this.context = context;
        this.fileType = fileType;
        this.listener = listener;
    }

    public void setFolders(List<PrivateFolder> folders) {
        this.folders = folders == null ? new ArrayList<PrivateFolder>() : folders;
        selections.clear();
        int fileCount = 0;
        // One empty selection is added per folder while the files are counted, so the two lists
        // stay the same length.
        for (PrivateFolder folder : this.folders) {
            selections.add(new ArrayList<Integer>());
            fileCount += folder.files.size();
        }
        notifyDataSetChanged();
        listener.onChanged();
        // Enabled only when some folder holds files: folders with 0 and 3 files give true, folders
        // with 0 and 0 give false.
        listener.onEnabledChanged(fileCount > 0);
        listener.onSelectedCountChanged(0);
    }

    /** Leaving selection mode drops the selection. */
    public void setSelectionMode(boolean on) {
        selectionMode = on;
        if (!on) {
            // The lists are cleared in place, keeping the same objects the bound grids hold.
            for (List<Integer> selection : selections) {
                selection.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < folders.size(); i++) {
            selections.get(i).clear();
            // Every file is selected, not just the previewed ones: a folder of 10 files shows 4
            // but adds 10 to the count.
            for (int j = 0; j < folders.get(i).files.size(); j++) {
                selections.get(i).add(j);
            }
        }
        notifyDataSetChanged();
        listener.onSelectedCountChanged(selectedCount());
    }

    public void unselectAll() {
        for (List<Integer> selection : selections) {
            selection.clear();
        }
        notifyDataSetChanged();
        listener.onSelectedCountChanged(0);
    }

    /** Replaces the selection of one folder, e.g. with the picks made in its full grid. */
    public void updateFolderSelection(int folderIndex, ArrayList<Integer> fileIndexes) {
        // folderIndex must be a valid folder. The list object is kept and refilled, so grids bound
        // to it see the change.
        ArrayList<Integer> selection = selections.get(folderIndex);
        selection.clear();
        // A null list leaves the folder with nothing selected.
        if (fileIndexes != null) {
            selection.addAll(fileIndexes);
        }
        notifyItemChanged(folderIndex);
        listener.onSelectedCountChanged(selectedCount());
    }

    public List<PrivateFile> getSelectedFiles() {
        List<PrivateFile> result = new ArrayList<>();
        for (int i = 0; i < folders.size(); i++) {
            List<PrivateFile> files = folders.get(i).files;
            for (int j = 0; j < files.size(); j++) {
                // Walking the files rather than the selection returns picks in folder and file
                // order, not in the order they were made, and skips indexes past the end of the
                // folder.
                if (selections.get(i).contains(j)) {
                    result.add(files.get(j));
                }
            }
        }
        return result;
    }

    private int selectedCount() {
        int count = 0;
        for (List<Integer> selection : selections) {
            count += selection.size();
        }
        return count;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.safe_photo_folder_item, parent, false));
        // Four columns match PREVIEW_COUNT, so a preview fills one row.
        holder.files.setLayoutManager(new GridLayoutManager(context, 4));
        // Nested scrolling is off so the inner grid moves with the outer list instead of scrolling
        // on its own.
        holder.files.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        PrivateFolder folder = folders.get(position);
        int count = folder.files.size();
        // The title adds the folder's full file count in brackets, even when only four files are
        // shown.
        holder.name.setText(PathUtils.getFolderName(folder.path) + " (" + count + ")");
        holder.more.setVisibility(showAll ? View.GONE : View.VISIBLE);
        holder.more.setText(context.getString(R.string.safe_photo_more, count));
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    // The folder's selection goes out as a copy, so the receiver cannot change it;
                    // changes come back through updateFolderSelection.
                    listener.onMoreClick(index, new ArrayList<>(selections.get(index)));
                }
            }
        });
        // subList starts at 0, so preview positions equal the folder's file indexes and one
        // selection list serves both views. With 2 files, the preview is files 0 and 1.
        List<PrivateFile> shown = showAll ? folder.files : folder.files.subList(0, Math.min(PREVIEW_COUNT, count));
        // The grid is given this folder's selection list itself, so its toggles write here
        // directly.
        FileGridAdapter grid = new FileGridAdapter(context, fileType, shown, selections.get(position),
                new FileGridAdapter.Listener() {
                    @Override
                    public void onSelectedCountChanged(int selectedCount) {
                        // The grid's own count is replaced by the total over all folders.
                        listener.onSelectedCountChanged(selectedCount());
                    }

                    @Override
                    public void onEnabledChanged(boolean enabled) { }

                    @Override
                    public void onChanged() { }

                    @Override
                    public void onItemClick(int fileIndex) {
                        int index = holder.getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            listener.onItemChanged(index, fileIndex);
                        }
                    }
                });
        // A new grid is built on each bind and takes the current selection mode.
        grid.setSelectionMode(selectionMode);
        holder.files.setAdapter(grid);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView more;
        final RecyclerView files;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.safe_photo_folder_name);
            more = itemView.findViewById(R.id.safe_photo_folder_more);
            files = itemView.findViewById(R.id.safe_photo_folder_files);
        }
    }
}
