/*
 * Holds one library order as read from the server: cover url, title, author, school, position sign
 * and object id. All are set once in the constructor and only read back through getters.
 * BackingAdapter shows the url, title and author in a row and passes the text fields and object id
 * to the detail screen.
 */
package com.example.yeyanan.pugongying.Me.Library;

public class BackingItem {
    private String mImageurl;
    private String mTitle;
    private String mAuthor;
    private String mSchool;
    private String mPosition;
    private String mObjectId;

    public BackingItem(String imageUrl, String book_title, String book_author,
                       String school, String position, String objectId){
        mImageurl=imageUrl;
        mTitle=book_title;
        mAuthor=book_author;
        mSchool=school;
        mPosition=position;
        mObjectId=objectId;

    }

    public String getmImageurl(){ return mImageurl;}

    public String getmTitle(){ return mTitle; }

    public String getmAuthor(){return mAuthor;}

    public String getmSchool(){return mSchool;}

    public String getmPosition(){return mPosition;}

    public String getmObjectId(){return mObjectId;}

}
