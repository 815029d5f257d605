/*
 * Feeds a RecyclerView from a list of ApplicationInfo. Each entry gets one guide cell. On bind the
 * cell shows either the app's icon, looked up through the package manager, or the "more" text when
 * the entry is null. The list is held by reference and replaced whole through setData.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import java.util.List;

/**
 * Icons of locked apps for the app lock guide; a null entry is the "more" cell.
 */
public class LockedAppAdapter extends RecyclerView.Adapter<LockedAppAdapter.Holder> {

    private final Context context;
    private List<ApplicationInfo> data;

    public LockedAppAdapter(Context context, List<ApplicationInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ApplicationInfo> data) {
        this.data = data;
        // No diff is worked out; every cell is rebound, which is enough for a short list of icons.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_applock_guide_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ApplicationInfo info = data.get(position);
        // Both views are set on every bind because holders are reused. A cell that showed "more"
        // may next show an icon, and the reverse, so setting only one view would leave stale
        // content.
        holder.icon.setVisibility(info == null ? View.GONE : View.VISIBLE);
        holder.more.setVisibility(info == null ? View.VISIBLE : View.GONE);
        if (info != null) {
            // Loaded on the main thread at each bind, not cached.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(info));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty one shows no cells.
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView more;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.applock_iv_icon);
            more = itemView.findViewById(R.id.applock_tv_more);
        }
    }
}
