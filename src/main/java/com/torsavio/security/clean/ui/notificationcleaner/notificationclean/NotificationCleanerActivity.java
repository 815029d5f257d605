/*
 * Shows a list of NotificationInfo rows that can be swiped away one at a time or cleared all at
 * once, and hosts a native ad with an optional close button. A NotificationCleanPresenter does the
 * work: the activity forwards clean clicks, swipes and each resume to it, and the presenter calls
 * back through the CleanerView methods to fill the adapter, read or remove rows, toggle the clean
 * button or open NotificationGuideActivity. A toolbar menu item opens the cleaner settings screen.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;
import com.torsavio.security.clean.ui.base.ToolBarActivity;
import com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.torsavio.security.clean.ui.permissionguide.NotificationGuideActivity;

import java.util.List;

import unnamed.AdPolicy;
import unnamed.AdUnitConfig;
import unnamed.ClickGuard;
import unnamed.JunkNotificationAdapter;
import unnamed.NativeAdHelper;
import unnamed.NativeAdViewFactory;
import unnamed.NotificationCleanContract;
import unnamed.NotificationCleanPresenter;

public class NotificationCleanerActivity extends ToolBarActivity implements
    NotificationCleanContract.CleanerView {

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.notification_ad_container)
  RelativeLayout mAdContainer;

  @BindView(R.id.btn_notification_clean)
  Button mCleanBtn;

  @BindView(R.id.ad_close_btn)
  View mAdClose;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  private static final String TAG = "NotificationCleanerActivity";

  private JunkNotificationAdapter adapter;
  private NotificationCleanContract.CleanerPresenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView must run before setupAd, because setupAd uses mAdContainer and mAdClose, which are
    // set by ButterKnife.bind inside initView.
    initPresenter();
    initView();
    setupAd();
  }

  private void setupAd() {

    String adPlacementId = AdUnitConfig.Ids.getNotificationCleanerAdId();

    NativeAdHelper.loadAd(this, mAdContainer, adPlacementId, NativeAdViewFactory.create(this, 2131558915, adPlacementId), new NativeAdHelper.LoadListener() {
      @Override
      public void onLoaded() {
        super.onLoaded();
        // The close button stays hidden until an ad has loaded and AdPolicy allows closing; the
        // null check skips this when mAdClose is not set.
        if (AdPolicy.allowsClose(NotificationCleanerActivity.this)) {
          if (mAdClose != null) {
            mAdClose.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // A fast repeat tap on Home is not consumed here and falls through to the default handling;
    // the settings item also returns the default result after starting its screen.
    if (id == android.R.id.home) {
      if (!ClickGuard.isFastClick(this)) {
        finish();
        return true;
      }
    }

    if (id == R.id.notification_action_setting) {
      if (!ClickGuard.isFastClick(this)) {
        startActivity(new Intent(this, NotificationCleanSettingActivity.class));
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.notification_cleaner_menu, menu);
    return true;
  }

  @Override
  public void onResume() {
    // Runs on every resume, including the return from the settings or guide screen, so the list is
    // reloaded each time the activity comes back to the front.
    presenter.loadNotifications();
    super.onResume();
  }

  /**
   * Handles both the clean button and the ad close button, told apart by view ID: the first asks
   * the presenter to clean all rows, the second empties the ad container and hides the close
   * button itself.
   */
  @OnClick({R.id.btn_notification_clean, R.id.ad_close_btn})
  public void onCleanBtnClick(View view) {
    if (view.getId() == R.id.btn_notification_clean) {
      presenter.cleanAll();
    } else if (view.getId() == R.id.ad_close_btn) {
      try {
        mAdContainer.removeAllViews();
        view.setVisibility(View.GONE);
      } catch (Exception e) {
        // failures while removing the ad are ignored
      }
    }
  }

  private void initView() {
    setContentView(R.layout.activity_notification_cleaner);
    ButterKnife.bind(this);
    setupToolbar(mToolbar, getString(R.string.notification_cleaner_title));
    initRecyclerView();
  }

  private void initRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean supportsPredictiveItemAnimations() {

        return false;
      }
    });
    // The presenter reaches this adapter through showNotifications, getNotification and
    // removeNotification below.
    adapter = new JunkNotificationAdapter(this);
    mRecyclerView.setAdapter(adapter);

    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    // Adds swipe-to-dismiss to the list; see SwipeCallback for the allowed directions.
    ItemTouchHelper.Callback callback = new SwipeCallback();
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);
  }

  private void initPresenter() {
    // The presenter receives the activity twice: as a constructor argument and again as the
    // attached CleanerView.
    presenter = new NotificationCleanPresenter(this);
    presenter.attachView(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void showNotificationGuide() {
    Intent intent = new Intent(this, NotificationGuideActivity.class);
    startActivity(intent);
  }

  @Override
  public void showNotifications(List<NotificationInfo> notificationInfos) {
    adapter.setNotifications(notificationInfos);
  }

  @Override
  public void setCleanButtonVisible(boolean show) {
    // GONE rather than INVISIBLE, so a hidden button takes up no layout space.
    if (show) {
      mCleanBtn.setVisibility(View.VISIBLE);
    } else {
      mCleanBtn.setVisibility(View.GONE);
    }
  }

  @Override
  public NotificationInfo getNotification(int position) {
    return adapter.getNotification(position);
  }

  @Override
  public void removeNotification(NotificationInfo notificationInfo) {
    adapter.removeNotification(notificationInfo);
  }

  class SwipeCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

      // START and END allow swipes in both horizontal directions; drag flags of 0 disable
      // reordering, which onMove also refuses.
      int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
      int dragFlags = 0;
      return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      // The adapter position is read at swipe time; what happens to that row is left to the
      // presenter.
      final int position = viewHolder.getAdapterPosition();

      presenter.onItemSwiped(position);
    }
  }
}
