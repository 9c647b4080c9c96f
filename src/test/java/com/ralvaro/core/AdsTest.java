/*
 * Drives the library end to end through CoreMain under Robolectric, advancing the main looper by
 * hand so that load answers, retries and close callbacks happen at chosen moments. Each test
 * starts from TestSupport.reset and a fresh init. Results are checked through the availability
 * methods, the messages gathered by m_callBack, and counts of log lines under the CoreMain and
 * FirebaseAnalytics tags.
 */
package com.ralvaro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering units, loading with retries, and showing each kind of ad, through CoreMain.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    /**
     * This id matches the ca-app-pub-digits/digits form that the loaders accept, while "malformed"
     * does not, so a test chooses success or failure by the id it registers.
     */
    private static final String INT_UNIT="ca-app-pub-3940256099942544/1033173712";

    private final List<Message> m_msgs=new ArrayList<Message>();
    /**
     * Keeps every message in arrival order.
     */
    private final Handler.Callback m_callBack=msg->m_msgs.add(msg);

    @Before
    public void setUp() throws Exception
    {
        TestSupport.reset();
        CoreMain.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Registers the units that setTest supplies and requests loads; idleFor(0) runs the load
     * answers that are already due.
     */
    private void loadTestUnits()
    {
        CoreMain.setTest();
        CoreMain.reCacheAd();
        TestSupport.idleFor(0);
    }

    /**
     * Expects exactly one message, with the given what and the arg1 of 2 that sendMsg sets.
     */
    private void assertClosedWith(int what)
    {
        assertEquals(1,m_msgs.size());
        assertEquals(what,m_msgs.get(0).what);
        assertEquals(2,m_msgs.get(0).arg1);
    }

    @Test
    public void onlyAdPTp2UnitsAreUsedInTurnAfterAFailure()
    {
        // An AdPTp 1 unit is expected to be ignored, so no interstitial is available after the
        // loads run.
        CoreMain.setAdInInfo(1,1,3,INT_UNIT);
        CoreMain.reCacheAd();
        TestSupport.idleFor(0);
        assertFalse(CoreMain.isCatchIntAd(true));

        // The two AdPTp 2 units are taken in turn. The malformed one fails at 0 s and its retry
        // runs at 15 s with the valid unit, so at 14 s there is one error and no ad, and at 15 s
        // an ad is loaded.
        CoreMain.setAdInInfo(1,2,3,"malformed");
        CoreMain.setAdInInfo(2,2,3,INT_UNIT);
        CoreMain.reCacheAd();
        TestSupport.idleFor(14);
        assertEquals(1,TestSupport.count("CoreMain","int load error"));
        assertFalse(CoreMain.isCatchIntAd(true));
        TestSupport.idleFor(1);
        assertTrue(CoreMain.isCatchIntAd(true));
    }

    @Test
    public void retriesStopAtSixErrorsUntilACacheCheckOrReset()
    {
        CoreMain.setAdInInfo(1,2,3,"malformed");
        CoreMain.setAdInInfo(1,2,4,"malformed");
        CoreMain.setAdInInfo(1,2,5,"malformed");
        CoreMain.reCacheAd();
        // Failures come at 0, 15, 30, 45, 60 and 75 s, making six errors. Nothing is scheduled
        // after the sixth, so idling on to 135 s adds none.
        TestSupport.idleFor(5*15+60);
        for(String kind:new String[]{"int","rw","native"})
        {
            assertEquals(6,TestSupport.count("CoreMain",kind+" load error"));
        }

        assertFalse(CoreMain.isCatchIntAd(true));
        // Each of these checks finds no ad and six errors, so it resets the count and schedules a
        // new round 60 s later.
        assertFalse(CoreMain.isCacheAd());
        assertFalse(CoreMain.isCatchBnNativeAd());
        // The new round starts 60 s after the checks and fails six more times, the last at 60 + 75
        // = 135 s.
        TestSupport.idleFor(60+5*15);
        for(String kind:new String[]{"int","rw","native"})
        {
            assertEquals(12,TestSupport.count("CoreMain",kind+" load error"));
        }

        // The counts have reached six, so each reset posts a load at once, and idleFor(0) adds
        // exactly one error per kind.
        IntAdManager.getInstance().reSetError();
        RewordAdManager.getInstance().reSetError();
        NaBnAdManager.getInstance().reSetError();
        TestSupport.idleFor(0);
        for(String kind:new String[]{"int","rw","native"})
        {
            assertEquals(13,TestSupport.count("CoreMain",kind+" load error"));
        }
    }

    @Test
    public void disabledAdCacheRequestsNothing()
    {
        CoreMain.setAdCacheEnable(false);
        loadTestUnits();
        assertFalse(CoreMain.isCatchIntAd(true));
        assertFalse(CoreMain.isCacheAd());
        assertFalse(CoreMain.isCatchBnNativeAd());
    }

    @Test
    public void interstitialCloseReachesCallbackAndNextOneLoads()
    {
        loadTestUnits();
        assertTrue(CoreMain.isCatchIntAd(true));
        // The slot is expected to be empty as soon as the show starts. The close and the next load
        // are answered only when the looper runs.
        CoreMain.showIntAd("s1",m_callBack,true);
        assertFalse(CoreMain.isCatchIntAd(true));
        TestSupport.idleFor(0);
        assertClosedWith(1);
        assertTrue(CoreMain.isCatchIntAd(true));
        assertEquals(1,TestSupport.count("FirebaseAnalytics","int_rel_ad_view network=adm"));
    }

    @Test
    public void interstitialAskedFromAnotherThreadIsShownOnTheMainLooper() throws Exception
    {
        loadTestUnits();
        // The show is asked for off the main thread and is expected to be posted to the main
        // looper. The ad is therefore still available after join and closes only once the looper
        // is idled.
        Thread thread=new Thread(()->CoreMain.showIntAd("s1",m_callBack,true));
        thread.start();
        thread.join();
        assertTrue(CoreMain.isCatchIntAd(true));
        TestSupport.idleFor(0);
        assertClosedWith(1);
    }

    @Test
    public void rewardedCallbackHearsTheReward()
    {
        loadTestUnits();
        assertTrue(CoreMain.isCacheAd());
        Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
        // Expects the reward to arrive before the close, giving what 1, and a new rewarded ad to
        // be loaded afterward.
        CoreMain.showRwAd(activity,"s2",m_callBack);
        TestSupport.idleFor(0);
        assertClosedWith(1);
        assertTrue(CoreMain.isCacheAd());
    }

    @Test
    public void nativeAdIsHandedOverAndTheNextOneLoads()
    {
        loadTestUnits();
        assertTrue(CoreMain.isCatchBnNativeAd());
        // The native ad is expected synchronously, in the message's obj, with the slot empty until
        // the posted reload runs.
        CoreMain.getNativeAd("s3",m_callBack);
        assertClosedWith(1);
        assertTrue(m_msgs.get(0).obj instanceof UnifiedNativeAd);
        assertFalse(CoreMain.isCatchBnNativeAd());

        TestSupport.idleFor(0);
        // After the reload runs, a second request delivers a second message.
        CoreMain.getBnNaAd("s4",m_callBack);
        assertEquals(2,m_msgs.size());
    }

    @Test
    public void missesLogOnlyTheirEvents()
    {
        Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
        // With nothing loaded, no callback should fire, and each kind should log both its
        // ad-missing events once.
        CoreMain.showIntAd("s1",m_callBack,true);
        CoreMain.showRwAd(activity,"s2",m_callBack);
        CoreMain.getNativeAd("s3",m_callBack);
        TestSupport.idleFor(0);
        assertTrue(m_msgs.isEmpty());
        for(String event:new String[]{"int_ad_no","int_cus_ad_no","rw_ad_no","rw_cus_ad_no","na_ad_no","na_cus_ad_no"})
        {
            // The trailing space makes the prefix match only this event name, not a longer name
            // that begins with it.
            assertEquals(1,TestSupport.count("FirebaseAnalytics",event+" "));
        }
    }
}
