/*
 * Binds a folder's file thumbnails to a grid and records picks by position. The selection list is
 * the caller's own object, so toggles, selectAll and unselectAll write straight into it and the
 * caller sees them without a copy. getSelectedIndexes and getSelectedFiles read it back in grid
 * order. setSelectionMode must be called to show the checks, and each change calls
 * notifyDataSetChanged to rebind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torsavio.security.clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the files of one folder. In selection mode each tap flips the file's check; the
 * selection is the list of file indexes handed in, changed in place.
 */
public class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.Holder> {

    public interface Listener {
        void onSelectedCountChanged(int selectedCount);

        void onEnabledChanged(boolean enabled);

        void onChanged();

        void onItemClick(int position);
    }

    private final Context context;
    private final String fileType;
    private final List<PrivateFile> files;
    /**
     * Holds positions in files, in the order they were picked; it is not this adapter's own list.
     */
    private final List<Integer> selected;
    private final Listener listener;
    private boolean selectionMode;

    public FileGridAdapter(Context context, String fileType, List<PrivateFile> files,
                           List<Integer> selectedIndexes, Listener listener) {
        this.context = context;
        this.fileType = fileType;
        this.files = files;
        this.selected = selectedIndexes;
        this.listener = listener;
    }

    public void setSelectionMode(boolean on) {
        selectionMode = on;
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Clearing first keeps each index once: with 3 files the list ends as [0, 1, 2], whatever
        // it held before.
        selected.clear();
        for (int i = 0; i < files.size(); i++) {
            selected.add(i);
        }
        notifyDataSetChanged();
        listener.onSelectedCountChanged(selected.size());
        listener.onChanged();
    }

    public void unselectAll() {
        selected.clear();
        notifyDataSetChanged();
        listener.onSelectedCountChanged(0);
        listener.onChanged();
    }

    public ArrayList<Integer> getSelectedIndexes() {
        // Sorted copy: picks made in the order 3, 0, 2 come back as [0, 2, 3], and changing the
        // result does not touch the selection.
        ArrayList<Integer> indexes = new ArrayList<>(selected);
        Collections.sort(indexes);
        return indexes;
    }

    public List<PrivateFile> getSelectedFiles() {
        List<PrivateFile> result = new ArrayList<>();
        for (int index : getSelectedIndexes()) {
            result.add(files.get(index));
        }
        return result;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.safe_photo_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Glide.with(context).load(new File(files.get(position).path)).centerCrop().into(holder.thumb);
        // The play badge shows only when fileType is exactly "Video"; TextUtils.equals also copes
        // with a null type.
        holder.play.setVisibility(TextUtils.equals(fileType, "Video") ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(selected.contains(position)
                ? R.drawable.safe_photo_checked : R.drawable.safe_photo_unchecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because rows can
                // move. NO_POSITION means the row is being removed or laid out, so the tap is
                // ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                if (selectionMode) {
                    // Integer.valueOf makes remove drop the value rather than the element at that
                    // index. If the value was absent, the index is added, so each tap flips it.
                    if (!selected.remove(Integer.valueOf(index))) {
                        selected.add(index);
                    }
                    notifyItemChanged(index);
                    listener.onSelectedCountChanged(selected.size());
                }
                // Reported in both modes; in selection mode it comes after the flip.
                listener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView play;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.safe_photo_file_thumb);
            play = itemView.findViewById(R.id.safe_photo_file_play);
            check = itemView.findViewById(R.id.safe_photo_file_check);
        }
    }
}
