/*
 * Serves pages of articles from an in-memory NewsContentWarehouse when enough items after a given
 * key are cached. Otherwise it requests them through NewsContentClient, whose replies are cached
 * before being passed to the listener.
 */
package com.lorsanex.common.model.newsContent;

import java.util.List;

/**
 * 类说明：数据的管理以及内存管理
 */
public class NewsContentManager extends BaseModelManager<List<NewsContentDomain>>{

	private NewsContentClient m_client;
	
	private NewsContentWarehouse m_warehouse;
	
	public NewsContentManager(){
		m_client=new NewsContentClient(this);
		m_warehouse=new NewsContentWarehouse();
	}
	
	@Override
	public void addListener(BaseModelListener<List<NewsContentDomain>> listener) {
		m_listener=listener;
	}

	@Override
	public void askData(String... params) {
		if(params.length>=3){
			String key=params[2];
			int count=m_client.getPageSize();
			List<NewsContentDomain> datas=m_warehouse.getDatas(key, count);
			// Only a full page counts as a cache hit. For example, with 15 cached keys and the
			// start key fifth, ten items follow and are answered; with the start key tenth, only
			// five follow and the network is used.
			if(datas!=null&&datas.size()>=count){
				answerData(datas);
				return;
			}
		}
		m_client.requestData(params[0], params[1]);
	}

	@Override
	public void receiveData(List<NewsContentDomain> received) {
		if(received==null){
			m_listener.receiveEmptyData(received);
			return;
		}
		if(received!=null&&received.size()>0){
			m_warehouse.add(received);
		}
		answerData(received);
	}

	@Override
	public void answerData(List<NewsContentDomain> received) {
		m_listener.receiveSingleData(received);
	}

	
	
}
