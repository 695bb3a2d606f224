// Stand-in for the ad service's AdView: the ad service is not rebuilt here. A layout can hold it,
// and loadAd shows a plain placeholder text in the banner's place instead of fetching an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike the library's AdView, a ViewGroup, this is a TextView.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad placeholder");
    }
}
