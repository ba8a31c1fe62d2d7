/*
 * Hosts a two-page pager, with a library page at position 0 and a photo page at position 1, plus
 * two tab views and a spinner, and starts on the tab position last saved in preferences. Tab
 * clicks move the pager and save the position under "photo.tab.position"; swiping does not save
 * it. Selecting a page updates the tabs' selected state and the action bar title. Through
 * getPageTitle, selection also toggles the spinner and the title's visibility. Scroll-state
 * changes broadcast ACTION_VIEW_PAGER with a flag saying whether the camera should be visible.
 */
package com.zenrenia.timestamp.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.MenuItem;
import android.view.View;

import com.zenrenia.timestamp.R;
import com.zenrenia.timestamp.common.PreferenceUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Broadcast action sent from onPageScrollStateChanged whenever the camera visibility flag is
     * announced.
     */
    public static final String ACTION_VIEW_PAGER = "action_view_pager";

    /**
     * Boolean extra on the ACTION_VIEW_PAGER broadcast: true shows the camera, false hides it.
     */
    public static final String EXTRA_CAMERA_VISIBLE = "extra_camera_visible";

    private MainViewPagerAdapter mAdapter;

    private ViewPager mViewPager;

    private View mTabLibrary, mTabPhoto;

    private AppCompatSpinner mSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts Fabric with the Answers and Crashlytics kits and debug mode off before any layout
        // is inflated.
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Answers(), new Crashlytics())
                .debuggable(false)
                .build();
        Fabric.with(fabric);

        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up button shows a settings icon; onOptionsItemSelected maps android.R.id.home to
        // opening SettingActivity.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.bar_button_item_setting);

        mAdapter = new MainViewPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.main_view_pager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        mTabLibrary = findViewById(R.id.main_tab_library);
        mTabPhoto = findViewById(R.id.main_tab_photo);

        mTabLibrary.setOnClickListener(this);
        mTabPhoto.setOnClickListener(this);

        mSpinner = (AppCompatSpinner) findViewById(R.id.spinner);

        // Falls back to the library position, 0, when no tab has been saved yet.
        int photoPagePosition = PreferenceUtils.getIntValue(
                "photo.tab.position",
                MainViewPagerAdapter.LIBRARY_TAB_POSITION);
        mViewPager.setCurrentItem(photoPagePosition);
        // setCurrentItem may not fire the listener when the target is already current, such as
        // position 0 on a fresh pager, so the tabs and title are synced directly; the views it
        // touches must already be assigned above.
        onPageSelected(photoPagePosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                SettingActivity.createInstance(this);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Compares view identity against the stored tab views, so only these two views react.
        if (view == mTabLibrary) {
            mViewPager.setCurrentItem(MainViewPagerAdapter.LIBRARY_TAB_POSITION);
            PreferenceUtils.setValue(
                    "photo.tab.position", MainViewPagerAdapter.LIBRARY_TAB_POSITION);
        } else if (view == mTabPhoto) {
            mViewPager.setCurrentItem(MainViewPagerAdapter.PHOTO_TAB_POSITION);
            PreferenceUtils.setValue(
                    "photo.tab.position", MainViewPagerAdapter.PHOTO_TAB_POSITION);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == MainViewPagerAdapter.LIBRARY_TAB_POSITION) {
            mTabLibrary.setSelected(true);
            mTabPhoto.setSelected(false);
        } else {
            mTabPhoto.setSelected(true);
            mTabLibrary.setSelected(false);
        }

        // getPageTitle also shows or hides the spinner and the action bar title, so calling it
        // here applies that layout change.
        getSupportActionBar().setTitle(mAdapter.getPageTitle(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging in either direction shows the camera; once the pager settles, the resting page
        // decides: library hides it, photo shows it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            Intent showIntent = new Intent(MainActivity.ACTION_VIEW_PAGER);
            showIntent.putExtra(MainActivity.EXTRA_CAMERA_VISIBLE, true);
            sendBroadcast(showIntent);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == MainViewPagerAdapter.LIBRARY_TAB_POSITION) {
                Intent hideIntent = new Intent(MainActivity.ACTION_VIEW_PAGER);
                hideIntent.putExtra(MainActivity.EXTRA_CAMERA_VISIBLE, false);
                sendBroadcast(hideIntent);
            } else if (currentItem == MainViewPagerAdapter.PHOTO_TAB_POSITION) {
                Intent showIntent = new Intent(MainActivity.ACTION_VIEW_PAGER);
                showIntent.putExtra(MainActivity.EXTRA_CAMERA_VISIBLE, true);
                sendBroadcast(showIntent);
            }
        }
    }

    /**
     * Inner class so getPageTitle can reach mSpinner and the activity's action bar.
     */
    private class MainViewPagerAdapter extends FragmentPagerAdapter {

        public static final int LIBRARY_TAB_POSITION = 0;

        public static final int PHOTO_TAB_POSITION = 1;

        public MainViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the photo fragment, so the count returned by
            // getCount bounds the valid positions.
            return (position == LIBRARY_TAB_POSITION)
                    ? MainGalleryFragment.instantiate(MainActivity.this, MainGalleryFragment.class.getName())
                    : MainPhotoFragment.instantiate(MainActivity.this, MainPhotoFragment.class.getName());
        }

        @Override
        public int getCount() {
            // Two pages: PHOTO_TAB_POSITION 1 plus one gives 2.
            return PHOTO_TAB_POSITION + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // The library page hides the action bar title and shows the spinner in its place, so
            // its title string is empty; any other position shows the title "Photo" and hides the
            // spinner.
            if (position == LIBRARY_TAB_POSITION) {
                mSpinner.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                title = "";
            } else {
                mSpinner.setVisibility(View.GONE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                title = "Photo";
            }
            return title;
        }
    }

}
