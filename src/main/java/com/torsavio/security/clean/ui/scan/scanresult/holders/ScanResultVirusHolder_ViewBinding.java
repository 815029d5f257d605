/*
 * Fills and clears the six annotated view fields of a ScanResultVirusHolder. The constructor looks
 * up each view under the given row root by id and type and stores it in the holder. unbind later
 * nulls those same fields so the holder stops referencing the row's views, and each binding object
 * can be unbound once.
 */
package com.torsavio.security.clean.ui.scan.scanresult.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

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
    // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted label,
    // when the id is missing from the row or its view has another type, so a layout mismatch shows
    // up at bind time.
    paramScanResultVirusHolder.icon = Utils.findRequiredViewAsType(paramView, R.id.scan_iv_icon, "field 'icon'", ImageView.class);
    paramScanResultVirusHolder.tvPackageName = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_package_name, "field 'tvPackageName'", TextView.class);
    paramScanResultVirusHolder.tvAppName = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_virus_app_name, "field 'tvAppName'", TextView.class);
    paramScanResultVirusHolder.tvVirusDes = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_virus_des, "field 'tvVirusDes'", TextView.class);
    paramScanResultVirusHolder.tvIgnore = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_ignore, "field 'tvIgnore'", TextView.class);
    paramScanResultVirusHolder.tvUninstall = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_uninstall, "field 'tvUninstall'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ScanResultVirusHolder localScanResultVirusHolder = target;
    if (localScanResultVirusHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a second unbind hit the check above and throw;
    // rootView is left untouched.
    target = null;
    localScanResultVirusHolder.icon = null;
    localScanResultVirusHolder.tvPackageName = null;
    localScanResultVirusHolder.tvAppName = null;
    localScanResultVirusHolder.tvVirusDes = null;
    localScanResultVirusHolder.tvIgnore = null;
    localScanResultVirusHolder.tvUninstall = null;
  }
}
