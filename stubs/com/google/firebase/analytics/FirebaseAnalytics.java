/*
 * Stand-in for Firebase Analytics, which no registry here serves. Only the members that the
 * library calls, in the SDK's signatures: each event and its parameters go to the Android log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics
{
    private static FirebaseAnalytics m_this;

    private FirebaseAnalytics()
    {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if(m_this==null)
        {
            m_this=new FirebaseAnalytics();
        }
        return m_this;
    }

    public void logEvent(String name, Bundle params)
    {
        StringBuilder text=new StringBuilder(name);
        if(params!=null)
        {
            for(String key:params.keySet())
            {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FirebaseAnalytics",text.toString());
    }
}
