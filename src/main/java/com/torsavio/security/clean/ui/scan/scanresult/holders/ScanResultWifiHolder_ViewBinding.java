/*
 * Fills and clears the three annotated view fields of a ScanResultWifiHolder. The constructor
 * finds each view under the row by id and type, and unbind nulls them; unbind can succeed only
 * once per binding object.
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

public class ScanResultWifiHolder_ViewBinding
  implements Unbinder
{
  private ScanResultWifiHolder target;
  
  @UiThread
  public ScanResultWifiHolder_ViewBinding(ScanResultWifiHolder paramScanResultWifiHolder, View paramView)
  {
    target = paramScanResultWifiHolder;
    // Each lookup throws IllegalStateException when its id is absent or its view has a different
    // type.
    paramScanResultWifiHolder.iv_icon = Utils.findRequiredViewAsType(paramView, R.id.scan_iv_icon, "field 'iv_icon'", ImageView.class);
    paramScanResultWifiHolder.tv_WifiThreat = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_wifi_threat, "field 'tv_WifiThreat'", TextView.class);
    paramScanResultWifiHolder.tv_tip = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_tip, "field 'tv_tip'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ScanResultWifiHolder localScanResultWifiHolder = target;
    if (localScanResultWifiHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // After this, a repeat call finds target null and throws.
    target = null;
    localScanResultWifiHolder.iv_icon = null;
    localScanResultWifiHolder.tv_WifiThreat = null;
    localScanResultWifiHolder.tv_tip = null;
  }
}
