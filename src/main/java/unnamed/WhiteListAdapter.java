package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.scan.scanwhitelist.ScanWhiteListAppHolder;

import java.util.ArrayList;
import java.util.List;

/** Rows of the scan white list: each package's icon and name. */
public class WhiteListAdapter extends RecyclerView.Adapter<ScanWhiteListAppHolder> {

    private final Context context;
    private final List<String> items = new ArrayList<>();

    public WhiteListAdapter(Context context) {
        this.context = context;
    }

    public void loadItems() {
        items.clear();
        items.addAll(WhiteListManager.getPackages());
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
        String packageName = items.get(position);
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            holder.iv_icon.setImageDrawable(info.loadIcon(pm));
            holder.tv_appName.setText(info.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            holder.iv_icon.setImageDrawable(pm.getDefaultActivityIcon());
            holder.tv_appName.setText(packageName);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
