package com.torsavio.security.clean.ui.scan.scanresult.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanResultVirusHolder_ViewBinding
  implements Unbinder
{
  private ScanResultVirusHolder target;
  
  @UiThread
  public ScanResultVirusHolder_ViewBinding(ScanResultVirusHolder paramScanResultVirusHolder, View paramView)
  {
    target = paramScanResultVirusHolder;
    // Each lookup throws if the view is missing or has another type, and names the field in the
    // message.
    paramScanResultVirusHolder.icon = Utils.findRequiredViewAsType(paramView, 2131362436, "field 'icon'", ImageView.class);
    paramScanResultVirusHolder.tvPackageName = Utils.findRequiredViewAsType(paramView, 2131363870, "field 'tvPackageName'", TextView.class);
    paramScanResultVirusHolder.tvAppName = Utils.findRequiredViewAsType(paramView, 2131363830, "field 'tvAppName'", TextView.class);
    paramScanResultVirusHolder.tvVirusDes = Utils.findRequiredViewAsType(paramView, 2131363903, "field 'tvVirusDes'", TextView.class);
    paramScanResultVirusHolder.tvIgnore = Utils.findRequiredViewAsType(paramView, 2131363855, "field 'tvIgnore'", TextView.class);
    paramScanResultVirusHolder.tvUninstall = Utils.findRequiredViewAsType(paramView, 2131363894, "field 'tvUninstall'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ScanResultVirusHolder localScanResultVirusHolder = target;
    // A second unbind throws instead of clearing twice. target is cleared before the fields.
    if (localScanResultVirusHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    localScanResultVirusHolder.icon = null;
    localScanResultVirusHolder.tvPackageName = null;
    localScanResultVirusHolder.tvAppName = null;
    localScanResultVirusHolder.tvVirusDes = null;
    localScanResultVirusHolder.tvIgnore = null;
    localScanResultVirusHolder.tvUninstall = null;
  }
}
