/*
 * Plain holder for a category's name, ID and video link, each a string with a getter and setter;
 * nothing validates or converts the values.
 */
package com.ralneza.ttn;

public class SubCategoryModel {

    String categoryName,categoryID,videoLink;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }
}
