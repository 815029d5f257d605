package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.scan.rtp.RTPShowPassAppHolder;

import java.util.List;

/**
 * Rows of the apps that passed the real-time scan: icon, name and, once known, size. The lists
 * are the activity's own: sizes fills in later, in the packages' order.
 */
public class RTPShowPassAdapter extends RecyclerView.Adapter<RTPShowPassAppHolder> {

    private final Context context;
    private final List<String> packages;
    private final List<String> sizes;

    public RTPShowPassAdapter(Context context, List<String> packages, List<String> sizes) {
        this.context = context;
        this.packages = packages;
        this.sizes = sizes;
    }

    @Override
    public RTPShowPassAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RTPShowPassAppHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rtp_show_pass_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RTPShowPassAppHolder holder, int position) {
        WhiteListAdapter.bindApp(context, packages.get(position), holder.iv_icon, holder.tv_appName);
        holder.tv_appSize.setText(position < sizes.size() ? sizes.get(position) : "");
    }

    @Override
    public int getItemCount() {
        return packages == null ? 0 : packages.size();
    }
}
