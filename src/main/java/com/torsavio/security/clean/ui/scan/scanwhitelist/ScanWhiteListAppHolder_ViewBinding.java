/*
 * Fills and clears the two annotated view fields of a ScanWhiteListAppHolder: the constructor
 * finds them under the row by id and type, and unbind nulls them.
 */
package com.torsavio.security.clean.ui.scan.scanwhitelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanWhiteListAppHolder_ViewBinding
  implements Unbinder
{
  private ScanWhiteListAppHolder target;
  
  @UiThread
  public ScanWhiteListAppHolder_ViewBinding(ScanWhiteListAppHolder paramScanWhiteListAppHolder, View paramView)
  {
    target = paramScanWhiteListAppHolder;
    // Throws IllegalStateException, naming the field, when the id is missing or the view is not an
    // ImageView.
    paramScanWhiteListAppHolder.iv_icon = Utils.findRequiredViewAsType(paramView, R.id.scan_iv_icon, "field 'iv_icon'", ImageView.class);
    paramScanWhiteListAppHolder.tv_appName = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_app_name, "field 'tv_appName'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ScanWhiteListAppHolder localScanWhiteListAppHolder = target;
    if (localScanWhiteListAppHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Set to null first so a repeated unbind throws instead of clearing again.
    target = null;
    localScanWhiteListAppHolder.iv_icon = null;
    localScanWhiteListAppHolder.tv_appName = null;
  }
}
