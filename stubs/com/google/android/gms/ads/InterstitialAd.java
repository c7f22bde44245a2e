// Stand-in for Google Mobile Ads' interstitial: it reports loaded on the main looper, and show() reports it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private AdRequest request;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        Log.i("Ads", "loadAd " + adUnitId + " " + request);
        // Every load succeeds on the next looper turn, unlike Google Mobile Ads, which can fail.
        handler.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(listener::onAdClosed);
    }

    public String getMediationAdapterClassName() {
        return request.adapterClass == null ? null : request.adapterClass.getName();
    }
}
