package com.ralvaro.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvaro.platform.adm.AmLaunchService;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Robolectric keeps the library's static state from test to test: this puts it back as an app
 * finds it on start, and runs the main looper.
 */
final class TestSupport
{
    private TestSupport(){}

    static void reset() throws Exception
    {
        for(Class<?> c:new Class<?>[]{IntAdManager.class,RewordAdManager.class,NaBnAdManager.class,AmLaunchService.class})
        {
            set(c,"m_this",null);
        }
        set(CoreMain.class,"m_Context",null);
        set(CoreMain.class,"m_isInit",false);
        set(CoreMain.class,"m_IsMask",true);
        set(CoreMain.class,"m_isAdCacheEnable",true);
        set(CoreMain.class,"m_intMuls",new int[]{50,50});
        set(CoreMain.class,"m_rwMuls",new int[]{50,50});
        CoreMain.setLog(true);
    }

    private static void set(Class<?> c,String name,Object value) throws Exception
    {
        Field field=c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null,value);
    }

    static void idleFor(int seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    //log lines under tag that start with prefix
    static long count(String tag,String prefix)
    {
        return ShadowLog.getLogsForTag(tag).stream().filter(l->l.msg.startsWith(prefix)).count();
    }
}
