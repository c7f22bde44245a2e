// Stand-in for Google Mobile Ads' rewarded video: it reports loaded on the main looper, and show() reports it closed.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.i("Ads", "loadAd " + adUnitId + " " + request);
        handler.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes without onRewarded, unlike a real video watched to the end.
     */
    public void show() {
        loaded = false;
        handler.post(listener::onRewardedVideoAdClosed);
    }
}
