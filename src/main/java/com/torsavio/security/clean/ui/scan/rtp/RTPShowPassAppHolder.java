package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RTPShowPassAppHolder extends RecyclerView.ViewHolder {

    @BindView(2131362436)
    public ImageView iv_icon;
    @BindView(2131363829)
    public TextView tv_appName;
    @BindView(2131363832)
    public TextView tv_appSize;

    public RTPShowPassAppHolder(View itemView) {
        super(itemView);
        // Binds the icon, name and size views from itemView; each is required, so a row layout
        // missing one fails here.
        ButterKnife.bind(this, itemView);
    }


}
