/*
 * Singleton that loads and hands out native ads through AmLaunchService, using the same retry
 * scheme as the interstitial manager. Records with AdPTp 2 are kept in a round-robin list, and
 * catchAd loads the next one when the service has no native ad cached. Each catchError schedules a
 * retry 15 s later until six failures; after that, isCacheAd schedules a fresh attempt a minute
 * later and reSetError does so at once. getNaAd passes the cached ad to the caller's
 * Handler.Callback as a Message.
 */
package com.ralvaro.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvaro.platform.adm.AmLaunchService;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class NaBnAdManager
{
    //instance
    private static NaBnAdManager m_this;

    //synchronized 保证同步性 效率不高 可用
    //一般的模式都需要保证并发编程的原子性可见性有序性
    //同步代码的实现还需要用到Lock Synchronized CAS
    public static synchronized NaBnAdManager getInstance()
    {
        if (m_this == null)
        {
            m_this = new NaBnAdManager();
        }
        return m_this;
    }


    private NaBnAdManagerList m_adInfoList =new NaBnAdManagerList();

    public String m_showId="";
    /**
     * Only the service's cache state decides the result. On a miss with retries exhausted, the
     * counter is cleared and one delayed reload is scheduled.
     */
    public boolean isCacheAd()
    {
        boolean isca = AmLaunchService.getInstance().isCatchNaAd();

        if(!isca)
        {

            // retries were exhausted: start over after a minute
            if(m_errorNum>=m_errorMax)
            {
                m_errorNum=0;
                Handler handler=new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        catchAd();
                    }
                },60*1000);
            }
        }
        return isca;
    }
    private int m_errorNum=0;
    private int m_errorMax=6;
    /**
     * Example: the fifth failure still schedules a retry 15 s later, while the sixth schedules
     * none.
     */
    public void catchError()
    {
        m_errorNum++;
        if(m_errorNum<m_errorMax)
        {
            Handler handler=new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    catchAd();
                }
            },15*1000);
        }
    }

    public void reCatchSetAd( )
    {
        // Clearing the counter first lets catchError schedule a full run of retries again after
        // this load.
        m_errorNum=0;
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                catchAd();
            }
        });
    }

    public void reSetError()
    {
        if(m_errorNum>=m_errorMax)
        {
            m_errorNum = 0;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    catchAd();
                }
            });
        }
    }

    private void catchAd()
    {
        // Without registered records there is nothing to load, so this and every scheduled retry
        // return here.
        if(m_adInfoList.m_admList.size()<=0)
        {
            return;
        }

        CoreMain.showLog("native catchAd");
        if(Tools.isOnMainThread())
        {
            if (!AmLaunchService.getInstance().isCatchNaAd())
            {
                // Each load request takes the next record's m_AdPara in turn, so repeated failures
                // rotate through the registered units.
                AmLaunchService.getInstance().CacheNaAdByInfo(m_adInfoList.getAdmAdInfo().m_AdPara);
            }
        }
        else
        {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run()
                {
                    if (!AmLaunchService.getInstance().isCatchNaAd())
                    {
                        AmLaunchService.getInstance().CacheNaAdByInfo(m_adInfoList.getAdmAdInfo().m_AdPara);
                    }
                }
            });
        }
    }

    public void addAdInfo(AdInfos adinfo)
    {
        // Every call overwrites the priority with its PosId, even for records that are not stored.
        m_adInfoList.m_priority = adinfo.m_PosId;
        if (adinfo.m_AdPTp == 2)
        {
            m_adInfoList.m_admList.add(adinfo);
        }
    }


    public void getNaAd(String sid, Handler.Callback callback)
    {
        m_showId = sid;

        // The index only encodes whether the service reports a cached native ad.
        int index = AmLaunchService.getInstance().isCatchNaAd() ? 1 : -1;

        if(index>=0)
        {
            // The same callback is also passed to showNaAd. Here it is invoked directly on the
            // calling thread with what 1, arg1 2 and the ad object; with no cached ad, or a null
            // ad, this method sends no message.
            UnifiedNativeAd unifiedNativeAd = AmLaunchService.getInstance().showNaAd(callback);
            if(unifiedNativeAd!=null)
            {
                Message msg=new Message();
                msg.what=1;
                msg.arg1=2;
                msg.obj=unifiedNativeAd;
                callback.handleMessage(msg);
            }
        }
    }

    private class NaBnAdManagerList
    {
        public ArrayList<AdInfos> m_admList = new ArrayList<AdInfos>();
        public int m_priority = 0;
        private int m_admInd = 0;

        // round-robin over the registered ad infos
        public AdInfos getAdmAdInfo()
        {
            AdInfos adInfos = null;

            // An empty list yields null. catchAd avoids this by returning early on an empty list.
            if (m_admList.size() > 0)
            {
                if (m_admInd >= m_admList.size())
                {
                    m_admInd = 0;
                }
                adInfos = m_admList.get(m_admInd);
                m_admInd++;
            }

            return adInfos;
        }

        public void randomInd()
        {
            int len = m_admList.size();
            // The result lies in 0 to len-1, since Math.random never reaches 1.
            m_admInd = (int) (Math.random() * len);
        }
    }
}
