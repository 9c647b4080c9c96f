/*
 * Turns the library's ad events into Firebase Analytics events logged against CoreMain's context.
 * RecodeLog is the one path to analytics. The ad-missing methods differ only in event name and
 * share a bundle of sid and pos, while the interstitial view event carries the network name
 * instead.
 */
package com.ralvaro.core;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the library's events to Firebase Analytics.
 */
public class FireBaseManager
{
    /**
     * All members are static, so the class is never instantiated.
     */
    private FireBaseManager(){}

    public static void RecodeLog(String eventname, Bundle bundle)
    {
        // The analytics instance is looked up from CoreMain's context on every call, so CoreMain
        // must hold a context before any event is recorded.
        FirebaseAnalytics.getInstance(CoreMain.getContext()).logEvent(eventname,bundle);
    }

    //an interstitial shown through the named network
    public static void RecodeIntRelAdView(String network)
    {
        Bundle bundle=new Bundle();
        bundle.putString("network",network);
        RecodeLog("int_rel_ad_view",bundle);
    }

    //an ad asked for with none loaded
    public static void RecodeIntAdNo(String sid,String pos)
    {
        RecodeLog("int_ad_no",getAdNoBundle(sid,pos));
    }

    public static void RecodeIntCusAdNo(String sid,String pos)
    {
        RecodeLog("int_cus_ad_no",getAdNoBundle(sid,pos));
    }

    public static void RecodeRwAdNo(String sid,String pos)
    {
        RecodeLog("rw_ad_no",getAdNoBundle(sid,pos));
    }

    public static void RecodeRwCusAdNo(String sid,String pos)
    {
        RecodeLog("rw_cus_ad_no",getAdNoBundle(sid,pos));
    }

    public static void RecodeNaAdNo(String sid,String pos)
    {
        RecodeLog("na_ad_no",getAdNoBundle(sid,pos));
    }

    public static void RecodeNaCusAdNo(String sid,String pos)
    {
        RecodeLog("na_cus_ad_no",getAdNoBundle(sid,pos));
    }

    /**
     * Both keys are put even when sid or pos is null.
     */
    private static Bundle getAdNoBundle(String sid,String pos)
    {
        Bundle bundle=new Bundle();
        bundle.putString("sid",sid);
        bundle.putString("pos",pos);
        return bundle;
    }
}
