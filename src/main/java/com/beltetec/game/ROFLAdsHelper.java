/*
 * Abstract bridge between the Unity game and an ad SDK. It is a Handler on the main looper that
 * turns integer message codes into calls to abstract init, consent, banner, interstitial, rewarded
 * and native ad methods, so a subclass's ad work runs on the UI thread whichever thread posts the
 * code. Screen size is captured once, in density-independent pixels, and dip2px converts back for
 * layout. Subclasses report ad events to the game through the three protected senders, which
 * message the Unity object GAME_OBJECT with an empty argument.
 */
package com.beltetec.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public abstract class ROFLAdsHelper extends Handler {
    private static final String GAME_OBJECT = "ROFLAdsManager";

    protected final WeakReference<UnityPlayerActivity> mActivity;
    protected final int widthDp;
    protected final int heightDp;
    private final float density;

    public ROFLAdsHelper(UnityPlayerActivity activity) {
        // Binding to the main looper is what puts every dispatched ad call on the UI thread.
        super(Looper.getMainLooper());
        // Held weakly so the helper does not keep a destroyed activity alive; subclasses must
        // expect get() to return null.
        mActivity = new WeakReference<>(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        // Truncates, for example 1080 px at density 2.625 gives 411.43, stored as 411.
        widthDp = (int) (metrics.widthPixels / density);
        heightDp = (int) (metrics.heightPixels / density);
    }

    protected int dip2px(int dp) {
        // Adding 0.5 before the cast rounds to nearest, for example 50 dp at density 2.75 gives
        // 137.5 + 0.5, so 138 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes are grouped by hundreds per ad kind, with x00 show and x01 hide or load; a code
        // not listed is ignored without error.
        switch (msg.what) {
            case 100: init(); break;
            case 200: showBannerAd(); break;
            case 201: hideBannerAd(); break;
            case 300: showInterstitialAd(); break;
            case 301: loadInterstitialAd(); break;
            case 400: showRewardedVideoAd(); break;
            case 401: loadRewardedVideoAd(); break;
            case 500: showNativeAd(); break;
            case 501: hideNativeAd(); break;
            case 600: showConsentForm(); break;
        }
    }

    protected void interstitialAdDismissed() {
        // The method name must match a receiver on the game object, since UnitySendMessage
        // addresses it by string.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "interstitialAdDismissed", "");
    }

    protected void rewardedVideoAdDismissed() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "rewardedVideoAdDismissed", "");
    }

    protected void rewardedVideoAdRewardPlayer() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "rewardedVideoAdRewardPlayer", "");
    }

    protected abstract void init();

    protected abstract void showConsentForm();

    protected abstract void initBannerAd();

    public abstract boolean isBannerAdShown();

    protected abstract void showBannerAd();

    protected abstract void hideBannerAd();

    protected abstract void initInterstitialAd();

    public abstract boolean isInterstitialAdReady();

    protected abstract void loadInterstitialAd();

    protected abstract void showInterstitialAd();

    protected abstract void initRewardedVideoAd();

    public abstract boolean isRewardedVideoAdReady();

    protected abstract void loadRewardedVideoAd();

    protected abstract void showRewardedVideoAd();

    protected abstract void initNativeAd();

    protected abstract void showNativeAd();

    protected abstract void hideNativeAd();
}
