package com.jaldenia.flashmagic;

import android.support.v4.app.j;
import android.support.v4.app.o;
import android.support.v4.app.s;

public class AppPagerAdapter extends s {

    public AppPagerAdapter(o fm) {
        super(fm);
    }

    @Override
    public j a(int i) {
        // Positions 0 to 2 map to the pages. Any other position returns null.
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
    public int b() {
        // Must match the number of cases in a.
        return 3;
    }
}
