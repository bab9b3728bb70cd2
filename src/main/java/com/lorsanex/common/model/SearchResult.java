/*
 * Serializable record for one search hit: content id, three title image variants, origin, title,
 * file id, a list of origin URLs and a release date, each with a getter and setter. The class only
 * stores values; nothing is derived, defaulted or checked, so any field not set stays null.
 */
package com.lorsanex.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {

        private String contentId;
        /**
         * Three separate image fields; none is filled from another, so a missing size stays null
         * even when another size is present.
         */
        private String titleImg;
        private String titleImgMiddle;
        private String titleImgSmall;
        private String origin;
        private String title;
        private String fileUuid;//文件服务材料id
        /**
         * Declared as ArrayList, which is serializable. The setter keeps the caller's list
         * reference, so changes to that list show up here and in any later serialization.
         */
        private ArrayList<String> originUrl;
        /**
         * Raw text with no parsing or format check, so sorting by date needs a consistent format
         * from the source.
         */
        private String releaseDate;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleImgMiddle() {
        return titleImgMiddle;
    }

    public void setTitleImgMiddle(String titleImgMiddle) {
        this.titleImgMiddle = titleImgMiddle;
    }

    public String getTitleImgSmall() {
        return titleImgSmall;
    }

    public void setTitleImgSmall(String titleImgSmall) {
        this.titleImgSmall = titleImgSmall;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public ArrayList<String> getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(ArrayList<String> originUrl) {
        this.originUrl = originUrl;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
