// Stand-in for the Google Mobile Ads banner view (an ad service, not rebuilt here): an empty
// view that takes the request and has no ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        // no ad to load
    }
}
