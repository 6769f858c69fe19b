/*
 * Immutable row model for one delivery offered on a released book. ReleaseCheckActivity builds it
 * from a Delivery record and that record's owner, and later reads the stored delivery id to mark
 * the chosen one.
 */
package com.example.yeyanan.pugongying.Me.Release;

public class BookItemReleaseCheck {
    private String mDeliverName;
    private String mBook1Title;
    private String mBook2Title;
    private String mBook3Title;
    /**
     * The delivery owner's mobile phone number, kept as text.
     */
    private String mNumber;
    /**
     * Id of the Delivery record, passed to createWithoutData when this row is confirmed.
     */
    private String mDeliverObjectId;


    public BookItemReleaseCheck(String deliverName, String book1Title, String book2Title, String book3Title, String number, String deliverObjectId) {
        mDeliverName = deliverName;
        mBook1Title = book1Title;
        mBook2Title = book2Title;
        mBook3Title = book3Title;
        mNumber = number;
        mDeliverObjectId = deliverObjectId;
    }

    public String getmDeliverName() {
        return mDeliverName;
    }

    public String getmBook1Title() {
        return mBook1Title;
    }

    public String getmBook2Title() {
        return mBook2Title;
    }

    public String getmBook3Title() {
        return mBook3Title;
    }

    public String getmNumber() {return  mNumber;}

    public String getmDeliverObjectId() {
        return mDeliverObjectId;
    }

}
