/*
 * Serializable model of a full news article as a set of independent fields. These cover ids, url,
 * titles and abstracts, body content, tags, category, timestamps kept as text, source details,
 * word and picture counts, two picture lists and ten spare Ext strings. Each getter returns
 * exactly what its setter stored. The class derives nothing, validates nothing and keeps no field
 * consistent with another, so nulls, empty strings and mismatched counts pass through unchanged.
 */
package com.lorsanex.common.model;

import java.io.Serializable;
import java.util.List;

public class NewsDetailBean implements Serializable {
    /**
     * A single id field with no fallback, unlike the DocID and DocId pair in NewsContentSection.
     */
    private String DocID;
    /**
     * An int, so it reads 0 when never set; a null cannot be told apart from zero.
     */
    private int SiteId;
    private String Url;
    private String Title;
    /**
     * Kept as raw text; this class has no formatting helper like getFormatPubTime, so any parsing
     * happens at the caller.
     */
    private String PubTime;
    private String Subscriber;
    private String Content;
    private String Tags;
    private String Author;
    private String IntroTitle;
    private String SubTitle;
    /**
     * Two abstract fields kept apart; no getter chooses between them, so callers decide which one
     * to show when one is empty.
     */
    private String Sabstract;
    private String AutoAbstract;
    private String Keyword;
    private String Category;
    /**
     * Creation and modification times are plain strings with no format enforced, so comparing them
     * as text is only meaningful if both share one layout.
     */
    private String CreateTime;
    private String LastModify;
    private String SourceName;
    private String SourceUrl;
    private String SourceIcon;
    /**
     * The counts are set independently and are not computed from Content, PicLinks or ContentPics,
     * so they can differ from the real list sizes.
     */
    private int WordCount;
    private int PicCount;
    private String Multiattach;
    private String Liability;
    /**
     * A list of strings here, whereas PicLinks in NewsContentSection is a single String, so
     * copying between the two models needs an explicit conversion.
     */
    private List<String> PicLinks;
    private List<String> ContentPics;


    /**
     * Spare strings with no meaning given in this class; they are stored and returned unchanged.
     */
    private String Ext1;
    private String Ext2;
    private String Ext3;
    private String Ext4;
    private String Ext5;
    private String Ext6;
    private String Ext7;
    private String Ext8;
    private String Ext9;
    private String Ext10;

    /**
     * The parameters share the field names, so the this. prefix is what makes each setter assign
     * the field; without it the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    public String getDocID() {
        return DocID;
    }

    public void setSiteId(int SiteId) {
        this.SiteId = SiteId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUrl() {
        return Url;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setSubscriber(String Subscriber) {
        this.Subscriber = Subscriber;
    }

    public String getSubscriber() {
        return Subscriber;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }


    public void setIntroTitle(String IntroTitle) {
        this.IntroTitle = IntroTitle;
    }

    public String getIntroTitle() {
        return IntroTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSabstract(String Sabstract) {
        this.Sabstract = Sabstract;
    }

    public String getSabstract() {
        return Sabstract;
    }

    public void setAutoAbstract(String AutoAbstract) {
        this.AutoAbstract = AutoAbstract;
    }

    public String getAutoAbstract() {
        return AutoAbstract;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getCategory() {
        return Category;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setLastModify(String LastModify) {
        this.LastModify = LastModify;
    }

    public String getLastModify() {
        return LastModify;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceUrl(String SourceUrl) {
        this.SourceUrl = SourceUrl;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceIcon(String SourceIcon) {
        this.SourceIcon = SourceIcon;
    }

    public String getSourceIcon() {
        return SourceIcon;
    }

    /**
     * Stores the caller's list reference; for Java serialization of this object to succeed, the
     * list passed in must itself be serializable.
     */
    public void setPicLinks(List<String> PicLinks) {
        this.PicLinks = PicLinks;
    }

    public List<String> getPicLinks() {
        return PicLinks;
    }

    public void setWordCount(int WordCount) {
        this.WordCount = WordCount;
    }

    public int getWordCount() {
        return WordCount;
    }

    public void setPicCount(int PicCount) {
        this.PicCount = PicCount;
    }

    public int getPicCount() {
        return PicCount;
    }

    public void setMultiattach(String Multiattach) {
        this.Multiattach = Multiattach;
    }

    public String getMultiattach() {
        return Multiattach;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setLiability(String Liability) {
        this.Liability = Liability;
    }

    public String getLiability() {
        return Liability;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getTags() {
        return Tags;
    }

    public void setContentPics(List<String> ContentPics) {
        this.ContentPics = ContentPics;
    }

    public List<String> getContentPics() {
        return ContentPics;
    }

    public void setExt1(String Ext1) {
        this.Ext1 = Ext1;
    }

    public String getExt1() {
        return Ext1;
    }

    public void setExt2(String Ext2) {
        this.Ext2 = Ext2;
    }

    public String getExt2() {
        return Ext2;
    }

    public void setExt3(String Ext3) {
        this.Ext3 = Ext3;
    }

    public String getExt3() {
        return Ext3;
    }

    public void setExt4(String Ext4) {
        this.Ext4 = Ext4;
    }

    public String getExt4() {
        return Ext4;
    }

    public void setExt5(String Ext5) {
        this.Ext5 = Ext5;
    }

    public String getExt5() {
        return Ext5;
    }

    public void setExt6(String Ext6) {
        this.Ext6 = Ext6;
    }

    public String getExt6() {
        return Ext6;
    }

    public void setExt7(String Ext7) {
        this.Ext7 = Ext7;
    }

    public String getExt7() {
        return Ext7;
    }

    public void setExt8(String Ext8) {
        this.Ext8 = Ext8;
    }

    public String getExt8() {
        return Ext8;
    }

    public void setExt9(String Ext9) {
        this.Ext9 = Ext9;
    }

    public String getExt9() {
        return Ext9;
    }

    public void setExt10(String Ext10) {
        this.Ext10 = Ext10;
    }

    public String getExt10() {
        return Ext10;
    }
}
