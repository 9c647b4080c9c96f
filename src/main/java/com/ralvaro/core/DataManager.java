/*
 * Wraps one private SharedPreferences file of SDK flags and counters, with a get/set pair per key.
 * Every setter writes through commit on the calling thread. Missing keys read as Reffer 0, IsMask
 * true, AdEnable true and AdClickNum 0. isNewDay compares the stored hour and day of month with
 * the current time; on a change it stores the new values and zeroes the click count.
 */
package com.ralvaro.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;

public class DataManager
{
    private DataManager(){}

    /**
     * Public and not final, so reassigning it redirects every later read and write to another
     * preferences file.
     */
    public  static String INFOFILE="all_info_data_sdk";

    public static void setReffer(Context pcontext,int reffer)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed=prefs.edit();
        ed.putInt("Reffer",reffer);
        // commit writes synchronously, and its success flag is not checked.
        ed.commit();
    }

    public static int getReffer(Context pcontext)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        return prefs.getInt("Reffer",0);
    }


    public static void setIsMask(Context pcontext,boolean ismask)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed=prefs.edit();
        ed.putBoolean("IsMask",ismask);
        ed.commit();
    }

    public static boolean getIsMask(Context pcontext)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        return prefs.getBoolean("IsMask",true);
    }

    public static void setAdEnable(Context pcontext,boolean enable)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed=prefs.edit();
        ed.putBoolean("AdEnable",enable);
        ed.commit();
    }

    public static boolean getAdEnable(Context pcontext)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        return prefs.getBoolean("AdEnable",true);
    }


    public static void setAdClickNum(Context pcontext,int clickNum)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed=prefs.edit();
        ed.putInt("AdClickNum",clickNum);
        ed.commit();
    }

    public static int getAdClickNum(Context pcontext)
    {
        SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
        return prefs.getInt("AdClickNum",0);
    }

    //true when the hour or day changed since the last call; then the ad click count is reset
    public static boolean isNewDay(Context pcontext)
    {
          boolean isnew=false;
        try
        {
            Time t=new Time();
            t.setToNow();
            SharedPreferences prefs = pcontext.getSharedPreferences(INFOFILE,Context.MODE_PRIVATE);
            // The -1 defaults never equal an hour (0–23) or a day of month (1–31), so the first
            // call always reports a new period.
            int curDay=prefs.getInt("SDKDAYVAL",-1);
            int curHour=prefs.getInt("SDKHOURVAL",-1);
            CoreMain.showLog("gettime:"+t.year+" "+t.month+" "+t.monthDay+" "+t.minute+" "+t.second+" ");
            int newDay=t.monthDay;
            int newHour=t.hour;
            CoreMain.showLog("isNewDay:"+curDay+" "+newDay);
            // Example: with hour 14 on day 5 stored, a call at 14:50 on day 5 returns false. A
            // call at 15:02 on day 5, or at 14:10 on day 6, stores the new values and returns
            // true.
            if(newHour!=curHour||curDay!=newDay)
            {
                SharedPreferences.Editor ed=prefs.edit();
                ed.putInt("SDKHOURVAL",newHour);
                ed.putInt("SDKDAYVAL",newDay);
                ed.commit();
                // The reset goes through CoreMain.getContext rather than pcontext, so it depends
                // on CoreMain.init having run.
                DataManager.setAdClickNum(CoreMain.getContext(),0);
                isnew=true;
                CoreMain.logEvent("adclicknewhour",new Bundle());
            }
        }
        catch (Throwable e)
        {
            // Failures are only logged. The result is whatever isnew held when the exception
            // occurred.
            CoreMain.showLog("isNewDay error:"+e.getMessage());
        }
        return isnew;
    }
}
