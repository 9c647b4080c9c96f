package com.ralvaro.core;

/**
 * One registered ad unit, as CoreMain.setAdInInfo fills it.
 */
public class AdInfos
{
    public int m_PosId;
    public int m_AdPTp;
    public int m_AdUTp;
    public String m_AdPara;
}
