/*
 * Immutable row model for one released book in the finished-release list. ReleaseFinishedFragment
 * fills it from a Product record's image URL, title, author, town, detail and id, and the getters
 * only read back what the constructor stored.
 */
package com.example.yeyanan.pugongying.Me.Release;

public class BookItemMeReleasing {
    private String mImageurl;
    private String mTitle;
    private String mAuthor;
    private String mPositionTown;
    private String mPositionDetail;
    /**
     * Object id of the Product record this row was built from.
     */
    private String objectId;


    public BookItemMeReleasing(String imageurl, String title, String author, String positionTown, String positionDetail, String objectId) {
        mImageurl = imageurl;
        mTitle = title;
        mAuthor = author;
        mPositionTown = positionTown;
        mPositionDetail = positionDetail;

        this.objectId = objectId;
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

    public String getmPositionTown() {
        return mPositionTown;
    }

    public String getmPositionDetail() {
        return mPositionDetail;
    }

    public String getObjectId() {
        return objectId;
    }
}
