/*
 * Domain model of one article's full details (url, title, publish time, source, abstract and
 * content), filled from either NewsDetailBean or NewsDetailBeanNew through two init methods.
 */
package com.lorsanex.common.model.newsContent;

import com.lorsanex.common.model.NewsDetailBean;
import com.lorsanex.common.model.NewsDetailBeanNew;

public class NewsDetailDomain extends BaseDomain<NewsDetailBean>{
	
	private String m_docId;
	private String m_url;
	private String m_title;
	private String m_pubTime;
	private String m_sourceName;
    private String m_autoAbstract;
    private String m_content;
	
	public String getUrl() {
		return m_url;
	}
	public void setUrl(String url) {
		m_url = url;
	}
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
	public String getPubTime() {
		return m_pubTime;
	}
	public void setPubTime(String pubTime) {
		m_pubTime = pubTime;
	}
	public String getSourceName() {
		return m_sourceName;
	}
	public void setSourceName(String sourceName) {
		m_sourceName = sourceName;
	}

    public String getAutoAbstract() {
        return m_autoAbstract;
    }

    public void setAutoAbstract(String autoAbstract) {
        m_autoAbstract = autoAbstract;
    }

    public String getContent() {
        return m_content;
    }

    public void setContent(String content) {
        m_content = content;
    }

    public NewsDetailDomain(){}
	
	public NewsDetailDomain(NewsDetailBean dataTrans){
		init(dataTrans);
	}

	/**
	 * Overrides BaseDomain.init, so BaseClient's generic domain.init(dto) call reaches this method
	 * only with a NewsDetailBean.
	 */
	@Override
	public void init(NewsDetailBean dataTrans) {
		// String concatenation turns whatever getDocID returns into text; for example, 42 becomes
		// "42", and a null reference would become "null".
		setDocId(""+dataTrans.getDocID());
		setUrl(dataTrans.getUrl());
		setTitle(dataTrans.getTitle());
		setPubTime(dataTrans.getPubTime());
		setSourceName(dataTrans.getSourceName());
        setAutoAbstract(dataTrans.getAutoAbstract());
        setContent(dataTrans.getContent());
	}

    /**
     * An overload, not an override: NewsDetailClient calls it directly, and here the doc id is
     * copied without conversion.
     */
    public void init(NewsDetailBeanNew dataTrans) {
        setDocId(dataTrans.getDocID());
        setUrl(dataTrans.getUrl());
        setTitle(dataTrans.getTitle());
        setPubTime(dataTrans.getPubTime());
        setSourceName(dataTrans.getSourceName());
        setAutoAbstract(dataTrans.getAutoAbstract());
        setContent(dataTrans.getContent());
    }
	
}
