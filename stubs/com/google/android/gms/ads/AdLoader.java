/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), which no registry here serves.
 * Only the members that the library calls, in the SDK's signatures; it shows no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A load answers later on the main looper: a unit id of the form ca-app-pub-<digits>/<digits>
 * hands a native ad to the listener, any other fails with ERROR_CODE_INVALID_REQUEST.
 */
public class AdLoader
{
    private final Builder m_builder;

    private AdLoader(Builder builder)
    {
        m_builder=builder;
    }

    public void loadAd(AdRequest adRequest)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if(m_builder.m_adUnitId!=null&&m_builder.m_adUnitId.matches("ca-app-pub-\\d+/\\d+"))
                {
                    m_builder.m_nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd()
                    {
                    });
                }
                else
                {
                    m_builder.m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public static class Builder
    {
        private final String m_adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener m_nativeListener;
        private AdListener m_adListener;

        public Builder(Context context, String adUnitId)
        {
            m_adUnitId=adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener)
        {
            m_nativeListener=listener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            m_adListener=listener;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(this);
        }
    }
}
