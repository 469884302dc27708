/*
 * Holds four fields, some of them reachable through several getter and setter names. All the
 * photo-URL accessors read or write one field, and both thumbnail accessors share another.
 * Whichever setter runs last wins.
 */
package com.galmeto.meshow.model;

/**
 * One photo of a user's album: its id and the picture and thumbnail URLs.
 */
public class PhotoInfo implements java.io.Serializable {
    private int photoId;
    private int pictureId;
    private String photoUrl;
    private String thumbnailUrl;

    public PhotoInfo() {
    }

    /**
     * Copies all four fields one by one; the strings are immutable, so changing the copy leaves
     * the original as it was.
     */
    public PhotoInfo(PhotoInfo other) {
        photoId = other.photoId;
        pictureId = other.pictureId;
        photoUrl = other.photoUrl;
        thumbnailUrl = other.thumbnailUrl;
    }


    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Same field as getPhotoUrl and getImageUrl.
     */
    public String getUrl() {
        return photoUrl;
    }

    public String getImageUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setImageUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Writes the same field as setPhotoUrl, setUrl and setImageUrl.
     */
    public void setOriginalUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Same field as getThumbnailUrl; PhotoScroller matches download URLs against this value.
     */
    public String getThumbUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setThumbUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
