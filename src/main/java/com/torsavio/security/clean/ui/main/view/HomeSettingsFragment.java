/*
 * Runs a settings tab whose presenter lives from onCreate to onDestroy and whose views are bound
 * in onCreateView. Clicks go to the presenter, the screen saver, a themes dialog, the settings
 * screen or a logout confirmation. Each resume refreshes the screen-saver prompt, asks the
 * presenter to load state and rebuilds the storage display. Becoming visible also starts the
 * day-count animation and loads a native ad until one succeeds.
 */
package com.torsavio.security.clean.ui.main.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.main.dialog.LogoutDialog;
import com.torsavio.security.clean.ui.settings.SettingsActivity;

import unnamed.ActivityUtils;
import unnamed.SettingsStore;
import unnamed.LogUtils;
import unnamed.LogoutHelper;
import unnamed.NativeAdHelper;
import unnamed.ScreenSaverManager;
import unnamed.SettingsContract;
import unnamed.SettingsPresenter;
import unnamed.SizeUtils;
import unnamed.ThemesDialog;

public class HomeSettingsFragment extends Fragment implements View.OnClickListener, SettingsContract.SettingsView {
    private SettingsContract.Presenter presenter;
    private TextView sizeText;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.space_title)
    TextView mSpaceTitle;
    @BindView(R.id.total_space)
    TextView totalSpace;
    @BindView(R.id.ad_close)
    View adClose;
    private ValueAnimator pulseAnimator;
    private ValueAnimator countAnimator;
    private TextView statusText;
    /**
     * Set in initViews so onDestroyView can release the bound views; unbinding nulls the four
     * bound fields, which is why later code checks them for null.
     */
    private Unbinder unbinder;
    /**
     * Becomes true only when an ad reports loaded while the activity is alive, so a failed or
     * pending load lets a later visibility change try again; onCreate resets it.
     */
    private boolean adShown = false;

    public static HomeSettingsFragment newInstance() {
        return new HomeSettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adShown = false;
        presenter = new SettingsPresenter();
        // Attached here and detached in onDestroy, so the presenter outlives view recreation,
        // unlike the bindings.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_settings, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Binding fills the annotated fields and click handlers; the other views are found
        // directly, and their clicks go to onClick.
        unbinder = ButterKnife.bind(this, view);

        statusText = view.findViewById(R.id.battery_text);

        view.findViewById(R.id.screen_cool).setOnClickListener(this);
        view.findViewById(R.id.night_mode).setOnClickListener(this);
        view.findViewById(R.id.fl_themes).setOnClickListener(this);
        view.findViewById(R.id.fl_app_locker).setOnClickListener(this);
        view.findViewById(R.id.fl_settings).setOnClickListener(this);

        sizeText = view.findViewById(R.id.size_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statusText != null) {
            if (ScreenSaverManager.getInstance().isEnabled()) {
                statusText.setText("");
            } else {
                statusText.setText(R.string.pre_screen_saver_text);
            }
        }
        if (presenter != null) {
            presenter.loadState(getContext());
        }
        // Rebuilds the count animator without starting it; only setUserVisibleHint starts it.
        refreshStorageInfo();
    }

    @OnClick({R.id.ad_close, R.id.log_out})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ad_close) {
            try {
                mAdContainer.removeAllViews();
                view.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.log_out) {
            try {
                showLogoutDialog();
            } catch (Exception e) {
                LogUtils.e("turbo", "error : " + e);
            }
        }
    }

    private void showLogoutDialog() {
        LogoutDialog dialog = new LogoutDialog(getActivity());
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Logout runs before the activity finishes, and System.exit then ends the
                    // process; an exception skips the remaining steps and is dropped.
                    LogoutHelper.logout(getActivity());
                    getActivity().finish();
                    System.exit(0);
                } catch (Exception e) {

                }

            }
        });
         dialog.show();
    }

    private void showAd() {
        // Skips loading when the fragment is detached or an ad has already loaded.
        if (getActivity() == null || adShown) {
            return;
        }
        String placementId = "YOUR_AD_PLACEMENT_ID";
        NativeAdHelper.loadAd(getActivity(), mAdContainer, placementId, 2, new NativeAdHelper.Listener() {
            @Override
            public void onAdLoaded() {
                // The callback can arrive after the fragment left its activity or its views were
                // unbound, hence the liveness and null checks.
                if (ActivityUtils.isAlive(getActivity()) && adClose != null) {
                    adShown = true;
                    adClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void refreshStorageInfo() {
        long diff = System.currentTimeMillis() - SettingsStore.getInstance().getFirstLaunchTime();
        // Whole days since first launch by integer division, e.g. 3.5 days (302,400,000 ms) gives
        // 3.
        long days = diff / (24 * 60 * 60 * 1000);


        // Counting to days + 1 makes the first day show 1; with 3 whole days the label ends at 4,
        // and each frame rounds the float, so 2.6 shows as 3.
        countAnimator = ValueAnimator.ofFloat(0, days + 1);
        countAnimator.setDuration(500);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (sizeText != null && getContext() != null) {
                    sizeText.setText(getContext().getString(R.string.free_size, Math.round((Float) animation.getAnimatedValue())));
                }
            }
        });

        LogUtils.d("HomeSettingsFragment", "total size = " + SizeUtils.toSizeValue(SettingsStore.getInstance().getTotalCleanedSize()));
        // The cleaned total and its title show only when the size value is positive, otherwise
        // both are hidden; nothing changes while the bound views are null.
        if (totalSpace != null && mSpaceTitle != null && SizeUtils.toSizeValue(SettingsStore.getInstance().getTotalCleanedSize()) > 0) {
            totalSpace.setText(SizeUtils.formatSize(SettingsStore.getInstance().getTotalCleanedSize()));
            totalSpace.setVisibility(View.VISIBLE);
            mSpaceTitle.setVisibility(View.VISIBLE);
        } else if (totalSpace != null && mSpaceTitle != null) {
            totalSpace.setVisibility(View.GONE);
            mSpaceTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.night_mode:
                presenter.handleNightModeClick(getActivity());
                break;
            case R.id.screen_cool:
                ScreenSaverManager.getInstance().open(getActivity(), false);
                break;
            case R.id.fl_themes:
                new ThemesDialog(getActivity()).show();
                break;
            case R.id.fl_app_locker:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    presenter.handleAppLockClick(getActivity());
                }
                break;
            case R.id.fl_settings:
                Intent intent = new Intent(view.getContext(), SettingsActivity.class);
                view.getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the view exists; refreshStorageInfo tolerates that through
        // its null checks, and showAd needs an attached activity.
        if (isVisibleToUser) {
            refreshStorageInfo();
            if (countAnimator != null) {
                countAnimator.start();
            }
            if (pulseAnimator != null) {
                pulseAnimator.start();
            }
            showAd();
        }
    }

    @Override
    public void updateSelectedState(boolean isSelected) {
        if (isSelected) {
            getResources().getColor(R.color.three_color_selected_color);
        } else {
            getResources().getColor(R.color.three_color_unselected_color);
        }
    }
}
