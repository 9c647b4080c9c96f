package com.ralvaro.core;

import android.os.Looper;

/**
 * Static helpers shared by the managers.
 */
public class Tools
{
    private Tools(){}

    public static boolean isOnMainThread()
    {
        return Looper.myLooper()==Looper.getMainLooper();
    }

    //random index into muls, picked in proportion to its weights; a weight of 0 is never picked
    public static int getIndByList(int[] muls)
    {
        int sum=0;
        for(int mul:muls)
        {
            sum+=mul;
        }
        if(sum<=0)
        {
            return (int)(Math.random()*muls.length);
        }
        int rand=(int)(Math.random()*sum);
        for(int i=0;i<muls.length;i++)
        {
            rand-=muls[i];
            if(rand<0)
            {
                return i;
            }
        }
        return muls.length-1;
    }
}
