/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), which no registry here serves.
 * Only the members that the library calls, in the SDK's signatures; it shows no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A load answers later on the main looper: a unit id of the form ca-app-pub-<digits>/<digits>
 * loads, any other fails with ERROR_CODE_INVALID_REQUEST. show() closes the ad again on the main
 * looper.
 */
public final class InterstitialAd
{
    private String m_adUnitId;
    private AdListener m_adListener;
    private boolean m_isLoaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        m_adUnitId=adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        m_adListener=adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                m_isLoaded=m_adUnitId!=null&&m_adUnitId.matches("ca-app-pub-\\d+/\\d+");
                if(m_isLoaded)
                {
                    m_adListener.onAdLoaded();
                }
                else
                {
                    m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded()
    {
        return m_isLoaded;
    }

    public void show()
    {
        if(!m_isLoaded)
        {
            return;
        }
        m_isLoaded=false;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                m_adListener.onAdClosed();
            }
        });
    }
}
