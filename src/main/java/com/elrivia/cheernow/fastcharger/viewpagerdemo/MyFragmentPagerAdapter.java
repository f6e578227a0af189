/*
 * Supplies a single-page pager: getItem builds a new MyFragment for the stored activity with a
 * "current_page" argument of position + 1, which MyFragment.onCreate reads. Either constructor
 * keeps its activity only as a plain Activity.
 */
package com.elrivia.cheernow.fastcharger.viewpagerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elrivia.cheernow.fastcharger.BT_Details;
import com.elrivia.cheernow.fastcharger.MainActivity;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * With one page the pager only requests position 0, giving current_page 1.
     */
    final int PAGE_COUNT = 1;
    Activity activity;

    public MyFragmentPagerAdapter(FragmentManager fm, MainActivity activity) {
        super(fm);
        this.activity = activity;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, BT_Details activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        MyFragment myFragment = new MyFragment(activity);
        Bundle data = new Bundle();
        data.putInt("current_page", position + 1);
        myFragment.setArguments(data);
        return myFragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }



}
