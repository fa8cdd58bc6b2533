/*
 * Represents one points history entry that Gson builds from the created_datetime, name,
 * points_balance_delta and event_type keys. The class has plain getters and setters and a toString
 * for readable output.
 */
package com.welvanex.hangtime.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PointsTransaction {

    @SerializedName("created_datetime")
    private Date mDate;
    @SerializedName("name")
    private String mTitle;
    @SerializedName("points_balance_delta")
    private long mPoints;
    @SerializedName("event_type")
    private String mTransactionType;

    public PointsTransaction(Date date, String transactionType, String title, long points) {
        mDate = date;
        mTransactionType = transactionType;
        mTitle = title;
        mPoints = points;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getPoints() {
        return mPoints;
    }

    public void setPoints(long points) {
        mPoints = points;
    }

    public String getTransactionType() {
        return mTransactionType;
    }

    public void setTransactionType(String transactionType) {
        mTransactionType = transactionType;
    }

    @Override
    public String toString() {
        // Uses positional format arguments. The date pattern gives an abbreviated month, a
        // two-digit day and a four-digit year in the default locale. A new SimpleDateFormat is
        // made on each call, so no formatter instance is shared between calls.
        String transactionInfo = String.format(
                "Date: %1$s, Transaction type: %2$s, Title: %3$s, Points: %4$d",
                new SimpleDateFormat("MMM dd, yyyy").format(mDate),
                mTransactionType,
                mTitle,
                mPoints
        );


        return transactionInfo;
    }
}
