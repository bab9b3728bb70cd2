/*
 * Domain model of one news article, filled from either of two transport types through overloaded
 * init methods and read through getters. The publish time is kept as text and reformatted on
 * demand through TimeUtil. The doc id is the article's key, which NewsContentWarehouse and
 * NewsBannerManager use to identify articles.
 */
package com.lorsanex.common.model.newsContent;

import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.NewsContentSectionNew;
import com.lorsanex.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：新闻内容的领域模型
 */
public class NewsContentDomain extends BaseDomain<NewsContentSection>{

	/**
	 * These fields are filled by one of the two init overloads. Neither sets introTitle, so it
	 * stays null unless setIntroTitle is called.
	 */
	private String m_docId;
	private String m_title;
	private String m_showTitle;
	private String m_m4v;
	private String m_picLinks;
	private String m_pubTime;
	/**
	 * Items built from NewsContentSectionNew get 0 here, an empty image list and an attr of 63.
	 */
	private int m_isMoreImg;
	private List<String> m_imgArray;
	private int m_attr;
	private String m_author;
	private String m_keyword;
	private String m_subTitle;

	private int m_isLink;
	private String m_linkUrl;
	private String m_introTitle;

	public String getDocId() {
		return m_docId;
	}
	public void setDocId(String docId) {
		m_docId = docId;
	}
	public String getTitle() {
		return m_title;
	}
	public void setTitle(String title) {
		m_title = title;
	}
	public String getShowTitle() {
		return m_showTitle;
	}
	public void setShowTitle(String showTitle) {
		m_showTitle = showTitle;
	}
	public String getM4v() {
		return m_m4v;
	}
	public void setM4v(String m4v) {
		m_m4v = m4v;
	}
	public String getPicLinks() {
		return m_picLinks;
	}
	public void setPicLinks(String picLinks) {
		m_picLinks = picLinks;
	}
	public String getPubTime() {
		return m_pubTime;
	}
	public void setPubTime(String pubTime) {
		m_pubTime = pubTime;
	}

	public String getFormatPubTime(){
		return getFormatPubTime("yyyy-MM-dd");
	}

	public String getFormatPubTime(String stringFormat){
		// The stored time is read as yyyy-MM-dd HH:mm:ss and rewritten in stringFormat; the
		// no-argument form uses yyyy-MM-dd, which drops the time of day.
		return TimeUtil.getTime(getPubTime(),"yyyy-MM-dd HH:mm:ss",stringFormat);
	}
	public int getIsMoreImg() {
		return m_isMoreImg;
	}
	public void setIsMoreImg(int isMoreImg) {
		m_isMoreImg = isMoreImg;
	}
	public List<String> getImgArray() {
		return m_imgArray;
	}
	public void setImgArray(List<String> imgArray) {
		m_imgArray = imgArray;
	}
	public int getAttr() {
		return m_attr;
	}
	public void setAttr(int attr) {
		m_attr = attr;
	}
	public String getAuthor() {
		return m_author;
	}
	public void setAuthor(String author) {
		m_author = author;
	}
	public String getKeyword() {
		return m_keyword;
	}
	public void setKeyword(String keyword) {
		m_keyword = keyword;
	}
	public String getSubTitle() {
		return m_subTitle;
	}
	public void setSubTitle(String subTitle) {
		m_subTitle = subTitle;
	}
	public void setIsLink(int isLink) {
		m_isLink = isLink;
	}
	public int getIsLink() {
		return m_isLink;
	}
	public void setLinkUrl(String linkUrl) {
		m_linkUrl = linkUrl;
	}
	public String getLinkUrl() {
		return m_linkUrl;
	}

	public void setIntroTitle(String introTitle) {
		m_introTitle = introTitle;
	}
	public String getIntroTitle() {
		return m_introTitle;
	}

	public NewsContentDomain(){}
	
	/**
	 * Fills the object at construction through the NewsContentSection overload of init.
	 */
	public NewsContentDomain(NewsContentSection dataTrans){
		init(dataTrans);
	}
	
	@Override
	public void init(NewsContentSection dataTrans) {
		setDocId(dataTrans.getDocID());
		setTitle(dataTrans.getTitle());
		setShowTitle(dataTrans.getShowTitle());
		setM4v(dataTrans.getM4v());
		setPicLinks(dataTrans.getPicLinks());
		setPubTime(dataTrans.getPubTime());
		setIsMoreImg(dataTrans.getIsMoreImg());
		setImgArray(dataTrans.getImgarray());
		setAttr(dataTrans.getAttr());
		setAuthor(dataTrans.getAuthor());
		setKeyword(dataTrans.getKeyword());
		setSubTitle(dataTrans.getSubTitle());
		setIsLink(dataTrans.getIsLink());
		setLinkUrl(dataTrans.getLinkUrl());
	}

	/**
	 * An overload rather than an override, so BaseClient's generic call never reaches it; the list
	 * clients call it directly. Field names differ from the older type: articleid becomes docId,
	 * video_url becomes m4v and titlepic becomes picLinks.
	 */
	public void init(NewsContentSectionNew dataTrans) {
		setDocId(dataTrans.getArticleid());
		setTitle(dataTrans.getTitle());
		setShowTitle(dataTrans.getShowTitle());
		setM4v(dataTrans.getVideo_url());
		setPicLinks(dataTrans.getTitlepic());
		setPubTime(dataTrans.getPubtime());
		setIsMoreImg(0);
		setImgArray(new ArrayList<String>());
		setAttr(63);
		setAuthor(dataTrans.getAuthor());
		setKeyword(dataTrans.getKeyword());
		setSubTitle(dataTrans.getSubTitle());
		setIsLink(dataTrans.getIsLink());
		setLinkUrl(dataTrans.getLinkUrl());
	}

	/**
	 * 返回对象的专有ID，同一类资源总是有相同的ID
	 * @return
	 */
	public String getKey(){
		// The same value as getDocId, so two objects built from the same article share a key.
		return getDocId();
	}
}
