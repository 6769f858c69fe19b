/*
 * Holds one reading list for the recommendations tab: its heading and the three book names shown
 * beneath it.
 */
package com.example.yeyanan.pugongying.Recommends;

public class RecommendsFragmentItem {
    /**
     * The book names carry their own numbering prefix, such as 1., because the adapter shows them
     * exactly as given.
     */
    private String mTitle,mBook1,mBook2,mBook3;
    public RecommendsFragmentItem(String mTitle,String mBook1,String mBook2,String mBook3){
        this.mTitle=mTitle;
        this.mBook1=mBook1;
        this.mBook2=mBook2;
        this.mBook3=mBook3;
    }
    public String getmTitle(){
        return mTitle;
    }
    public String  getmBook1(){
        return mBook1;
    }
    public String getmBook2(){return mBook2;}
    public String getmBook3(){return mBook3;}
}
