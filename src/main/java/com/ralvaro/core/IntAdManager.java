/*
 * Singleton that keeps interstitial ad-unit records and drives loading through AmLaunchService,
 * which reports whether an interstitial is cached. addAdInfo stores AdPTp 2 records, and catchAd
 * asks the service to load the next one in round-robin order when nothing is cached. catchError
 * counts failures and retries after 15 s until six are reached. After that, isCacheAd (60 s later)
 * or reSetError (at once) restarts the cycle, and reCatchSetAd clears the count and loads right
 * away. All scheduling uses main-Looper Handlers.
 */
package com.ralvaro.core;

import android.os.Handler;
import android.os.Looper;

import com.ralvaro.platform.adm.AmLaunchService;

import java.util.ArrayList;

public class IntAdManager {

    //instance
    private static IntAdManager m_this;


    //synchronized 保证同步性 效率不高 可用
    //一般的模式都需要保证并发编程的原子性可见性有序性
    //同步代码的实现还需要用到Lock Synchronized CAS

    public static synchronized IntAdManager getInstance() {
        if (m_this == null) {
            m_this = new IntAdManager();
        }
        return m_this;
    }

    /**
     * Stored by showIntAd together with m_showId. Nothing in this class invokes it.
     */
    public Handler.Callback m_callBack = null;

    private IntAdManagerList m_adInfoList = new IntAdManagerList();

    public String m_showId = "";

    public boolean isCacheAd(boolean isMask) {
        // The isMask parameter is not read; the result comes only from the service.
        boolean isca = AmLaunchService.getInstance().isCatchIntAd();
        if (isca) {

        } else if (m_errorNum >= m_errorMax) {
            // retries were exhausted: start over after a minute
            m_errorNum = 0;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    catchAd();
                }
            }, 60 * 1000);
        }
        CoreMain.showLog("isCacheAd " + isca);

        return isca;
    }

    private int m_errorNum = 0;
    /**
     * Example: failures 1 to 5 each schedule a retry 15 s later. The sixth brings the count to 6
     * and schedules nothing, leaving the reload to isCacheAd or reSetError.
     */
    private int m_errorMax = 6;

    public void catchError() {
        m_errorNum++;
        if (m_errorNum < m_errorMax) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    catchAd();
                }
            }, 15 * 1000);
        }
    }

    public void reCatchSetAd() {
        m_errorNum = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        // Posts even when already on the main thread, so the load runs after the current message
        // finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                catchAd();
            }
        });
    }

    public void reSetError() {
        if (m_errorNum >= m_errorMax) {
            m_errorNum = 0;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    catchAd();
                }
            });
        }
    }

    private void catchAd() {


        // With no records, no load is requested, and the scheduled retries become no-ops.
        if (m_adInfoList.m_admList.size() <= 0) {
            return;
        }

        if (Tools.isOnMainThread()) {
            if (!AmLaunchService.getInstance().isCatchIntAd()) {
                // The round-robin index advances only when a load is actually requested.
                AmLaunchService.getInstance().CacheInterAdByInfo(m_adInfoList.getAdmAdInfo().m_AdPara);
            }
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!AmLaunchService.getInstance().isCatchIntAd()) {
                        AmLaunchService.getInstance().CacheInterAdByInfo(m_adInfoList.getAdmAdInfo().m_AdPara);
                    }
                }
            });
        }


    }

    public void addAdInfo(AdInfos adinfo) {

        // Overwritten by every record, rejected ones included, so it holds the PosId of the last
        // call.
        m_adInfoList.m_priority = adinfo.m_PosId;
        if (adinfo.m_AdPTp == 2) {
            m_adInfoList.m_admList.add(adinfo);
        }
    }


    public void showIntAd(String sid, Handler.Callback callBack, boolean isMask) {
        m_callBack = callBack;
        m_showId = sid;
        int index = -1;

        // The index only encodes whether an ad is cached. With none cached, nothing is shown and
        // the callback is just stored.
        if (AmLaunchService.getInstance().isCatchIntAd()) {
            index = 1;
        }
        CoreMain.showLog("showIntAd " + index);

        if (index >= 0) {
            AmLaunchService.getInstance().showIntAd(isMask);
        }
    }

    private class IntAdManagerList {
        public ArrayList<AdInfos> m_admList = new ArrayList<AdInfos>();
        public int m_priority = 0;
        private int m_admInd = 0;

        // round-robin over the registered ad infos
        public AdInfos getAdmAdInfo() {
            AdInfos adInfos = null;

            if (m_admList.size() > 0) {
                // Example: with two records, calls return records 0, 1, 0, 1. The index is wrapped
                // lazily, before each read.
                if (m_admInd >= m_admList.size()) {
                    m_admInd = 0;
                }
                adInfos = m_admList.get(m_admInd);
                m_admInd++;
            }

            return adInfos;
        }

        public void randomInd() {
            int len = m_admList.size();
            // Math.random is below 1, so the result lies in 0 to len-1, and is 0 for an empty
            // list.
            m_admInd = (int) (Math.random() * len);
        }
    }
}
