/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), which no registry here serves.
 * Only the members that the library calls, in the SDK's signatures; it shows no real ads.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST=1;

    private final List<String> m_testDevices;

    private AdRequest(List<String> testDevices)
    {
        m_testDevices=testDevices;
    }

    public static final class Builder
    {
        private final List<String> m_testDevices=new ArrayList<String>();

        public Builder addTestDevice(String deviceId)
        {
            m_testDevices.add(deviceId);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(m_testDevices);
        }
    }
}
