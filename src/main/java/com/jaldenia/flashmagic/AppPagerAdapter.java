/*
 * Feeds a three-page fragment pager: positions 0, 1 and 2 map to the feedback, top-apps and about
 * fragments, and a new instance is built whenever the pager asks for a position.
 */
package com.jaldenia.flashmagic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class AppPagerAdapter extends FragmentPagerAdapter {

    public AppPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // The case order sets page order. Positions outside 0 to 2 return null, which getCount
        // keeps the pager from requesting.
        switch (i) {
            case 0:
                return new FeedbackApp();
            case 1:
                return new TopApps();
            case 2:
                return new AboutFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem.
        return 3;
    }
}
