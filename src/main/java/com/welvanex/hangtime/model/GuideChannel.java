package com.welvanex.hangtime.model;

import android.os.Parcelable;

import java.util.List;

/**
 * Class to represent a channel in the programming guide. A
 * channel will contain a list of GuideProgram objects.
 */
public interface GuideChannel extends Parcelable
{
    int getId();
    String getName();
    /**
     * The wildcard lets an implementation return a list of its own GuideProgram subtype.
     */
    List<? extends GuideProgram> getProgramList();
    String getBrandImageUrl();
}
