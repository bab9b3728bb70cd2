/*
 * Serializable model of one news list entry: ids, titles, links, publication time, picture data,
 * int flags and ten spare Ext strings. Besides the plain accessors, it reconciles two id fields,
 * because getDocID falls back from DocID to DocId. It formats PubTime through TimeUtil and maps a
 * NewsContentSectionNew into this shape in getSection. It also supplies a ListMessageHelper that
 * uses Gson to turn the raw list inside a ListMessageBean into NewsContentSection objects.
 */
package com.lorsanex.common.model;

import com.google.gson.Gson;
import com.lorsanex.common.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsContentSection implements Serializable{

    /**
     * Gson in the nested helper matches JSON keys to these field names exactly, so both "DocID"
     * and "DocId" keys can arrive and renaming a field changes which key it reads.
     */
    private String DocID;
    private String DocId;
    private String Editor;
    private String Author;
    private String Title;
    private String ShowTitle;
    private String Abstract;
    private String SubTitle;
    private String LinkUrl;
    private String SourceName;
    private String PicLinks;
    private String PubTime;
    private String IntroTitle;

    /**
     * The list setters store the caller's reference, so the caller and this object share one list.
     */
    private List<String> imgarray;
    private List<String> tarray;
    private List<String> uarray;
    private List<String> allPics;

    /**
     * These int flags are 0 when never set; getSection sets Attr explicitly and IsLink and
     * IsMoreImg to 0.
     */
    private int Attr;
    private String keyword;
    private int IsLink;
    private int IsMoreImg;
    private int NodeId;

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
    private String m4v;//视频新闻视频链接


    public void setDocID(String docID) {
        DocID = docID;
    }

    /**
     * Returns DocID unless it is null or "", in which case it returns DocId, which may itself be
     * null. For example, DocID "" with DocId "42" gives "42".
     */
    public String getDocID() {
        if(DocID == null || DocID.equals("")){
            return DocId;
        }else{
            return DocID;
        }
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    /**
     * Returns only the lowercase field, with no fallback to DocID.
     */
    public String getDocId() {
        return DocId;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitle() {
        return Title;
    }

    public void setShowTitle(String showTitle) {
        ShowTitle = showTitle;
    }

    public String getShowTitle() {
        return ShowTitle;
    }

    public void setNodeId(int nodeId) {
        NodeId = nodeId;
    }

    public int getNodeId() {
        return NodeId;
    }

    public void setPubTime(String pubTime) {
        PubTime = pubTime;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }


    public void setAbstract(String anAbstract) {
        Abstract = anAbstract;
    }

    public String getAbstract() {
        return Abstract;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }


    public void setEditor(String editor) {
        Editor = editor;
    }

    public String getEditor() {
        return Editor;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setIsLink(int isLink) {
        IsLink = isLink;
    }

    public int getIsLink() {
        return IsLink;
    }


    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setPicLinks(String picLinks) {
        PicLinks = picLinks;
    }

    public String getPicLinks() {
        return PicLinks;
    }

    public void setIsMoreImg(int isMoreImg) {
        IsMoreImg = isMoreImg;
    }

    public int getIsMoreImg() {
        return IsMoreImg;
    }

    public void setImgarray(List<String> imgarray) {
        this.imgarray = imgarray;
    }

    public List<String> getImgarray() {
        return imgarray;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setAttr(int attr) {
        Attr = attr;
    }

    public int getAttr() {
        return Attr;
    }

    public void setM4v(String m4v) {
        this.m4v = m4v;
    }

    public String getM4v() {
        return m4v;
    }

    public void setTarray(List<String> tarray) {
        this.tarray = tarray;
    }

    public List<String> getTarray() {
        return tarray;
    }

    public void setUarray(List<String> uarray) {
        this.uarray = uarray;
    }

    public List<String> getUarray() {
        return uarray;
    }

    public void setAllPics(List<String> allPics) {
        this.allPics = allPics;
    }

    public List<String> getAllPics() {
        return allPics;
    }

    public void setIntroTitle(String introTitle) {
        IntroTitle = introTitle;
    }

    public String getIntroTitle() {
        return IntroTitle;
    }

    public void setExt1(String ext1) {
        Ext1 = ext1;
    }

    public String getExt1() {
        return Ext1;
    }

    public void setExt2(String ext2) {
        Ext2 = ext2;
    }

    public String getExt2() {
        return Ext2;
    }

    public void setExt3(String ext3) {
        Ext3 = ext3;
    }

    public String getExt3() {
        return Ext3;
    }

    public void setExt4(String ext4) {
        Ext4 = ext4;
    }

    public String getExt4() {
        return Ext4;
    }

    public void setExt5(String ext5) {
        Ext5 = ext5;
    }

    public String getExt5() {
        return Ext5;
    }

    public void setExt6(String ext6) {
        Ext6 = ext6;
    }

    public String getExt6() {
        return Ext6;
    }

    public void setExt7(String ext7) {
        Ext7 = ext7;
    }

    public String getExt7() {
        return Ext7;
    }

    public void setExt8(String ext8) {
        Ext8 = ext8;
    }

    public String getExt8() {
        return Ext8;
    }

    public void setExt9(String ext9) {
        Ext9 = ext9;
    }

    public String getExt9() {
        return Ext9;
    }

    public void setExt10(String ext10) {
        Ext10 = ext10;
    }

    public String getExt10() {
        return Ext10;
    }


    /**
     * Inside this class the simple name resolves to the nested NewsMessageHelper, not the
     * top-level class of the same name, which always returns an empty list. Each call creates a
     * new instance.
     */
    public static ListMessageHelper getHelper() {
        return new NewsMessageHelper();
    }


    /**
     * Date-only form of PubTime, delegating to the one-argument overload.
     */
    public String getFormatPubTime(){
        return getFormatPubTime("yyyy-MM-dd");
    }
    /**
     * Reads PubTime with the pattern yyyy-MM-dd HH:mm:ss and rewrites it in the requested pattern;
     * any handling of null or non-matching text is left to TimeUtil.getTime.
     */
    public String getFormatPubTime(String format){
        return TimeUtil.getTime(getPubTime(), "yyyy-MM-dd HH:mm:ss", format);
    }

    /**
     * Nested helper returned by getHelper. It builds a new result list on each call, with the same
     * size and order as the source, and only reads the source list.
     */
    static class NewsMessageHelper extends ListMessageHelper {
        @Override
        public ArrayList getBeanList(ListMessageBean bean) {
            ArrayList list = new ArrayList<>();
            Gson gson = new Gson();
            // Raw types let elements of any type be read here; if getData() or its list is null, a
            // NullPointerException is thrown.
            ArrayList listSource =  bean.getData().getList();
            for(int i = 0;i<listSource.size();i++){
                // round-trip through JSON so items of any parsed type become NewsContentSection
                list.add(gson.fromJson(gson.toJson(listSource.get(i)),NewsContentSection.class));
            }
            return list;
        }
    }

    /**
     * Maps a NewsContentSectionNew onto this model: articleid becomes DocId, so getDocID still
     * finds it while DocID is unset, video_url becomes m4v and titlepic becomes PicLinks. Fields
     * with no counterpart get fixed values: an empty author, IsMoreImg and IsLink 0, and Attr 63.
     */
    public static NewsContentSection getSection(NewsContentSectionNew sectionNew){
        NewsContentSection section = new NewsContentSection();
        section.setDocId(sectionNew.getArticleid());
        section.setTitle(sectionNew.getTitle());
        section.setShowTitle(sectionNew.getShowTitle());
        section.setM4v(sectionNew.getVideo_url());
        section.setPicLinks(sectionNew.getTitlepic());
        section.setPubTime(sectionNew.getPubtime());
        section.setIsMoreImg(0);
        section.setAttr(63);
        section.setAuthor("");
        section.setKeyword(sectionNew.getKeyword());
        section.setSubTitle(sectionNew.getSubTitle());
        section.setIsLink(0);
        section.setLinkUrl(sectionNew.getLinkUrl());
        return section;
    }
}
