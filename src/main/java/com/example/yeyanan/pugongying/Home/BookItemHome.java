/*
 * Holds one book listing's text fields as a value object that is read by the home adapter and,
 * through Intent extras, by the detail screen. The two constructors differ only in mNumber: the
 * nine-argument form leaves it null, so getmNumber returns null for items built that way.
 */
package com.example.yeyanan.pugongying.Home;

public class BookItemHome {
    private String mImageurl;
    private String mTitle;
    private String mAuthor;
    private String mDescribe;
    private String mPosition;
    private String mPositionDetail;
    private String mOwner;
    private String mNumber;
    private String mDate;
    /**
     * BookDetailHomeActivity passes this id on to DeliverActivity, which uses it to load the
     * matching row of the "Product" class.
     */
    private String objectId;

    public BookItemHome(String imageurl, String title, String author, String describe, String position, String positionDetail, String owner, String number, String date, String objectId){
        mImageurl = imageurl;
        mTitle = title;
        mAuthor = author;
        mDescribe = describe;
        mPosition = position;
        mPositionDetail = positionDetail;
        mOwner = owner;
        mNumber = number;
        mDate = date;
        this.objectId = objectId;
    }
    /**
     * In this form, date and objectId come straight after owner. A number passed here by mistake
     * would therefore be stored as the date.
     */
    public BookItemHome(String imageurl, String title, String author, String describe, String position, String positionDetail, String owner, String date, String objectId){
        mImageurl = imageurl;
        mTitle = title;
        mAuthor = author;
        mDescribe = describe;
        mPosition = position;
        mPositionDetail = positionDetail;
        mOwner = owner;
        mDate = date;
        this.objectId = objectId;
    }
    public String getmImageurl() { return mImageurl; }

    public String getmTitle() { return mTitle; }

    public String getmAuthor() { return mAuthor; }

    public String getmDescribe() { return mDescribe; }

    public String getmPosition() {
        return mPosition;
    }

    public String getmPositionDetail() {
        return mPositionDetail;
    }

    public String getmOwner() {
        return mOwner;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmDate() {
        return mDate;
    }
    public String getObjectId() {
        return objectId;
    }
}
