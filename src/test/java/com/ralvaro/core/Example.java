package com.ralvaro.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * An app's part, run under Robolectric: set up, register units, load, then show each kind of ad,
 * printing what the callbacks receive beside the library's log and the analytics events. It is
 * an example, not a test, and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run()
    {
        ShadowLog.stream=System.out;
        CoreMain.setLog(true);
        CoreMain.init(RuntimeEnvironment.getApplication());

        CoreMain.setAdInInfo(1,2,3,"not-a-unit");
        CoreMain.setTest();
        CoreMain.reCacheAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        Handler.Callback print=msg->
        {
            System.out.println("callback: what="+msg.what+" arg1="+msg.arg1+" obj="+msg.obj);
            return true;
        };
        System.out.println("interstitial:");
        CoreMain.showIntAd("home",print,true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("native:");
        CoreMain.getNativeAd("list",print);
        System.out.println("rewarded:");
        Activity activity=Robolectric.buildActivity(Activity.class).setup().get();
        CoreMain.showRwAd(activity,"bonus",print);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
