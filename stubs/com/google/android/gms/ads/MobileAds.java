// Stand-in for Google Mobile Ads' entry point: the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "initialize " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New object each call; Google Mobile Ads returns a singleton.
        return new RewardedVideoAd();
    }
}
