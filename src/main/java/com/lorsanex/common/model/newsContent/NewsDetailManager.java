/*
 * Passes a doc id from the caller to NewsDetailClient and relays the single resulting
 * NewsDetailDomain, or an empty-data signal, to the listener.
 */
package com.lorsanex.common.model.newsContent;

public class NewsDetailManager extends BaseModelManager<NewsDetailDomain>{

	private NewsDetailClient m_client;
	
	public NewsDetailManager(){
		m_client=new NewsDetailClient(this);
	}
	
	@Override
	public void addListener(BaseModelListener<NewsDetailDomain> listener) {
		m_listener=listener;
	}

	@Override
	public void askData(String... params) {
		// Only params[0], the doc id, is used, so at least one param is required.
		m_client.requestData(params[0]);
	}

	@Override
	public void answerData(NewsDetailDomain received) {
		m_listener.receiveSingleData(received);
	}
	
	@Override
	public void receiveData(NewsDetailDomain received) {
		// NewsDetailClient passes null for a request with no body.
		if(received==null){
			m_listener.receiveEmptyData(received);
			return;
		}
		answerData(received);
	}
}
