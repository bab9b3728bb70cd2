/*
 * Fetches one page of articles for a given nid and turns the reply into a list of
 * NewsContentDomain objects for the manager. requestData builds a GET URL with nid, page and a
 * fixed page size. afterProxyCallback parses the reply with Gson into NewsContentDataNew and
 * converts each NewsContentSectionNew item through its own init overload. It passes the list on,
 * or passes null when the body is null, the status is not 0 or the data list is null.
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

public class NewsBannerClient extends BaseClient<NewsContentDomain, NewsContentSection> implements IRequester{


    private static final int PAGE_SIZE=10;
    public NewsBannerClient(BaseModelManager manager) {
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
            // Status 0 is the only case that yields a list; an empty data list still yields an
            // empty, non-null list.
            if(data.getStatus()==0){
                List<NewsContentSectionNew> datas=data.getData();
                if(datas!=null){
                    List<NewsContentDomain> domains=new ArrayList<NewsContentDomain>();
                    for(NewsContentSectionNew item:datas){
                        NewsContentDomain domain = new NewsContentDomain();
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

	public int getPageSize() {
		return PAGE_SIZE;
	}

	
	public void requestData(String nid,String page){
	  	HashMap<String,String> params=new HashMap<String, String>();
        params.put("nid",nid);
        params.put("page",page);
        // The page size goes into the query as the text "10".
        params.put("pageSize",PAGE_SIZE+"");

        String url= VolleyUtil.addParams(Request.Method.GET,BaseApplication.CONTENT_API_HOST + "/dataplatform/inside/getSingleArticleList",params);
		m_request.requestData(Request.Method.GET,url, null);
	}
}
