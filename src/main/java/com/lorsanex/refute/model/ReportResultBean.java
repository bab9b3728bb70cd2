/*
 * Holds a report result as a code string, a message string and a list of entries. Each entry
 * carries title, type, content, city, province, phone and a flag, all as strings, behind plain
 * getters and setters. No field has a default, so each getter returns null until its setter is
 * called.
 */
package com.lorsanex.refute.model;

import java.util.List;

public class ReportResultBean {
    private String code;
    /**
     * The list is stored as given, so later changes to the caller's list show through getContent.
     */
    private List<ReportResultContent> content;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setContent(List<ReportResultContent> content) {
        this.content = content;
    }

    public List<ReportResultContent> getContent() {
        return this.content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }


    /**
     * Non-static inner class, so creating one outside ReportResultBean needs an existing
     * ReportResultBean instance, and each entry holds a reference to that outer object.
     */
    public class ReportResultContent {
        private String title;
        private String typeDesc;
        private String content;
        private String cityDesc;
        private String phone;
        private String provinceDesc;
        /**
         * Kept as a String rather than a boolean, so callers compare its text instead of testing
         * it directly.
         */
        private String isDisrumour;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getTypeDesc() {
            return this.typeDesc;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        public void setCityDesc(String cityDesc) {
            this.cityDesc = cityDesc;
        }

        public String getCityDesc() {
            return this.cityDesc;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return this.phone;
        }

        public void setProvinceDesc(String provinceDesc) {
            this.provinceDesc = provinceDesc;
        }

        public String getProvinceDesc() {
            return this.provinceDesc;
        }

        public void setIsDisrumour(String isDisrumour) {
            this.isDisrumour = isDisrumour;
        }

        public String getIsDisrumour() {
            return this.isDisrumour;
        }

    }
}
