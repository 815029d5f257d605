/*
 * Holds the three views of a Wi-Fi result row (an icon, a threat text and a tip text), which
 * ButterKnife fills from the annotated ids.
 */
package com.torsavio.security.clean.ui.scan.scanresult.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ScanResultWifiHolder
  extends RecyclerView.ViewHolder
{
  @BindView(R.id.scan_iv_icon)
  public ImageView iv_icon;
  @BindView(R.id.scan_tv_wifi_threat)
  public TextView tv_WifiThreat;
  @BindView(R.id.scan_tv_tip)
  public TextView tv_tip;
  
  public ScanResultWifiHolder(View itemView)
  {
    super(itemView);
    // Binds against itemView, so the row layout must contain all three ids.
    ButterKnife.bind(this, itemView);
  }
}
