/*
 * Hosts two SafePhotoFragment pages, photos and videos, in a ViewPager with fixed tabs.
 * PrivateFileManager and PrivateFileMonitor are initialised before any page is built. The activity
 * keeps its own list of both fragments so it can push selection mode and refreshes to them. The
 * toolbar select item toggles selection mode, and the item's title switches between select and
 * cancel. While selection mode is on, back leaves selection mode instead of closing the screen.
 * refreshAll lets other code reload both pages.
 */
package com.torsavio.security.clean.ui.privatePhoto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torsavio.security.clean.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.PrivateFileManager;
import unnamed.PrivateFileMonitor;
import unnamed.SafePhotoFragment;

public class SafePhotoHomeActivity extends AppCompatActivity {
    /**
     * Read by the menu and back handling, and changed only through setSelectionMode.
     */
    private boolean selectionMode;
    private ViewPager viewPager;
    /**
     * Page order is photo at 0 and video at 1. It mirrors the adapter's list and is what
     * setSelectionMode and refreshAll iterate.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both init calls run before setContentView and before any fragment is created or restored
        // here.
        PrivateFileManager.init(this);
        PrivateFileMonitor.init(this);

        setContentView(R.layout.safe_photo_home_activity);

        Toolbar toolbar = findViewById(R.id.safe_photo_home_toolbar);
        setSupportActionBar(toolbar);

        // Reuse fragments that FragmentPagerAdapter already restored under its own tags
        Fragment photoFragment = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.safe_photo_home_pager + ":" + 0);
        // On a fresh start no tagged fragment exists and a new one is made. After recreation the
        // restored instance is reused, so this list and the displayed page hold the same object.
        if (null == photoFragment) {
            photoFragment = SafePhotoFragment.newInstance("Photo");
        }
        fragments.add(photoFragment);
        Fragment videoFragment = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.safe_photo_home_pager + ":" + 1);
        if (null == videoFragment) {
            videoFragment = SafePhotoFragment.newInstance("Video");
        }
        fragments.add(videoFragment);

        viewPager = findViewById(R.id.safe_photo_home_pager);
        // The adapter starts empty; the fragments are added after setAdapter and
        // notifyDataSetChanged then makes the pager see both pages.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // addFragment inserts by position, so this order matters: inserting at 1 into the empty
        // list first would throw.
        pagerAdapter.addFragment(0, photoFragment);
        pagerAdapter.addFragment(1, videoFragment);

        pagerAdapter.notifyDataSetChanged();

        TabLayout tabs = findViewById(R.id.safe_photo_home_tabs);
        // The tabs take their labels from the adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back while selecting only leaves selection mode; a second back closes the activity.
        if (selectionMode) {
            setSelectionMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.safe_photo_home, menu);
        // The menu is kept so setSelectionMode can retitle the select item, which is why that
        // method null-checks it.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.safe_photo_menu_help) {
            startActivity(new Intent(this, SafePhotoHelpActivity.class));
            return true;
        } else if (itemId == R.id.safe_photo_menu_select) {
            // The same menu item toggles: it turns selection mode on when off and off when on.
            if (!selectionMode) {
                setSelectionMode(true);
            } else {
                setSelectionMode(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches all pages in or out of selection mode and updates the menu title.
     *
     * @param on
     */
    public void setSelectionMode(boolean on) {
        // Does nothing once the activity is finishing or destroyed, so no fragment or menu is
        // touched then.
        if (ActivityUtils.isFinishingOrDestroyed(this)) {
            return;
        }

        this.selectionMode = on;

        // Every fragment in the list is cast to SafePhotoFragment, so only that type may be added.
        for (Fragment fragment : fragments) {
            ((SafePhotoFragment) fragment).setSelectionMode(on);
        }

        if (selectionMode) {
            if (null != menu) {
                menu.findItem(R.id.safe_photo_menu_select).setTitle(R.string.safe_photo_cancel);
            }
        } else {
            if (null != menu) {
                menu.findItem(R.id.safe_photo_menu_select).setTitle(R.string.safe_photo_select);
            }
        }
    }

    public void refreshAll() {
        for (Fragment fragment : fragments) {
            SafePhotoFragment photoFragment = (SafePhotoFragment) fragment;
            photoFragment.refresh();
        }
    }

    /**
     * getItem hands out the fragments built in onCreate rather than creating new ones. Titles are
     * looked up through the activity context passed in.
     */
    public final class HomePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private Context context;

        @Override
        public CharSequence getPageTitle(int position) {
            return titleAt(position);
        }

        HomePagerAdapter(FragmentManager fm, Context context) {
            super(fm);

            this.context = context;
            this.fragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(int position, Fragment fragment) {
            fragments.add(position, fragment);
        }

        public String titleAt(int position) {
            int titleResId;
            // Position 0 gets the photo title and every other position the video title.
            if (position == 0) {
                titleResId = R.string.safe_photo_photo;
            } else {
                titleResId = R.string.safe_photo_video;
            }
            return context.getString(titleResId);
        }
    }
}
