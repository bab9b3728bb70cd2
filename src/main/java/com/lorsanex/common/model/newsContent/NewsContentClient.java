/*
 * Client for the article list endpoint: requestData sends a GET for one page of a nid with a page
 * size of 10. afterProxyCallback parses the reply with Gson into NewsContentDataNew and turns it
 * into NewsContentDomain objects for NewsContentManager. Only status 0 with a non-null data list
 * produces a list, in server order. Every other case, including a null body, reports null to the
 * manager.
 */
package com.lorsanex.common.model.newsContent;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lorsanex.common.BaseApplication;
import com.lorsanex.common.model.NewsContentDataNew;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.NewsContentSectionNew;
import com.lorsanex.common.network.IRequester;
import com.lorsanex.common.network.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：提供网络请求的相关类实现
 */
public class NewsContentClient extends BaseClient<NewsContentDomain, NewsContentSection> implements IRequester{


    private static final int PAGE_SIZE=10;
    public NewsContentClient(BaseModelManager manager) {
		super(manager);
	}

	@Override
	public void beforeProxyCallback() {

	}

	@Override
	public void afterProxyCallback(String url, JSONObject jsonObject) {
        if(jsonObject!=null){
            Gson gson = new Gson();
            NewsContentDataNew data = gson.fromJson(jsonObject.toString(), NewsContentDataNew.class);
            if(data.getStatus()==0){
                List<NewsContentSectionNew> datas=data.getData();
                if(datas!=null){
                    List<NewsContentDomain> domains=new ArrayList<NewsContentDomain>();
                    for(NewsContentSectionNew item:datas){
                        NewsContentDomain domain = new NewsContentDomain();
                        // Calls the NewsContentSectionNew overload of init, which fills fixed
                        // defaults for the image fields and attr.
                        domain.init(item);
                        domains.add(domain);
                    }
                    m_modelManager.receiveData(domains);
                    return;
                }
            }
        }
        m_modelManager.receiveData(null);

	}

	/**
	 * NewsContentManager uses this as the number of cached items it needs before it skips a
	 * network request.
	 */
	public int getPageSize() {
		return PAGE_SIZE;
	}

	
	public void requestData(String nid,String page){
	  	HashMap<String,String> params=new HashMap<String, String>();
        params.put("nid",nid);
        params.put("page",page);
        params.put("pageSize",PAGE_SIZE+"");

        String url= VolleyUtil.addParams(Request.Method.GET,BaseApplication.CONTENT_API_HOST + "/dataplatform/inside/getSingleArticleList",params);
		m_request.requestData(Request.Method.GET,url, null);
	}
}
