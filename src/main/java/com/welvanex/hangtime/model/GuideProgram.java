/*
 * Read-only view of one guide program: its identity, start times, duration, text and prize, and
 * flags for which parts should be shown.
 */
package com.welvanex.hangtime.model;

import java.util.Date;

/**
 * Class to represent a program in the programming guide.
 */
public interface GuideProgram
{
    int getId();
    long getDuration();
    Date getStartTime();
    Date getEarlyStartTime();
    String getBrandImageUrl();
    String getName();
    String getDescription();
    String getShortDesc();
    String getPrize();
    boolean isDisplayName();
    boolean isDisplayTime();
    boolean isDisplayDesc();
    boolean isDisplayShortDesc();
    boolean isDisplayPrize();
}
