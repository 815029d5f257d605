/*
 * Lists the white-listed packages in a RecyclerView, one row per package with its icon and label.
 * loadItems copies the current list from WhiteListManager into the adapter's own list and redraws
 * every row. getItems hands out that same list, so a caller that changes it must also notify the
 * adapter. bindApp is static so that other rows can show an app the same way.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.scan.scanwhitelist.ScanWhiteListAppHolder;

import java.util.ArrayList;
import java.util.List;

/** Rows of the scan white list: each package's icon and name. */
public class WhiteListAdapter extends RecyclerView.Adapter<ScanWhiteListAppHolder> {

    private final Context context;
    /**
     * A snapshot of the white list taken by loadItems, not the stored list itself.
     */
    private final List<String> items = new ArrayList<>();

    public WhiteListAdapter(Context context) {
        this.context = context;
    }

    public void loadItems() {
        items.clear();
        items.addAll(WhiteListManager.getPackages());
        // The whole list may change, so every row is redrawn.
        notifyDataSetChanged();
    }

    /** The live list shown; whoever changes it notifies this adapter. */
    public List<String> getItems() {
        return items;
    }

    @Override
    public ScanWhiteListAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScanWhiteListAppHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_white_list_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ScanWhiteListAppHolder holder, int position) {
        // Uses the adapter's context for the package lookup, not the row view's.
        bindApp(context, items.get(position), holder.iv_icon, holder.tv_appName);
    }

    /** An app row's icon and name, or the default icon and the bare package when it is gone. */
    static void bindApp(Context context, String packageName, ImageView icon, TextView name) {
        PackageManager pm = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is no longer installed, which leads to
            // the fallback row.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            icon.setImageDrawable(info.loadIcon(pm));
            name.setText(info.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(pm.getDefaultActivityIcon());
            name.setText(packageName);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
