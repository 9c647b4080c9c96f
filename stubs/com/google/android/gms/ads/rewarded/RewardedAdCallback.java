/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), which no registry here serves.
 * Only the members that the library calls, in the SDK's signatures; it shows no real ads.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback
{
    public void onRewardedAdClosed()
    {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
