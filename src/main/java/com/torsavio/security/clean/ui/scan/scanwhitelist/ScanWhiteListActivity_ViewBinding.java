/*
 * Binds and unbinds the toolbar, RecyclerView and empty-state text of ScanWhiteListActivity. The
 * one-argument constructor uses the window's decor view as the root, so it finds the views only
 * after the layout has been set.
 */
package com.torsavio.security.clean.ui.scan.scanwhitelist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanWhiteListActivity_ViewBinding
  implements Unbinder
{
  private ScanWhiteListActivity target;
  
  @UiThread
  public ScanWhiteListActivity_ViewBinding(ScanWhiteListActivity paramScanWhiteListActivity)
  {
    this(paramScanWhiteListActivity, paramScanWhiteListActivity.getWindow().getDecorView());
  }
  
  @UiThread
  public ScanWhiteListActivity_ViewBinding(ScanWhiteListActivity paramScanWhiteListActivity, View paramView)
  {
    target = paramScanWhiteListActivity;
    // Each lookup throws IllegalStateException if its id is missing or the view has another type;
    // during onCreate that exception stops the activity from starting.
    paramScanWhiteListActivity.toolbar = Utils.findRequiredViewAsType(paramView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    paramScanWhiteListActivity.recyclerView = Utils.findRequiredViewAsType(paramView, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    paramScanWhiteListActivity.tv_scanWhiteListEmpty = Utils.findRequiredViewAsType(paramView, R.id.scan_tv_white_list_empty, "field 'tv_scanWhiteListEmpty'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ScanWhiteListActivity localScanWhiteListActivity = target;
    if (localScanWhiteListActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any second unbind throw; the three fields are then released so
    // the activity no longer holds its views.
    target = null;
    localScanWhiteListActivity.toolbar = null;
    localScanWhiteListActivity.recyclerView = null;
    localScanWhiteListActivity.tv_scanWhiteListEmpty = null;
  }
}
