/*
 * Holds one row of the passed-apps list; its icon, app name and size views are bound from the row
 * view at construction, so the adapter can fill them directly.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RTPShowPassAppHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.scan_iv_icon)
    public ImageView iv_icon;
    @BindView(R.id.scan_tv_app_name)
    public TextView tv_appName;
    @BindView(R.id.scan_tv_app_size)
    public TextView tv_appSize;

    public RTPShowPassAppHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
