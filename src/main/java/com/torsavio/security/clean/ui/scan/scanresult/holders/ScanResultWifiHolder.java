package com.torsavio.security.clean.ui.scan.scanresult.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row holder for a Wi-Fi result. Unlike the virus holder it keeps no rootView, and its fields are
 * null until ButterKnife.bind runs.
 */
public class ScanResultWifiHolder
  extends RecyclerView.ViewHolder
{
  @BindView(2131362436)
  public ImageView iv_icon;
  @BindView(2131363907)
  public TextView tv_WifiThreat;
  @BindView(2131363888)
  public TextView tv_tip;
  
  public ScanResultWifiHolder(View paramView)
  {
    super(paramView);
    ButterKnife.bind(this, paramView);
  }
}
