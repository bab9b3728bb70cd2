/*
 * Fetches one article's details by doc id and hands a single NewsDetailDomain, or null for a null
 * body, to the manager. Unlike the list clients it has no status check, so any parsed reply
 * becomes a domain object.
 */
package com.lorsanex.common.model.newsContent;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.model.NewsDetailBeanNew;
import com.lorsanex.common.network.IRequester;

import org.json.JSONObject;

/**
 * 类说明：获取详细的内容
 */
public class NewsDetailClient extends BaseClient<NewsDetailDomain, NewsDetailBeanNew> implements IRequester{

	public NewsDetailClient(BaseModelManager manager) {
		super(manager);
	}

	@Override
	public void beforeProxyCallback() {
		
	}

	@Override
	public void afterProxyCallback(String url, JSONObject jsonObject) {
        // A null body reaches the manager as receiveData(null), which answers empty data.
        if(jsonObject!=null){
            Gson gson = new Gson();
            NewsDetailBeanNew data = gson.fromJson(jsonObject.toString(), NewsDetailBeanNew.class);
            NewsDetailDomain domain=new NewsDetailDomain();
            // Uses the NewsDetailBeanNew overload of init, not the generic path in BaseClient.
            domain.init(data);
            m_modelManager.receiveData(domain);
        } else {
            m_modelManager.receiveData(null);
        }
	}
	
	public void requestData(String docId){
		// docId is appended to the query string as given.
		String url=BaseApplication.CONTENT_API_HOST + "/dataplatform/inside/getDetail?articleid="+docId;
		m_request.requestData(Request.Method.GET,url, null);
	}

}
