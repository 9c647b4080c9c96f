/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), which no registry here serves.
 * Only the members that the library calls, in the SDK's signatures; it shows no real ads.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd
{
    public interface OnUnifiedNativeAdLoadedListener
    {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
