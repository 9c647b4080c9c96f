/*
 * Static facade that holds process-wide ad settings and passes ad requests to three singleton
 * managers. init stores the Context and, once per process, starts the AmLaunchService SDK and
 * loads the mask and ad-cache flags through DataManager. The persisting setters (setOable,
 * setAdCacheEnable) need that Context, so init must run before them. setAdInInfo feeds ad-unit
 * records to the interstitial, rewarded and native/banner managers. The show and get methods check
 * each manager's cache on the main thread, posting to the main Looper when called from another
 * thread, and report a miss through FireBaseManager when nothing is cached.
 */
package com.ralvaro.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvaro.platform.adm.AmLaunchService;

import java.util.ArrayList;
import java.util.Locale;

public class CoreMain
{
    /**
     * Reassigned on every init call, not only the first. DataManager.isNewDay also reads it
     * through getContext to reset the click count, so init must run before that.
     */
    private static Context m_Context;
    /**
     * Defaults to true, the same default DataManager.getIsMask uses, and is replaced by the stored
     * value during the first init.
     */
    private static boolean m_IsMask=true;


    private static String m_chlId="Default";

    /**
     * Null until setAdmTest runs; it then holds the caller's list itself.
     */
    private static ArrayList<String> m_admTestIds;
    private static boolean m_IsFbTest;


    //weights used to pick an ad index for interstitial / rewarded ads
    private static int[] m_intMuls={50,50};
    private static int[] m_rwMuls={50,50};

    /**
     * Guards the one-time setup in init. It is raised before that setup starts, so if a step
     * throws, later init calls skip setup and the remaining flags keep their defaults.
     */
    private static boolean m_isInit=false;
    public static Context getContext()
    {
        return m_Context;
    }

    private static boolean m_isAdCacheEnable=true;
    public static void init(Context pContext)
    {
        m_Context=pContext;

        try
        {
            if(!m_isInit)
            {
                m_isInit = true;
                AmLaunchService.getInstance().initSdk();
                m_IsMask=DataManager.getIsMask(m_Context);
                // A missing key reads as 0, so on the first run this stores 1 and later runs leave
                // it alone.
                if(DataManager.getReffer(m_Context)==0)
                {
                    DataManager.setReffer(m_Context,1);

                }
                m_isAdCacheEnable= DataManager.getAdEnable(m_Context);
            }
        }
        catch (Throwable e)
        {
            // Any Throwable from setup is swallowed. It is logged only when m_log is on, and it is
            // always reported as an app_param_error event carrying the exception message.
            showLog("init error"+e.getMessage());
            Bundle bundle=new Bundle();
            bundle.putString("exposion","Sd0");
            bundle.putString("exception",e.getMessage());
            logEvent("app_param_error", bundle);
        }
    }

    public static ArrayList<String> getAdmTest()
    {
        return m_admTestIds;
    }
    public static void setAdmTest(ArrayList<String> testDeviceIds)
    {
        m_admTestIds=testDeviceIds;
    }

    public static boolean getFbTest()
    {
        return m_IsFbTest;
    }
    public static void setFbTest(boolean isFbTest)
    {
        m_IsFbTest=isFbTest;
    }

    //stores the mask flag and persists it
    public static void setOable(boolean b)
    {
        m_IsMask=b;
        DataManager.setIsMask(m_Context,m_IsMask);
    }

    public static boolean getOable()
    {
        return m_IsMask;
    }
    public static void setChlId(String id)
    {
        m_chlId=id;
    }

    //only a disabled state is persisted
    public static void setAdCacheEnable(boolean isadcacheenable)
    {
        m_isAdCacheEnable=isadcacheenable;
        if(!isadcacheenable)
        {
            DataManager.setAdEnable(m_Context,isadcacheenable);
        }
    }

    public static boolean getAdCacheEnable()
    {
        return m_isAdCacheEnable;
    }
    public static String getChlId()
    {
        return m_chlId;
    }

    /**
     * Returns "default" only when the Locale lookup throws.
     */
    public static String getCountry()
    {
        String ctry="default";
        try
        {
            ctry= Locale.getDefault().getCountry();

        }
        catch (Throwable e)
        {

        }
        return ctry;
    }
    /**
     * Reads through m_Context, so before init the null Context throws, the Throwable is caught and
     * "default" is returned.
     */
    public static String getLanguage()
    {
        String lang="default";
        try
        {
            lang= m_Context.getResources().getConfiguration().locale.getLanguage();

        }
        catch (Throwable e)
        {

        }
        return lang;
    }
    //AdUTp: 3 interstitial, 4 rewarded, 5 native/banner
    public static void setAdInInfo(int PosId,int AdPTp,int AdUTp,String adpara)
    {
        // AdPTp 1 and 2 build the same record and route it by AdUTp. Any other AdPTp or AdUTp is
        // dropped without a log. IntAdManager and NaBnAdManager keep only AdPTp 2 records, so
        // AdPTp 1 units never reach their load lists.
        try
        {
            if(AdPTp==1)
            {
                AdInfos adInfos=new AdInfos();
                adInfos.m_PosId=PosId;
                adInfos.m_AdPTp=AdPTp;
                adInfos.m_AdUTp=AdUTp;
                adInfos.m_AdPara=adpara;

                if(AdUTp==3)
                {
                    IntAdManager.getInstance().addAdInfo(adInfos);
                }
                else if(AdUTp==4)
                {
                    RewordAdManager.getInstance().addAdInfo(adInfos);
                }
                else if(AdUTp==5)
                {
                    NaBnAdManager.getInstance().addAdInfo(adInfos);
                }
            }
            else if(AdPTp==2)
            {
                AdInfos adInfos=new AdInfos();
                adInfos.m_PosId=PosId;
                adInfos.m_AdPTp=AdPTp;
                adInfos.m_AdUTp=AdUTp;
                adInfos.m_AdPara=adpara;
                if(AdUTp==3)
                {
                    IntAdManager.getInstance().addAdInfo(adInfos);
                }
                else if(AdUTp==4)
                {
                    RewordAdManager.getInstance().addAdInfo(adInfos);
                }
                else if(AdUTp==5)
                {
                    NaBnAdManager.getInstance().addAdInfo(adInfos);
                }
            }
        }
        catch (Throwable e)
        {
            showLog("add info error"+e.getMessage());
        }
    }

    //weighted index for interstitial (3) or rewarded (4) ads, 1 for other types
    public static int getAdRandInd(int AdUTp)
    {
        // Types other than 3 and 4 return 1 without consulting any weights.
        int ind=0;
        if(AdUTp==3)
        {
            ind=Tools.getIndByList(m_intMuls);
        }
        else if(AdUTp==4)
        {
            ind= Tools.getIndByList(m_rwMuls);
        }
        else
        {
            ind=1;
        }
        return ind;
    }

    public static void setIntMulVal(int ind,int val)
    {
        // Only indices below the array length (two entries) are written. Larger ones are ignored,
        // so the arrays never grow.
        if(m_intMuls.length>ind)
        {
            m_intMuls[ind]=val;
        }
    }

    public static void setRwMulVal(int ind,int val)
    {
        if(m_rwMuls.length>ind)
        {
            m_rwMuls[ind]=val;
        }
    }

    /**
     * For the interstitial and native/banner managers, reCatchSetAd clears the retry counter and
     * posts a load. Their catchAd does nothing while no records are registered, so setAdInInfo or
     * setTest must come first.
     */
    public static void reCacheAd()
    {
        IntAdManager.getInstance().reCatchSetAd();
        RewordAdManager.getInstance().reCatchSetAd();
        NaBnAdManager.getInstance().reCatchSetAd();
    }

    /**
     * The cache check and the show both run on the main thread: directly when already there,
     * otherwise through a posted Runnable. The cache check always passes true, while the caller's
     * isMask goes to showIntAd.
     */
    public static void showIntAd(String sid, final Handler.Callback callBack,final boolean isMask)
    {
        if(Tools.isOnMainThread())
        {
            if(isCatchIntAd(true))
            {
                IntAdManager.getInstance().showIntAd(sid,callBack,isMask);
                FireBaseManager.RecodeIntRelAdView("adm");
            }
            else
            {
                // A miss is recorded under two events, each given sid as both arguments.
                FireBaseManager.RecodeIntAdNo(sid,sid);
                FireBaseManager.RecodeIntCusAdNo(sid,sid);
            }
        }
        else
        {
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                public void run()
                {
                    if(isCatchIntAd(true))
                    {
                        IntAdManager.getInstance().showIntAd(sid,callBack,isMask);
                        FireBaseManager.RecodeIntRelAdView("adm");
                    }
                    else
                    {
                        FireBaseManager.RecodeIntAdNo(sid,sid);
                        FireBaseManager.RecodeIntCusAdNo(sid,sid);
                    }
                }
            });
        }
    }

    /**
     * Follows the same main-thread pattern as showIntAd, but records no view event after a
     * successful show.
     */
    public static void showRwAd(final Activity sactivity,final String sid, final Handler.Callback callBack)
    {
        if(Tools.isOnMainThread())
        {
           if(isCacheAd())
           {
                RewordAdManager.getInstance().showRwAd(sactivity,sid,callBack);
           }
           else
           {
               FireBaseManager.RecodeRwAdNo(sid,sid);
               FireBaseManager.RecodeRwCusAdNo(sid,sid);
           }
        }
        else
        {
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isCacheAd())
                    {
                        RewordAdManager.getInstance().showRwAd(sactivity,sid,callBack);
                    }
                    else
                    {
                        FireBaseManager.RecodeRwAdNo(sid,sid);
                        FireBaseManager.RecodeRwCusAdNo(sid,sid);
                    }
                }
            });
        }
    }


    /**
     * The native ad is not returned here. NaBnAdManager.getNaAd delivers it through callBack.
     */
    public static void getNativeAd(final String sid, final Handler.Callback callBack)
    {
        if(Tools.isOnMainThread())
        {
            if(isCatchBnNativeAd())
            {
                NaBnAdManager.getInstance().getNaAd(sid,callBack);
            }
            else
            {
                FireBaseManager.RecodeNaAdNo(sid,sid);
                FireBaseManager.RecodeNaCusAdNo(sid,sid);
            }
        }
        else
        {
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isCatchBnNativeAd())
                    {
                        NaBnAdManager.getInstance().getNaAd(sid,callBack);
                    }
                    else
                    {
                        FireBaseManager.RecodeNaAdNo(sid,sid);
                        FireBaseManager.RecodeNaCusAdNo(sid,sid);
                    }
                }
            });
        }
    }


    /**
     * Performs exactly the steps of getNativeAd, with the same cache check, manager call and miss
     * events.
     */
    public static void getBnNaAd(final String sid, final Handler.Callback callBack)
    {
        if(Tools.isOnMainThread())
        {
            if(isCatchBnNativeAd())
            {
                NaBnAdManager.getInstance().getNaAd(sid,callBack);
            }
            else
            {
                FireBaseManager.RecodeNaAdNo(sid,sid);
                FireBaseManager.RecodeNaCusAdNo(sid,sid);
            }
        }
        else
        {
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isCatchBnNativeAd())
                    {
                        NaBnAdManager.getInstance().getNaAd(sid,callBack);
                    }
                    else
                    {
                        FireBaseManager.RecodeNaAdNo(sid,sid);
                        FireBaseManager.RecodeNaCusAdNo(sid,sid);
                    }
                }
            });
        }
    }


    /**
     * The argument is forwarded, but IntAdManager.isCacheAd does not read it. Each of these cache
     * checks may also schedule a delayed reload once a manager's retries are used up.
     */
    public static boolean isCatchIntAd(boolean isMask)
    {
        return IntAdManager.getInstance().isCacheAd(isMask);
    }

    public static boolean isCatchBnNativeAd()
    {
        return NaBnAdManager.getInstance().isCacheAd();
    }



    public static boolean isCacheAd()
    {
        return RewordAdManager.getInstance().isCacheAd();
    }

    /**
     * Public, so it can be toggled directly as well as through setLog. It gates every showLog
     * message.
     */
    public static  boolean m_log=false;

    public static void setLog(boolean log)
    {
        m_log=log;
    }

    public static void showLog(String str)
    {
        if(m_log)
        {
            // Every message is written at error level under the tag CoreMain.
            Log.e("CoreMain",str);
        }
    }

    public static  void logEvent(String eventname, Bundle bundle)
    {
        FireBaseManager.RecodeLog(eventname,bundle);
    }

    private static  boolean m_isTest=false;
    //registers test ad units
    public static void setTest()
    {
        // Each unit is registered with PosId 1 and AdPTp 2, one each for types 3, 4 and 5, so the
        // interstitial and native/banner managers keep them in their load lists.
        m_isTest=true;
        setAdInInfo(1,2,3,"ca-app-pub-3940256099942544/1033173712");
        setAdInInfo(1,2,4,"ca-app-pub-3940256099942544/5224354917");
        setAdInInfo(1,2,5,"ca-app-pub-3940256099942544/2247696110");
    }

    public static boolean getTest()
    {
        return m_isTest;
    }


}
