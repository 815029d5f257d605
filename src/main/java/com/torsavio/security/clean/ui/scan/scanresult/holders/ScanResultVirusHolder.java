package com.torsavio.security.clean.ui.scan.scanresult.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row holder for a virus scan result. The annotated fields stay null until ButterKnife.bind runs
 * in the constructor.
 */
public class ScanResultVirusHolder
  extends RecyclerView.ViewHolder
{
  @BindView(2131362436)
  public ImageView icon;
  /**
   * Not annotated, so the constructor sets it by hand to the item view.
   */
  public View rootView;
  @BindView(2131363830)
  public TextView tvAppName;
  @BindView(2131363855)
  public TextView tvIgnore;
  @BindView(2131363870)
  public TextView tvPackageName;
  @BindView(2131363894)
  public TextView tvUninstall;
  @BindView(2131363903)
  public TextView tvVirusDes;
  
  public ScanResultVirusHolder(View paramView)
  {
    super(paramView);
    rootView = paramView;
    ButterKnife.bind(this, paramView);
  }
}
