/*
 * Hosts the Unity player as the whole content view, creates ROFLAdMobHelper and queues its init as
 * message 100, so init runs on the main looper only after onCreate returns; buy forwards a product
 * id to the game's ROFLStore object.
 */
package com.beltetec.game;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    private ROFLAdsHelper mAdsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mAdsHelper = new ROFLAdMobHelper(this);
        mAdsHelper.sendEmptyMessage(100);
    }

    public ROFLAdsHelper getAdsHelper() {
        return mAdsHelper;
    }

    public void buy(String productId) {
        UnityPlayer.UnitySendMessage("ROFLStore", "buy", productId);
    }
}
