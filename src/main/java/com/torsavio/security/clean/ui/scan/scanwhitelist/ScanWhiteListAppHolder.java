/*
 * Holds the icon and app-name views of one white-list row, which ButterKnife fills from the
 * annotated ids.
 */
package com.torsavio.security.clean.ui.scan.scanwhitelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ScanWhiteListAppHolder
  extends RecyclerView.ViewHolder
{
  @BindView(R.id.scan_iv_icon)
  public ImageView iv_icon;
  @BindView(R.id.scan_tv_app_name)
  public TextView tv_appName;
  
  public ScanWhiteListAppHolder(View itemView)
  {
    super(itemView);
    // The row layout must contain both ids, or binding fails.
    ButterKnife.bind(this, itemView);
  }
}
