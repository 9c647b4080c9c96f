/*
 * Keeps the rewarded ad infos that addAdInfo accepts and asks AmLaunchService to cache a rewarded
 * ad, taking the infos in turn. Each failed load reported through catchError schedules a retry 15
 * s later, until the error count reaches the maximum. After that, the next isCacheAd call that
 * finds nothing cached clears the count and schedules a new round a minute later. Loads run only
 * on the main looper, and showRwAd records the callback and show id before asking the service to
 * show.
 */
package com.ralvaro.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralvaro.platform.adm.AmLaunchService;

import java.util.ArrayList;

/**
 * Holds the registered rewarded unit infos and reloads on failure with the same rules as the
 * interstitial manager: 6 errors at most, with retries 15 s apart, then a new round 60 s after an
 * empty cache check.
 */
public class RewordAdManager {

    //instance
    private static RewordAdManager m_this;

    public static synchronized RewordAdManager getInstance() {
        if (m_this == null) {
            m_this = new RewordAdManager();
        }
        return m_this;
    }

    public Handler.Callback m_callBack = null;

    private RewordAdManagerList m_adInfoList = new RewordAdManagerList();

    public String m_showId = "";

    public boolean isCacheAd() {
        boolean isca = AmLaunchService.getInstance().isCatchRwAd();
        // The count is cleared before posting, so later isCacheAd calls in the same minute find it
        // below the maximum and schedule no extra round.
        if (!isca && m_errorNum >= m_errorMax) {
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
        CoreMain.showLog("isCacheRwAd " + isca);

        return isca;
    }

    private int m_errorNum = 0;
    private int m_errorMax = 6;

    public void catchError() {
        m_errorNum++;
        // With a maximum of 6, errors 1 to 5 each schedule a retry and the 6th does not, so a
        // round makes at most 6 load attempts.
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                catchAd();
            }
        });
    }

    public void reSetError() {
        // Restarts only an exhausted round, so a retry chain that is still pending is not doubled.
        if (m_errorNum >= m_errorMax) {
            reCatchSetAd();
        }
    }

    private void catchAd() {
        // With no infos, nothing is loaded, and getAdmAdInfo below never returns null.
        if (m_adInfoList.m_admList.size() <= 0) {
            return;
        }

        // Calls from other threads repost to the main looper and run this same check there.
        if (Tools.isOnMainThread()) {
            if (!AmLaunchService.getInstance().isCatchRwAd()) {
                AmLaunchService.getInstance().CacheRwAdByInfo(m_adInfoList.getAdmAdInfo().m_AdPara);
            }
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    catchAd();
                }
            });
        }
    }

    public void addAdInfo(AdInfos adinfo) {
        // Set for every info, including ones that are not kept, so the last call's position id
        // wins.
        m_adInfoList.m_priority = adinfo.m_PosId;
        if (adinfo.m_AdPTp == 2) {
            m_adInfoList.m_admList.add(adinfo);
        }
    }

    public void showRwAd(Activity activity, String sid, Handler.Callback callBack) {
        m_callBack = callBack;
        m_showId = sid;
        boolean isca = AmLaunchService.getInstance().isCatchRwAd();
        CoreMain.showLog("showRwAd " + isca);

        // If nothing is cached, nothing is shown here, though the callback and show id stay
        // stored.
        if (isca) {
            AmLaunchService.getInstance().showRwAd(activity);
        }
    }

    private class RewordAdManagerList {
        public ArrayList<AdInfos> m_admList = new ArrayList<AdInfos>();
        public int m_priority = 0;
        private int m_admInd = 0;

        // round-robin over the registered ad infos
        public AdInfos getAdmAdInfo() {
            AdInfos adInfos = null;

            if (m_admList.size() > 0) {
                // Wraps the index, so with two infos the calls return the 1st, 2nd, then 1st
                // again.
                if (m_admInd >= m_admList.size()) {
                    m_admInd = 0;
                }
                adInfos = m_admList.get(m_admInd);
                m_admInd++;
            }

            return adInfos;
        }
    }
}
