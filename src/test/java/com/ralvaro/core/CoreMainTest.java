/*
 * Checks CoreMain's set-up, settings, weighted index, events and logging against what DataManager
 * stores. Each test starts from TestSupport.reset. Flags are written through DataManager before
 * init to see what init reads, and log and analytics output is counted with TestSupport.count.
 */
package com.ralvaro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Set-up, the weighted index, stored settings, events and the plain flags, through CoreMain.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreMainTest
{
    private Context m_context;

    @Before
    public void setUp() throws Exception
    {
        TestSupport.reset();
        m_context=RuntimeEnvironment.getApplication();
    }

    @Test
    public void initStoresRefferAndReadsStoredFlagsOnce()
    {
        // Init is expected to take these stored false flags and to store a reffer of 1.
        DataManager.setIsMask(m_context,false);
        DataManager.setAdEnable(m_context,false);
        CoreMain.init(m_context);
        assertEquals(1,DataManager.getReffer(m_context));
        assertFalse(CoreMain.getOable());
        assertFalse(CoreMain.getAdCacheEnable());

        // The second init is expected to change nothing: the mask stays false though true is now
        // stored, and the stored reffer 5 is left alone.
        DataManager.setIsMask(m_context,true);
        DataManager.setReffer(m_context,5);
        CoreMain.init(m_context);
        assertFalse(CoreMain.getOable());
        assertEquals(5,DataManager.getReffer(m_context));
    }

    @Test
    public void initFailureIsLoggedAsEventAndDoesNotThrow()
    {
        // A null context must not throw; the failure is expected as one app_param_error event.
        CoreMain.init(null);
        assertEquals(1,TestSupport.count("FirebaseAnalytics","app_param_error"));
    }

    @Test
    public void adIndexFollowsWeights()
    {
        Set<Integer> seen=new HashSet<Integer>();
        for(int i=0;i<200;i++)
        {
            // With the reset weights of 50 and 50, 200 draws for type 3 are expected to yield both
            // 0 and 1.
            seen.add(CoreMain.getAdRandInd(3));
        }
        assertEquals(Set.of(0,1),seen);

        CoreMain.setIntMulVal(0,0);
        CoreMain.setRwMulVal(1,0);
        for(int i=0;i<100;i++)
        {
            assertEquals(1,CoreMain.getAdRandInd(3));
            assertEquals(0,CoreMain.getAdRandInd(4));
        }
        assertEquals(1,CoreMain.getAdRandInd(5));

        // Both int weights are now zero, so the sum is 0 and getIndByList falls back to a uniform
        // pick of 0 or 1.
        CoreMain.setIntMulVal(1,0);
        int ind=CoreMain.getAdRandInd(3);
        assertTrue(ind==0||ind==1);
    }

    @Test
    public void settingsAreStoredOnlyAsTheyShouldBe()
    {
        CoreMain.init(m_context);
        CoreMain.setOable(false);
        assertFalse(DataManager.getIsMask(m_context));

        // Disabling is expected to be stored, while enabling changes only the in-memory flag, so
        // the stored value stays false.
        CoreMain.setAdCacheEnable(false);
        assertFalse(DataManager.getAdEnable(m_context));
        CoreMain.setAdCacheEnable(true);
        assertTrue(CoreMain.getAdCacheEnable());
        assertFalse(DataManager.getAdEnable(m_context));
    }

    @Test
    public void isNewDayResetsClickCountOnlyWhenTheHourChanged()
    {
        // The first check after init counts as new and resets the stored 3 clicks to 0. A second
        // check straight after is in the same hour, so it keeps the 2.
        CoreMain.init(m_context);
        DataManager.setAdClickNum(m_context,3);
        assertTrue(DataManager.isNewDay(m_context));
        assertEquals(0,DataManager.getAdClickNum(m_context));

        DataManager.setAdClickNum(m_context,2);
        assertFalse(DataManager.isNewDay(m_context));
        assertEquals(2,DataManager.getAdClickNum(m_context));
    }

    @Test
    public void logEventReachesAnalytics()
    {
        CoreMain.init(m_context);
        Bundle bundle=new Bundle();
        bundle.putString("level","3");
        CoreMain.logEvent("level_up",bundle);
        assertEquals(1,TestSupport.count("FirebaseAnalytics","level_up level=3"));
    }

    @Test
    public void showLogWritesOnlyWhenLogIsOn()
    {
        // With logging off the line is dropped, so only "loud" is counted.
        CoreMain.setLog(false);
        CoreMain.showLog("quiet");
        CoreMain.setLog(true);
        CoreMain.showLog("loud");
        assertEquals(0,TestSupport.count("CoreMain","quiet"));
        assertEquals(1,TestSupport.count("CoreMain","loud"));

        // The language reads "default" before init; after init under Robolectric's default locale
        // it is expected to be "en".
        assertEquals("default",CoreMain.getLanguage());
        CoreMain.init(m_context);
        assertEquals("en",CoreMain.getLanguage());
    }
}
