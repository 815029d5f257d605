/*
 * Holds the views of one result row (an icon, app name, package name, description text and two
 * tappable text actions); the constructor keeps the root view and has ButterKnife fill the other
 * fields.
 */
package com.torsavio.security.clean.ui.scan.scanresult.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ScanResultVirusHolder
  extends RecyclerView.ViewHolder
{
  @BindView(R.id.scan_iv_icon)
  public ImageView icon;
  public View rootView;
  @BindView(R.id.scan_tv_virus_app_name)
  public TextView tvAppName;
  @BindView(R.id.scan_tv_ignore)
  public TextView tvIgnore;
  @BindView(R.id.scan_tv_package_name)
  public TextView tvPackageName;
  @BindView(R.id.scan_tv_uninstall)
  public TextView tvUninstall;
  @BindView(R.id.scan_tv_virus_des)
  public TextView tvVirusDes;
  
  public ScanResultVirusHolder(View itemView)
  {
    super(itemView);
    // Not annotated, so the binding class never sets or clears it; it stays the whole item view.
    rootView = itemView;
    ButterKnife.bind(this, itemView);
  }
}
