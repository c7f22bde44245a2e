/*
 * Serves AdMob banner, medium-rectangle, interstitial and rewarded-video ads for the Unity
 * activity held by the base class, gated by the Google consent SDK. The constructor initializes
 * the SDK, starts an asynchronous consent lookup and creates the ad objects, and init() then
 * issues the first loads. Every request is built by buildAdRequest, which reads the consent state
 * written by the lookup callback and the consent form, so later requests follow the latest choice.
 * Ready flags are cleared before each load and set by SDK listeners, and each full-screen ad
 * reloads when it closes, which keeps one ad queued after every show.
 */
package com.beltetec.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.net.URL;

public class ROFLAdMobHelper extends ROFLAdsHelper {
    /**
     * Set only by the interstitial listener's onAdLoaded and cleared at the start of each
     * loadInterstitialAd, so a failed load leaves it false until the next load.
     */
    private boolean mIsInterstitialReady = false;
    private boolean mIsRewaredVideoReady = false;
    /**
     * True from the rewarded video opening or starting until the next load or load callback; while
     * set, isRewardedVideoAdReady reports false.
     */
    private boolean mIsRewaredVideoPlaying = false;

    private InterstitialAd mInterstitialAd;
    private AdView mBannerAd;
    /**
     * Stays null unless initBannerAd creates it; each use is guarded by a null check or reached
     * only through one.
     */
    private AdView mBannerRectAd;

    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Starts false and consentStatus starts null, so requests built before the consent callback
     * arrives carry no non-personalized flag.
     */
    private boolean isInEea = false;
    private ConsentStatus consentStatus;
    /**
     * Built only for users in the EEA (or of unknown location) whose consent status is UNKNOWN;
     * stays null otherwise.
     */
    private ConsentForm consentForm;

    private boolean isFacebookNativeLoadError;

    public ROFLAdMobHelper(UnityPlayerActivity activity) {
        super(activity);

        // The consent lookup is asynchronous, so the ad objects below are created, and may be
        // loaded by init(), before any consent status is known.
        MobileAds.initialize(activity.getApplicationContext(), "YOUR_ADMOB_APP_ID");
        initConsentSDK();
        initBannerAd();
        initInterstitialAd();
        initRewardedVideoAd();
    }

    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        // The "npa" = "1" extra asks AdMob for non-personalized ads; it is added when the user may
        // be in the EEA and has not chosen personalized ads, e.g. UNKNOWN in the EEA adds it,
        // while PERSONALIZED or a location outside the EEA adds nothing.
        if (isInEea && (consentStatus == ConsentStatus.NON_PERSONALIZED || consentStatus == ConsentStatus.UNKNOWN)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    @Override
    protected void init() {
        // Loading here does not attach the views; showBannerAd and showNativeAd add them to the
        // layout later.
        if (mBannerAd != null) {
            mBannerAd.loadAd(buildAdRequest());
        }

        if (mBannerRectAd != null) {
            mBannerRectAd.loadAd(buildAdRequest());
        }

        loadInterstitialAd();
        loadRewardedVideoAd();

        initNativeAd();
    }

    private void initConsentSDK() {
        final UnityPlayerActivity activity = mActivity.get();
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ROFLAdMobHelper.this.consentStatus = consentStatus;
                // An unknown location counts as EEA here, so those users also get the form and
                // non-personalized requests.
                isInEea = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();

                ROFLUtils.debugLog("Consent Status is " + consentStatus + ", is InEea " + isInEea);

                // Outside the EEA no form is built, so consentForm stays null and showConsentForm
                // does nothing.
                if (!isInEea) {
                    return;
                }

                if (consentStatus == ConsentStatus.UNKNOWN) {

                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("http://www.studio.example/games/privacy-policy");
                        // If creating the URL or building the form throws, the assignment never
                        // happens and consentForm stays null.
                        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormClosed(
                                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // The chosen status is saved in the SDK and mirrored in
                                        // the field so the next buildAdRequest uses it.
                                        ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);

                                        ROFLAdMobHelper.this.consentStatus = consentStatus;

                                        if (userPrefersAdFree) {
                                            // Choosing the ad-free option passes "noads" to the
                                            // activity's buy method.
                                            activity.buy("noads");
                                        }
                                    }
                                })
                                .withPersonalizedAdsOption()
                                .withAdFreeOption()
                                .withNonPersonalizedAdsOption()
                                .build();

                        // The form is only loaded here; showConsentForm displays it on demand, and
                        // isInterstitialAdReady withholds interstitials while it is pending.
                        consentForm.load();
                    } catch (Exception e) {
                        /** do nothing on exception **/
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });

    }

    @Override
    protected void showConsentForm() {
        // Does nothing when no form was built, e.g. outside the EEA or when the lookup already
        // returned a known status.
        if (consentForm != null) {
            consentForm.show();
        }
    }

    @Override
    protected void initBannerAd() {
        final UnityPlayerActivity activity = mActivity.get();
        mBannerAd = new AdView(activity);
        // SMART_BANNER sizes the banner to the screen width.
        mBannerAd.setAdSize(AdSize.SMART_BANNER);
        mBannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // No MREC ad unit id is configured
        if (!"".isEmpty()) {
            mBannerRectAd = new AdView(activity);
            mBannerRectAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mBannerRectAd.setAdUnitId("");
        }
    }

    @Override
    public boolean isBannerAdShown() {
        if (mBannerAd != null) {
            // isShown also requires the view to be attached with visible ancestors, so an
            // unattached or hidden banner reports false.
            return mBannerAd.isShown();
        }
        return false;
    }

    @Override
    protected void showBannerAd() {
        UnityPlayerActivity activity = mActivity.get();
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

        // A view can have only one parent, so the banner is added on the first call and later
        // calls just reapply the layout and undo hideBannerAd.
        if (mBannerAd.getParent() != null) {
            mBannerAd.setLayoutParams(adParams);
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            activity.addContentView(mBannerAd, adParams);
        }
    }

    @Override
    protected void hideBannerAd() {
        if (mBannerAd != null) {
            // INVISIBLE keeps the banner attached so showBannerAd can reuse it.
            mBannerAd.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initInterstitialAd() {
        UnityPlayerActivity activity = mActivity.get();
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close keeps a fresh interstitial queued for the next show.
                interstitialAdDismissed();
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                ROFLUtils.errorLog("AdMob InterstitialAd onAdFailedToLoad " + i);
            }

            @Override
            public void onAdLoaded() {
                // Logged through errorLog, so it appears even though debug logging is off.
                ROFLUtils.errorLog("AdMob InterstitialAd onAdLoaded -> " + mInterstitialAd.getMediationAdapterClassName());
                mIsInterstitialReady = true;
            }
        });
    }

    @Override
    public boolean isInterstitialAdReady() {
        boolean ready;

        // While a consent form is pending, interstitials are withheld and message 600 is sent;
        // otherwise message 301 is sent whenever no interstitial is loaded.
        if (isInEea && consentStatus == ConsentStatus.UNKNOWN && consentForm != null) {
            sendEmptyMessage(600);
            ready = false;
        } else {
            if (!mIsInterstitialReady) {
                sendEmptyMessage(301);
            }
            ready = mIsInterstitialReady;
        }

        return ready;
    }

    @Override
    protected void loadInterstitialAd() {
        // Cleared before loading so isInterstitialAdReady reports false until onAdLoaded; if the
        // ad was never created it is built instead, without loading.
        mIsInterstitialReady = false;
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(buildAdRequest());
        } else {
            initInterstitialAd();
        }
    }

    @Override
    protected void showInterstitialAd() {
        // Only shows a loaded ad; a call while a load is still running does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void initRewardedVideoAd() {
        if ("".isEmpty()) {
            // No rewarded video ad unit id is configured
            return;
        }

        UnityPlayerActivity activity = mActivity.get();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // A finished load clears the playing flag so the ad can be reported ready again.
                mIsRewaredVideoReady = true;
                mIsRewaredVideoPlaying = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                ROFLUtils.debugLog("AdMob RewardedVideo Ads onRewardedVideoAdOpened.");
                mIsRewaredVideoPlaying = true;
            }

            @Override
            public void onRewardedVideoStarted() {
                ROFLUtils.debugLog("AdMob RewardedVideo Ads onRewardedVideoStarted.");
                mIsRewaredVideoPlaying = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                ROFLUtils.debugLog("AdMob RewardedVideo Ads onRewardedVideoAdClosed.");
                // Closing reloads the next video, which also clears both flags.
                rewardedVideoAdDismissed();
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                ROFLUtils.debugLog("AdMob RewardedVideo Ads onRewarded.");
                // The reward is forwarded without reading the RewardItem's type or amount.
                rewardedVideoAdRewardPlayer();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                ROFLUtils.debugLog("AdMob RewardedVideo Ads onRewardedVideoAdLeftApplication.");
            }

            @Override
            public void onRewardedVideoCompleted() {
                ROFLUtils.debugLog("AdMob RewardedVideo Ads onRewardedVideoCompleted.");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                ROFLUtils.errorLog("AdMob RewardedVideo Ads onRewardedVideoAdFailedToLoad " + i);
            }
        });
    }

    @Override
    public boolean isRewardedVideoAdReady() {
        boolean ready;

        // A video that is open counts as not ready, without sending message 401.
        if (mIsRewaredVideoPlaying) {
            ready = false;
        } else {
            if (!mIsRewaredVideoReady) {
                sendEmptyMessage(401);
            }
            ready = mIsRewaredVideoReady;
        }

        return ready;
    }

    @Override
    protected void loadRewardedVideoAd() {
        // Nothing happens when initRewardedVideoAd returned early and left the ad null.
        if (mRewardedVideoAd != null) {
            mIsRewaredVideoReady = false;
            mIsRewaredVideoPlaying = false;
            mRewardedVideoAd.loadAd("", buildAdRequest());
        }
    }

    @Override
    protected void showRewardedVideoAd() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    protected void initNativeAd() {
    }

    @Override
    protected void showNativeAd() {
        // Shows the medium rectangle in place of a native ad, only if it was created.
        if (mBannerRectAd != null) {
            renderMrecAd();
        }
    }

    @Override
    protected void hideNativeAd() {
        // Only hides a visible ad; it stays attached for the next renderMrecAd.
        if (mBannerRectAd != null && mBannerRectAd.isShown()) {
            mBannerRectAd.setVisibility(View.INVISIBLE);
        }
    }

    private void renderMrecAd() {
        UnityPlayerActivity activity = mActivity.get();
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int w = 300;
        int h = 250;
        // The ad is 300x250 dp; w and h are dp values passed through dip2px, as are the margins
        // below.
        adParams.width = dip2px(w);
        adParams.height = dip2px(h);
        // Portrait centers the ad in the top half, landscape (including equal sides) in the left
        // half: e.g. heightDp 800 gives (400 - 250) / 2 = 75 dp of top margin, widthDp 800 gives
        // (400 - 300) / 2 = 50 dp of left margin, and a half smaller than the ad gives 0.
        if (heightDp > widthDp) {
            int mt = 0;
            if ((heightDp/2) > h) {
                mt = ((heightDp/2) - h)/2;
            }
            adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            adParams.setMargins(0, dip2px(mt), 0, 0);
        } else {
            int ml = 0;
            if ((widthDp/2) > w) {
                ml = ((widthDp/2) - w)/2;
            }
            adParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            adParams.setMargins(dip2px(ml), 0, 0, 0);
        }

        // The first call attaches the view; later calls reposition it for the current orientation
        // and undo hideNativeAd.
        if (mBannerRectAd.getParent() == null) {
            activity.addContentView(mBannerRectAd, adParams);
        } else {
            mBannerRectAd.setLayoutParams(adParams);
            mBannerRectAd.setVisibility(View.VISIBLE);
        }
    }

    private void renderNativeAd() {

    }

}
