/*
 * Holds a video news item as string fields and converts it to and from NewsInfo by copying
 * matching properties, where NewsInfo's origin maps to author and the other copied fields keep
 * their names. channelId and url are never copied in either direction, so they are set only
 * through their setters or the url constructor. removeDuplicate filters a list by newsId while
 * keeping its order.
 */
package com.lorsanex.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Description: 视频新闻实体类，可与 NewsInfo 互相转换
 */
public class VideoNewsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String newsId;// 新闻ID
	private String title; // 新闻标题
	private String author; // 新闻来源
	private String summary;// 新闻摘要
	private String url;//新闻url
	private String titleImg; // 新闻题图
	private String fileUuid;//所需图片集uuid 
	private String commAmount;//评论数
	private String commentFlag; //评论开关
	private String channelId;//频道id
	private String mp4Path;//视频Url
	private String shareUrl;//视频分享URL
	private String fullFormatTime;//视频创建时间
	private String weixinUrl;//微信url
	
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public String getFileUuid() {
		return fileUuid;
	}
	public void setFileUuid(String fileUuid) {
		this.fileUuid = fileUuid;
	}
	public String getCommAmount() {
		return commAmount;
	}
	public void setCommAmount(String commAmount) {
		this.commAmount = commAmount;
	}
	public String getCommentFlag() {
		return commentFlag;
	}
	public void setCommentFlag(String commentFlag) {
		this.commentFlag = commentFlag;
	}
	/**
	 * Keeps the first item for each newsId and drops later ones, preserving input order, so for
	 * ids A, B, A the result is the first A, then B. Duplicates are found through the ids list by
	 * String equality, because VideoNewsInfo does not override equals and the LinkedHashSet only
	 * preserves order. Items with a null newsId count as one id, so only the first is kept. A null
	 * or empty list yields a new empty list.
	 */
	public static ArrayList<VideoNewsInfo> removeDuplicate(ArrayList<VideoNewsInfo> list){
		LinkedHashSet<VideoNewsInfo> hs = new LinkedHashSet<VideoNewsInfo>();  
		List<String> ids = new ArrayList<String>();
        if (list != null && list.size() > 0) {  
            for (VideoNewsInfo per : list) {  
                if (!ids.contains(per.getNewsId())) {  
                	ids.add(per.getNewsId());
                	hs.add(per);
                }  
            }  
        }  
        return new ArrayList<VideoNewsInfo>(hs);
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getMp4Path() {
		return mp4Path;
	}
	public void setMp4Path(String mp4Path) {
		this.mp4Path = mp4Path;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getFullFormatTime() {
		return fullFormatTime;
	}
	public void setFullFormatTime(String fullFormatTime) {
		this.fullFormatTime = fullFormatTime;
	}
	/**
	 * Description: VideoNewsInfo构造参数
	 */
	public VideoNewsInfo() {
		super();
	}
	/**
	 * Description: newsInfo 转换为 VideoNewsInfo 
	 * @param info
	 */
	public VideoNewsInfo(NewsInfo info) {
		super();
		this.setNewsId(info.getNewsId());
		this.setFileUuid(info.getFileUuid());
		this.setCommAmount(info.getCommAmount());
		this.setCommentFlag(info.getCommentFlag());
		this.setShareUrl(info.getShareUrl());
		this.setSummary(info.getSummary());
		this.setTitle(info.getTitle());
		this.setTitleImg(info.getTitleImg());
		// NewsInfo names the video address videoUrl, which becomes mp4Path here, and getNewsInfo
		// maps it back.
		this.setMp4Path(info.getVideoUrl());
		this.setAuthor(info.getOrigin());
		this.setFullFormatTime(info.getFullFormatTime());
	}
	/**
	 * Description: 以 url 创建 VideoNewsInfo
	 * @param url
	 */
	public VideoNewsInfo(String url) {
		super();
		this.setUrl(url);
	}
	/**
	 * 
	 * Description: newsInfo 转换为 VideoNewsInfo
	 * @param info
	 * @return
	 */
	public static VideoNewsInfo getVideoNewsInfo(NewsInfo info){
		VideoNewsInfo videoNewsInfo = new VideoNewsInfo();
		videoNewsInfo.setNewsId(info.getNewsId());
		videoNewsInfo.setFileUuid(info.getFileUuid());
		videoNewsInfo.setCommAmount(info.getCommAmount());
		videoNewsInfo.setCommentFlag(info.getCommentFlag());
		videoNewsInfo.setShareUrl(info.getShareUrl());
		videoNewsInfo.setSummary(info.getSummary());
		videoNewsInfo.setTitle(info.getTitle());
		videoNewsInfo.setTitleImg(info.getTitleImg());
		videoNewsInfo.setMp4Path(info.getVideoUrl());
		videoNewsInfo.setAuthor(info.getOrigin());
		videoNewsInfo.setFullFormatTime(info.getFullFormatTime());
		videoNewsInfo.setWeixinUrl(info.getWeixinUrl());
		return videoNewsInfo;
	}
	/**
	 * Description: videoNewsInfo 转 newsInfo
	 * @return
	 */
	public static NewsInfo getNewsInfo(VideoNewsInfo videoNewsInfo){
		NewsInfo news = new NewsInfo();
		news.setNewsId(videoNewsInfo.getNewsId());
		news.setFileUuid(videoNewsInfo.getFileUuid());
		news.setCommAmount(videoNewsInfo.getCommAmount());
		news.setCommentFlag(videoNewsInfo.getCommentFlag());
		news.setShareUrl(videoNewsInfo.getShareUrl());
		news.setSummary(videoNewsInfo.getSummary());
		news.setTitle(videoNewsInfo.getTitle());
		news.setTitleImg(videoNewsInfo.getTitleImg());
		news.setVideoUrl(videoNewsInfo.getMp4Path());
		news.setOrigin(videoNewsInfo.getAuthor());
		news.setFullFormatTime(videoNewsInfo.getFullFormatTime());
		news.setWeixinUrl(videoNewsInfo.getWeixinUrl());
		return news;
	}
	/**
	 * Description: 获取微信URL
	 * @return
	 */
	public String getWeixinUrl() {
		return weixinUrl;
	}
	/**
	 * Description: 填写微信URL
	 * @param weixinUrl
	 */
	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}

	
}
