// Stand-in for Google Mobile Ads' banner view: an empty view that logs each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs; the Google Mobile Ads view also loads and reports the result.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd " + adUnitId + " " + request);
    }
}
