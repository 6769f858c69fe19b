/*
 * Holds one appointment row's display strings and its OrderInLibrary id. The constructor sets
 * every field once, and afterwards the getters only read them.
 */
package com.example.yeyanan.pugongying.Me.Library;

public class AppointingItem {
    private String mImageurl;
    private String mTitle;
    private String mAuthor;
    private String mSchool;
    private String mPosition;
    private String mObjectId;

    /**
     * The argument order is image url, title, author, school, position, object id;
     * AppointingFragment passes the positionSign field as position.
     */
    public AppointingItem(String imageUrl, String title, String author, String school, String position, String objectId) {
        mImageurl = imageUrl;
        mTitle = title;
        mAuthor = author;
        mSchool = school;
        mPosition = position;
        mObjectId = objectId;
    }

    public String getmImageurl() {
        return mImageurl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmAuthor() {
        return mAuthor;
    }

    public String getmSchool() {
        return mSchool;
    }

    public String getmPosition() {
        return mPosition;
    }

    public String getmObjectId() {
        return mObjectId;
    }
}
