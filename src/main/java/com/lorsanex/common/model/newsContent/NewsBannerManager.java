/*
 * Requests a page of articles through NewsBannerClient. When a banner id was given, it forwards
 * only the articles whose doc id matches that id.
 */
package com.lorsanex.common.model.newsContent;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerManager extends BaseModelManager<List<NewsContentDomain>>{

	private NewsBannerClient m_client;
	
	/**
	 * Set by askData from a third parameter and never cleared, so later two-parameter calls keep
	 * filtering by the last id.
	 */
	private String m_aimBannerId;
	
	public NewsBannerManager(){
		m_client=new NewsBannerClient(this);
	}
	
	@Override
	public void addListener(BaseModelListener<List<NewsContentDomain>> listener) {
		m_listener=listener;
	}

	@Override
	public void askData(String... params) {
		if(params.length>=3){
			m_aimBannerId=params[2];
		}
		m_client.requestData(params[0], params[1]);
	}

	@Override
	public void answerData(List<NewsContentDomain> received) {
		m_listener.receiveSingleData(received);
	}
	@Override
	public void receiveData(List<NewsContentDomain> received) {
		if(received==null){
			m_listener.receiveEmptyData(received);
			return;
		}
		if(m_aimBannerId==null||m_aimBannerId.isEmpty()){
			answerData(received);
		}else {
			List<NewsContentDomain> datas=new ArrayList<NewsContentDomain>();
			for(NewsContentDomain item:received){
                if(item!=null){
                    // Null items are skipped. For example, with id "A" and doc ids A, B, A the
                    // listener gets two items; with no match it gets an empty list.
                    if(m_aimBannerId.equals(item.getDocId())){
                        datas.add(item);
                    }
                }
			}

			answerData(datas);
		}
	}
}
