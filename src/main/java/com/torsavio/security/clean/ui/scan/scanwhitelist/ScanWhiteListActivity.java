/*
 * Shows the packages in the scan white list and lets the user remove one by swiping its row.
 * onCreate first builds and loads the adapter and records the package count from WhiteListManager,
 * then inflates the layout, binds the views, and sets up the toolbar, the list and an
 * ItemTouchHelper. Each swipe removes the package from WhiteListManager and from the adapter's
 * item list, marks the white list as changed, and shows the empty text once the list is empty.
 */
package com.torsavio.security.clean.ui.scan.scanwhitelist;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

import java.util.List;

import unnamed.ClickGuard;
import unnamed.WhiteListAdapter;
import unnamed.WhiteListManager;

public class ScanWhiteListActivity
  extends BaseActivity
{
  private ActionBar actionBar;
  private WhiteListAdapter adapter;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  /**
   * Package count read in loadWhiteList; initViews uses it only to decide whether to show the
   * empty text at start.
   */
  private int whiteListCount;
  @BindView(R.id.scan_tv_white_list_empty)
  TextView tv_scanWhiteListEmpty;
  
  public ScanWhiteListActivity() {}
  
  private void initViews()
  {
    RecyclerView.LayoutManager layoutManager;
    setContentView(R.layout.activity_scan_white_list);
    // Comes after setContentView because the bound views are looked up in the window's view tree,
    // which holds no layout until one is set.
    ButterKnife.bind(this);
    if (whiteListCount == 0) {
      tv_scanWhiteListEmpty.setVisibility(View.VISIBLE);
    }
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setTitle(R.string.scan_white_list_title);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    // Gives the swipe callback the adapter plus the list from adapter.getItems(); onSwiped removes
    // entries from that list by adapter position.
    new ItemTouchHelper(new WhiteListSwipeCallback(adapter, adapter.getItems())).attachToRecyclerView(recyclerView);
  }
  
  private void loadWhiteList()
  {
    whiteListCount = WhiteListManager.getPackages().size();
    adapter = new WhiteListAdapter(getBaseContext());
    adapter.loadItems();
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // Called right after super.finish() so the exit uses these animations on every path that goes
    // through finish, including the up button.
    overridePendingTransition(android.R.anim.fade_in, R.anim.scan_white_list_exit);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Order matters: initViews reads whiteListCount and calls adapter.getItems(), so with the
    // calls swapped adapter would still be null.
    loadWhiteList();
    initViews();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // For this item, finish only if ClickGuard did not flag the up action as a repeat. Other
    // items go to the superclass.
    if ((item.getItemId() == android.R.id.home) && (!ClickGuard.isFastClick(this)))
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  // Swiping an entry to either side removes it from the white list
  class WhiteListSwipeCallback
    extends ItemTouchHelper.Callback
  {
    private WhiteListAdapter adapter;
    private List<String> whiteList;
    
    public WhiteListSwipeCallback(WhiteListAdapter adapter, List whiteList)
    {
      this.adapter = adapter;
      this.whiteList = whiteList;
    }
    
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
      return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }
    
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
      // With drag flags at 0 no row can be dragged, so returning false here only reports that
      // nothing moved.
      return false;
    }
    
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
      int position = viewHolder.getAdapterPosition();
      // Reads the package before the local removal below; after whiteList.remove the same index
      // would point at the next entry, or past the end for the last row.
      WhiteListManager.remove(whiteList.get(position));
      WhiteListManager.setChanged(ScanWhiteListActivity.this, true);
      whiteList.remove(position);
      // Called after the list shrinks, so the row animates out at the same position the removal
      // used.
      adapter.notifyItemRemoved(position);
      // The empty text appears when the last entry is swiped away.
      if (whiteList.size() == 0) {
        tv_scanWhiteListEmpty.setVisibility(View.VISIBLE);
      }
    }
  }
}
