/*
 * In-memory cache of articles keyed by doc id, which also remembers the order in which keys were
 * first added so a caller can take the items that follow a given key. add and remove update the
 * map and the key list together, so a key is in one exactly when it is in the other.
 */
package com.lorsanex.common.model.newsContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：新闻内容的仓库实现
 */
public class NewsContentWarehouse {
	
	private HashMap<String,NewsContentDomain> m_datas;
	
	/**
	 * 保存有序数据，方便存取
	 */
	private ArrayList<String> m_keyList;

	public NewsContentWarehouse(){
		m_datas=new HashMap<String, NewsContentDomain>();
		m_keyList=new ArrayList<String>();
	}
	
	/**
	 * 得到数据的Key值
	 * @param data
	 * @return
	 */
	protected String getDataKey(NewsContentDomain data) {
		return data.getDocId();
	}
	
	/**
	 * 添加数据，覆盖原有数据
	 * @param data
	 */
	public void add(NewsContentDomain data){
		String key=getDataKey(data);
		if(!key.isEmpty()){
			m_datas.put(key, data);
			// Re-adding a known key replaces the stored object but keeps its original position.
			if(!m_keyList.contains(key)){
				m_keyList.add(key);
			}
		}
	}
	
	public void add(List<NewsContentDomain> datas){
		for (NewsContentDomain data : datas) {
			add(data);
		}
	}
	
	
	public void remove(NewsContentDomain data){
		String key=getDataKey(data);
		if(!key.isEmpty()){
			m_datas.remove(key);
			m_keyList.remove(key);
		}
	}
	
	public void removeByKey(String key){
		m_datas.remove(key);
		m_keyList.remove(key);
	}
	
	/**
	 * 按照特定主键取值
	 * @return
	 */
	public NewsContentDomain getData(String key){
		if(m_datas.containsKey(key)){
			return m_datas.get(key);
		}
		return null;
	}
	
	/**
	 * 按照某一主键开始取若干的值
	 * @return
	 */
	public List<NewsContentDomain> getDatas(String startKey,int count){
		List<NewsContentDomain> list=new ArrayList<NewsContentDomain>();
		if(m_datas.containsKey(startKey)){
			int index=m_keyList.indexOf(startKey);
            if(index>=0){
                // Takes items strictly after startKey, up to count and clipped at the end of the
                // list. For example, keys a, b, c, d with start b and count 5 give c and d, and
                // the last key gives an empty list. count must not be negative.
                List<String> sublist =m_keyList.subList(index+1, Math.min(count+index+1, m_keyList.size()));
                for(String key:sublist){
                    list.add(m_datas.get(key));
                }
                return list;
            }
		}
		return null;
	}
	
}
