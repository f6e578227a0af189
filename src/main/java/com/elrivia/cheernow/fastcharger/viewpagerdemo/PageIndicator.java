/*
 * Contract for a page indicator bound to a ViewPager that also receives its page-change events,
 * with an optional starting position.
 */
package com.elrivia.cheernow.fastcharger.viewpagerdemo;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

}
