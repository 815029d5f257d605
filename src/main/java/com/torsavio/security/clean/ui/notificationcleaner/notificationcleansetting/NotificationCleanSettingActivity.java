/*
 * Settings screen for the notification cleaner: a switch turns the feature on or off, and a list
 * shows the apps from NotificationAppRepository. Turning the switch on stores the flag in
 * SettingsStore and shows CleanerNotification; turning it off stores the flag and cancels that
 * notification. Both directions update the status text and list visibility. The app list is built
 * on a background AsyncTask that drops packages it cannot resolve, marks system apps and counts
 * the isWhite ones, then hands the result to the adapter on the main thread.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationAppInfo;
import com.torsavio.security.clean.ui.base.ToolBarActivity;

import java.util.Iterator;
import java.util.List;

import unnamed.CleanerNotification;
import unnamed.ClickGuard;
import unnamed.NotificationAppAdapter;
import unnamed.NotificationAppRepository;
import unnamed.SettingsStore;

public class NotificationCleanSettingActivity extends ToolBarActivity {

  private RecyclerView recyclerView;
  private AppInfoLoadTask loadTask;
  private PackageManager packageManager;
  private NotificationAppRepository appInfoRepository;
  private NotificationAppAdapter adapter;
  private TextView statusText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification_clean_setting);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.notification_cleaner_setting_title);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    packageManager = getPackageManager();
    appInfoRepository = new NotificationAppRepository(this);

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    statusText = (TextView) this.findViewById(R.id.notification_clean_status);

    // The stored state is applied before the listener is attached, so setting the switch here
    // neither writes the flag back nor shows or cancels the notification.
    boolean isEnable;
    SwitchCompat swc = (SwitchCompat) findViewById(R.id.notification_clean_switch);
    isEnable = SettingsStore.getInstance().isNotificationCleanerEnabled();
    if (isEnable) {
      swc.setChecked(true);
      updateSwitchState(true);
    } else {
      swc.setChecked(false);
      updateSwitchState(false);
    }

    swc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @TargetApi(Build.VERSION_CODES.KITKAT)
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
          SettingsStore.getInstance().setNotificationCleanerEnabled(true);
          updateSwitchState(true);
          CleanerNotification.getInstance(NotificationCleanSettingActivity.this).show();
        } else {
          SettingsStore.getInstance().setNotificationCleanerEnabled(false);
          updateSwitchState(false);
          // Removes any notification posted under CleanerNotification.NOTIFICATION_ID.
          NotificationManager notificationManager = (NotificationManager) NotificationCleanSettingActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
          notificationManager.cancel(CleanerNotification.NOTIFICATION_ID);
        }
      }

    });
    setupRecyclerView();
    loadAppList();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      if (!ClickGuard.isFastClick(this)) {
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * When the feature is off the list is GONE, but its adapter keeps any items already loaded.
   */
  private void updateSwitchState(boolean isEnable) {
    if (isEnable) {
      statusText.setText(getResources().getString(R.string.notification_cleaner_on_text));
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      statusText.setText(getResources().getString(R.string.notification_cleaner_off_text));
      recyclerView.setVisibility(View.GONE);
    }
  }

  private void loadAppList() {
    loadTask = new AppInfoLoadTask();
    // The thread-pool executor lets this load run alongside other AsyncTasks instead of waiting in
    // the default serial queue.
    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onDestroy() {
    // A list still loading is not handed to the closed screen's adapter.
    loadTask.cancel(false);
    super.onDestroy();
  }

  private void setupRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is created once and reused if this method runs again.
    if (adapter == null) {
      adapter = new NotificationAppAdapter(this);
    }
    recyclerView.setAdapter(adapter);
  }

  class AppInfoLoadTask extends AsyncTask<Void, Void, List<NotificationAppInfo>> {

    /**
     * Runs off the main thread and removes entries through the iterator, so deleting while looping
     * skips no element.
     */
    @Override
    protected List<NotificationAppInfo> doInBackground(Void... params) {
      List<NotificationAppInfo> appInfos = appInfoRepository.getApps();
      ApplicationInfo applicationInfo;
      Iterator<NotificationAppInfo> iterator = appInfos.iterator();
      int count = 0;
      while (iterator.hasNext()) {
        NotificationAppInfo appInfo = iterator.next();
        try {
          // GET_UNINSTALLED_PACKAGES also resolves packages uninstalled with their data kept; a
          // package not found at all throws NameNotFoundException and is dropped in the catch.
          applicationInfo = packageManager.getApplicationInfo(appInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
          // An entry is also dropped when no ApplicationInfo or icon comes back; for example, of
          // four apps where one throws and one has no icon, two remain.
          if (applicationInfo == null || packageManager.getApplicationIcon(applicationInfo) == null) {
            iterator.remove();
          } else {
            appInfo.setAppInfo(applicationInfo);
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
              appInfo.setSysApp(true);
            } else {
              appInfo.setSysApp(false);
            }
            // Only kept entries are counted, so count is the number of surviving apps whose
            // isWhite() is true.
            if (appInfo.isWhite()) {
              count++;
            }
          }

        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
          iterator.remove();
        }
      }
      // Written on every load, replacing the previous value; for example, 3 when three kept apps
      // are isWhite.
      SettingsStore.getInstance().putInt("lock_faviter_num", count);

      return appInfos;
    }

    @Override
    protected void onPostExecute(List<NotificationAppInfo> appInfos) {
      // Runs on the main thread, and is skipped when the task was cancelled in onDestroy.
      onAppsLoaded(appInfos);
    }

    protected void onAppsLoaded(List<NotificationAppInfo> appInfos) {
      super.onPostExecute(appInfos);
      adapter.setApps(appInfos);
    }
  }
}
