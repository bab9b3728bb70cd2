/*
 * Base for network clients. It parses a JSON reply into the DTO type with Gson, builds the DO from
 * it, and hands the result to the owning BaseModelManager; a null body or any failure hands over
 * null instead.
 */
package com.lorsanex.common.model.newsContent;

import com.google.gson.Gson;
import com.lorsanex.common.network.IRequester;
import com.lorsanex.common.network.RequestProxy;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

/**
 * 类说明：提供网络请求的相关类实现
 */
public class BaseClient<DO,DTO> implements IRequester{
	
	protected RequestProxy m_request;
	
	protected BaseModelManager m_modelManager;

	public BaseClient(BaseModelManager manager){
		// The proxy is given this client as its IRequester, the interface whose callbacks are
		// implemented here.
		m_request=new RequestProxy(this);
		m_modelManager=manager;
	}

	@Override
	public void afterProxyCallback(String url, JSONObject jsonObject) {
        if (jsonObject == null) {
            m_modelManager.receiveData(null);
            return;
        }

        try {
            // This needs the runtime class to extend BaseClient directly with concrete type
            // arguments. Index 0 is DO and index 1 is DTO, so for NewsDetailClient these are
            // NewsDetailDomain and NewsDetailBeanNew.
            ParameterizedType superclassType = (ParameterizedType) getClass().getGenericSuperclass();
            Class<DTO> dtoType = (Class<DTO>) superclassType.getActualTypeArguments()[1];
            Gson gson = new Gson();
            DTO dto = gson.fromJson(jsonObject.toString(), dtoType);
            Class<DO> doType = (Class<DO>) superclassType.getActualTypeArguments()[0];
            // DO needs an accessible no-argument constructor; if creation fails, the catch below
            // sends null.
            DO domainObject = doType.newInstance();
            // 如果属于领域模型，则可执行“翻译”
            if(domainObject instanceof BaseDomain){
                BaseDomain domain = (BaseDomain)domainObject;
                domain.init(dto);
            }

            m_modelManager.receiveData(domainObject);
        } catch (Exception e) {
            System.out.println("error");
            m_modelManager.receiveData(null);
        }
	}

	@Override
	public void beforeProxyCallback() {
		
	}

}
