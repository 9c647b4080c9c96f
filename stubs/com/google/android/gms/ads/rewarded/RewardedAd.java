/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), which no registry here serves.
 * Only the members that the library calls, in the SDK's signatures; it shows no real ads.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A load answers later on the main looper: a unit id of the form ca-app-pub-<digits>/<digits>
 * loads, any other fails with ERROR_CODE_INVALID_REQUEST. show() grants the reward, then closes
 * the ad, both on the main looper.
 */
public final class RewardedAd
{
    private final String m_adUnitId;
    private boolean m_isLoaded;

    public RewardedAd(Context context, String adUnitId)
    {
        m_adUnitId=adUnitId;
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                m_isLoaded=m_adUnitId!=null&&m_adUnitId.matches("ca-app-pub-\\d+/\\d+");
                if(m_isLoaded)
                {
                    callback.onRewardedAdLoaded();
                }
                else
                {
                    callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded()
    {
        return m_isLoaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback)
    {
        if(!m_isLoaded)
        {
            return;
        }
        m_isLoaded=false;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onUserEarnedReward(new RewardItem()
                {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
