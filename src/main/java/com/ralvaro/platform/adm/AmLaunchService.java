/*
 * Holds at most one loaded interstitial, rewarded and native ad, and brokers loads and shows
 * between the ad managers and the ads SDK. A Cache*ByInfo call that passes the cache-enabled check
 * builds a fresh ad object and loads it with the shared request, keeping it only when the load
 * callback reports success. A failure goes to the matching manager's catchError, so that manager's
 * retry rules take over. Showing empties the slot first. For interstitial and rewarded ads, the
 * close callback reports to the manager's m_callBack and asks for the next load, while a native ad
 * is handed back directly and its next load is asked for at once.
 */
package com.ralvaro.platform.adm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ralvaro.core.CoreMain;
import com.ralvaro.core.IntAdManager;
import com.ralvaro.core.NaBnAdManager;
import com.ralvaro.core.RewordAdManager;

import java.util.ArrayList;

/**
 * Loads and shows the interstitial, rewarded and native ads through Google Mobile Ads, holding at
 * most one loaded ad of each kind. A failed load hands over to its manager's catchError.
 */
public class AmLaunchService
{
    //instance
    private static AmLaunchService m_this;

    /**
     * The instance is created on first use; synchronized so that two threads cannot each create
     * one.
     */
    public static synchronized AmLaunchService getInstance()
    {
        if (m_this == null)
        {
            m_this = new AmLaunchService();
        }
        return m_this;
    }

    /**
     * These slots are set only from a load-success callback and cleared only by the matching show
     * method, so null means nothing is held.
     */
    private InterstitialAd m_intAd;
    private RewardedAd m_rwAd;
    private UnifiedNativeAd m_naAd;

    public void initSdk()
    {
        MobileAds.initialize(CoreMain.getContext());
    }

    //every request carries the test device ids that CoreMain.setAdmTest gave
    private AdRequest getAdRequest()
    {
        AdRequest.Builder builder=new AdRequest.Builder();
        ArrayList<String> testIds=CoreMain.getAdmTest();
        if(testIds!=null)
        {
            for(String id:testIds)
            {
                builder.addTestDevice(id);
            }
        }
        return builder.build();
    }

    public void CacheInterAdByInfo(String unitId)
    {
        // With caching disabled no request is made, so no failure callback runs and the manager's
        // error count does not grow.
        if(!CoreMain.getAdCacheEnable())
        {
            return;
        }
        // A new ad object is used for each load; the held slot is replaced only if this load
        // succeeds.
        final InterstitialAd interstitialAd=new InterstitialAd(CoreMain.getContext());
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                m_intAd=interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                CoreMain.showLog("int load error "+errorCode);
                // IntAdManager counts the error and decides whether and when to retry.
                IntAdManager.getInstance().catchError();
            }

            @Override
            public void onAdClosed()
            {
                // The callback is whatever IntAdManager holds at close time, and it always
                // receives what=1.
                sendMsg(IntAdManager.getInstance().m_callBack,1);
                // The slot was emptied on show, so the next interstitial is requested straight
                // after the close.
                IntAdManager.getInstance().reCatchSetAd();
            }
        });
        interstitialAd.loadAd(getAdRequest());
    }

    public boolean isCatchIntAd()
    {
        // An ad counts as available only when it is held and the SDK also reports it as loaded.
        return m_intAd!=null&&m_intAd.isLoaded();
    }

    public void showIntAd(boolean isMask)
    {
        InterstitialAd interstitialAd=m_intAd;
        // Precondition: isCatchIntAd() is true, since the held ad is used without a check. The
        // slot is cleared before show, so cache checks during display see no ad and a new load may
        // fill it.
        m_intAd=null;
        interstitialAd.show();
    }

    public void CacheRwAdByInfo(String unitId)
    {
        if(!CoreMain.getAdCacheEnable())
        {
            return;
        }
        // A rewarded ad takes its unit id in the constructor, and only the success callback stores
        // it.
        final RewardedAd rewardedAd=new RewardedAd(CoreMain.getContext(),unitId);
        rewardedAd.loadAd(getAdRequest(),new RewardedAdLoadCallback()
        {
            @Override
            public void onRewardedAdLoaded()
            {
                m_rwAd=rewardedAd;
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode)
            {
                CoreMain.showLog("rw load error "+errorCode);
                // RewordAdManager counts the error and schedules a retry up to its limit.
                RewordAdManager.getInstance().catchError();
            }
        });
    }

    public boolean isCatchRwAd()
    {
        return m_rwAd!=null&&m_rwAd.isLoaded();
    }

    public void showRwAd(Activity activity)
    {
        RewardedAd rewardedAd=m_rwAd;
        // As with interstitials, the slot is emptied before the show, so a new load can fill it
        // while this ad is open.
        m_rwAd=null;
        rewardedAd.show(activity,new RewardedAdCallback()
        {
            // This flag belongs to one show and starts false, so an ad closed before a reward
            // reports 0.
            private boolean m_isReward=false;

            @Override
            public void onUserEarnedReward(RewardItem reward)
            {
                m_isReward=true;
            }

            @Override
            public void onRewardedAdClosed()
            {
                // Example: if onUserEarnedReward fired before the close, the callback gets what=1;
                // if the ad was closed early, it gets what=0. Either way the next ad is requested.
                sendMsg(RewordAdManager.getInstance().m_callBack,m_isReward?1:0);
                RewordAdManager.getInstance().reCatchSetAd();
            }
        });
    }

    public void CacheNaAdByInfo(String unitId)
    {
        if(!CoreMain.getAdCacheEnable())
        {
            return;
        }
        // Success arrives through the unified-native listener, and failure through the AdListener.
        AdLoader adLoader=new AdLoader.Builder(CoreMain.getContext(),unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
                    {
                        // A newly loaded native ad replaces any ad already held.
                        m_naAd=unifiedNativeAd;
                    }
                })
                .withAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        CoreMain.showLog("native load error "+errorCode);
                        NaBnAdManager.getInstance().catchError();
                    }
                })
                .build();
        adLoader.loadAd(getAdRequest());
    }

    public boolean isCatchNaAd()
    {
        // Native ads have no loaded flag, so being held is enough.
        return m_naAd!=null;
    }

    //hands the held native ad over and has the next one requested
    public UnifiedNativeAd showNaAd(Handler.Callback callback)
    {
        // Returns null when nothing is held. The slot is emptied and a new load is requested
        // either way.
        UnifiedNativeAd unifiedNativeAd=m_naAd;
        m_naAd=null;
        NaBnAdManager.getInstance().reCatchSetAd();
        return unifiedNativeAd;
    }

    //what=1 when the ad did its job (closed, or rewarded), 0 otherwise; arg1=2 as NaBnAdManager sends
    private void sendMsg(Handler.Callback callback,int what)
    {
        if(callback!=null)
        {
            // arg1 is always 2. For example, a rewarded ad closed without a reward gives what 0
            // and arg1 2.
            Message msg=new Message();
            msg.what=what;
            msg.arg1=2;
            callback.handleMessage(msg);
        }
    }
}
