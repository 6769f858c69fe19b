/*
 * Holds the four text fields of one recommended book, as read from a LeanCloud record, for the
 * detail list adapter.
 */
package com.example.yeyanan.pugongying.Recommends;

public class RecommendsDetailItem {
    /**
     * Cover image address, which may be null when the record has no url.
     */
    private String mImageurl;
    private String mTitle;
    private String mAuthor;
    private String mDescribe;
    public RecommendsDetailItem(String mImageurl,String mTitle,String mAuthor,String mDescribe){
        this.mImageurl=mImageurl;
        this.mTitle=mTitle;
        this.mAuthor=mAuthor;
        this.mDescribe=mDescribe;
    }

    public String getmImageurl(){return mImageurl;}
    public String getmTitle(){
        return mTitle;
    }
    public String getmAuthor(){return mAuthor;}
    public String getmDescribe(){return mDescribe;}


}
