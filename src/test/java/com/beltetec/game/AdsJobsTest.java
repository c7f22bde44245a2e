/*
 * Robolectric tests that drive the activity and its ad helper through the main looper and judge
 * results only by logs and views: the stubbed ad classes log each load under the tag Ads, and
 * UnitySendMessage logs under Unity as object.method(argument). Because the helper handles
 * messages only when the looper runs, every sent code is followed by idle. The locale decides
 * consent: de-rDE counts as inside the EEA, so a consent form appears, while the default test
 * locale does not.
 */
package com.beltetec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * Extras follow this prefix after a space, so contains checks match a request with or without
     * npa.
     */
    private static final String INTERSTITIAL_LOAD = "loadAd YOUR_INTERSTITIAL_AD_UNIT_ID";

    private UnityPlayerActivity activity;

    private ROFLAdsHelper launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // setup runs onCreate, which posts code 100; idle runs init and then the loaded callbacks
        // that loadAd posts, which is why start can expect an interstitial to be ready.
        idle();
        return activity.getAdsHelper();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String log(String tag) {
        // Each message is joined with a newline plus a trailing one, so an empty log gives just a
        // newline and every contains check on it fails.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n")) + "\n";
    }

    /** Loads an interstitial through message 301 and returns the request's log line. */
    private static String interstitialRequest(ROFLAdsHelper helper) {
        // Clearing first keeps loads from launch or earlier steps from matching.
        ShadowLog.clear();
        helper.sendEmptyMessage(301);
        idle();
        return log("Ads");
    }

    private static void choose(int button) {
        // Fails unless a form is currently showing; the idle after the click lets the work the
        // listener posts run before the caller checks.
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        idle();
    }

    @Test
    public void start() {
        ROFLAdsHelper helper = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(log("Ads").contains("loadAd YOUR_BANNER_AD_UNIT_ID"));
        assertTrue(log("Ads").contains(INTERSTITIAL_LOAD));
        assertTrue(helper.isInterstitialAdReady());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentInEeaAdFreeBuysNoadsAndAsksAgainThenNonPersonalizedSendsNpa() {
        ROFLAdsHelper helper = launch();
        assertFalse(helper.isInterstitialAdReady());
        idle();
        choose(AlertDialog.BUTTON_NEGATIVE);
        // Choosing ad-free must buy the noads product through ROFLStore, and the form is asked
        // again below.
        assertTrue(log("Unity").contains("ROFLStore.buy(noads)"));

        assertFalse(helper.isInterstitialAdReady());
        idle();
        // The neutral button is non-personalized, so later requests must carry npa=1.
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(interstitialRequest(helper).contains("npa=1"));
        assertTrue(helper.isInterstitialAdReady());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentInEeaPersonalizedDropsNpa() {
        ROFLAdsHelper helper = launch();
        // In the EEA, requests already carry npa=1 before any choice is made.
        assertTrue(interstitialRequest(helper).contains("npa=1"));
        helper.sendEmptyMessage(600);
        idle();
        choose(AlertDialog.BUTTON_POSITIVE);
        String request = interstitialRequest(helper);
        assertTrue(request.contains(INTERSTITIAL_LOAD));
        assertFalse(request.contains("npa"));
        // A personalized choice makes no purchase, unlike ad-free.
        assertFalse(log("Unity").contains("buy"));
    }

    @Test
    public void consentOutsideEeaBuildsNoFormAndSendsNoNpa() {
        ROFLAdsHelper helper = launch();
        helper.sendEmptyMessage(600);
        idle();
        // Outside the EEA even code 600 opens no dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(interstitialRequest(helper).contains("npa"));
    }

    @Test
    public void bannerShowsAtBottomHidesAndShowsAgainInPlace() {
        ROFLAdsHelper helper = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertFalse(helper.isBannerAdShown());
        helper.sendEmptyMessage(200);
        idle();
        assertTrue(helper.isBannerAdShown());
        // Index 0 is the UnityPlayer, so the banner is the second child.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);

        helper.sendEmptyMessage(201);
        idle();
        assertFalse(helper.isBannerAdShown());
        helper.sendEmptyMessage(200);
        idle();
        assertTrue(helper.isBannerAdShown());
        // Two children after hide and show means the banner was shown again in place rather than
        // added a second time.
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void interstitialShowsTellsGameOnCloseAndReloads() {
        ROFLAdsHelper helper = launch();
        ShadowLog.clear();
        helper.sendEmptyMessage(300);
        // Two single tasks instead of idle: the first runs the show message, the second the
        // onAdClosed that show posts, which reloads; the loaded callback from that reload stays
        // queued, so the ad is not ready yet below.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(log("Unity").contains("ROFLAdsManager.interstitialAdDismissed()"));
        assertTrue(log("Ads").contains(INTERSTITIAL_LOAD));

        ShadowLog.clear();
        assertFalse(helper.isInterstitialAdReady());
        idle();
        assertTrue(log("Ads").contains(INTERSTITIAL_LOAD));
        assertTrue(helper.isInterstitialAdReady());
    }

    @Test
    public void rewardedVideoWithoutAdUnitIsNeverReadyAndLoadsNothing() {
        ROFLAdsHelper helper = launch();
        ShadowLog.clear();
        assertFalse(helper.isRewardedVideoAdReady());
        idle();
        assertFalse(helper.isRewardedVideoAdReady());
        // Even after idle no load was logged for the rewarded video.
        assertFalse(log("Ads").contains("loadAd"));
    }
}
