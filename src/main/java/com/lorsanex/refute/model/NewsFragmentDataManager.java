/*
 * Builds the list of news page sections from a fixed string table and hands it out through one
 * lazily created manager. getInstance creates the manager on its first call. getModelDatas builds
 * the list on its own first call by wrapping each table row in a NewsFragmentData, in table order.
 * Later calls return the same manager and the same list until initCurrentDatas runs again.
 */
package com.lorsanex.refute.model;

import java.util.ArrayList;
import java.util.Map;

public class NewsFragmentDataManager {

    /**
     * 每一项依次为：
     *   name            此Section在页面上显示的字符串
     *   bodyClass       存放类的类名字符串
     *   optionId        此页面的参数之一
     *   subnodeId       此页面的参数之一
     *   bannerType      此Section在轮播的数据类型
     *   stampType       在静态列表中信息盖戳类型
     * */
    private static final String[][] m_baseValueData = {
            {"首页","NewsHomeFragment", "88ae6a1b3e3944e49a59e74f7a5ed1d6", "1d47b63c61b64c728e671d5c8630b4ec", "", "2", "0","time"},
            {"曝光台","NewsHomeFragment","5e92b6d58cfc44e1bc5aea9ba475d8b9","ede1be73bba84eecb5a972b6fcae40bf","20200414CA1061657E5000011A31282310171075", "1", "1", "author"},

            {"事件","NewsHomeFragment","7f51aa0c9ea74951a69f8b42be9a92dc","","", "0", "0","time"},
            {"知识","NewsHomeFragment","ccf7bad9d87f4a3ca96e98129e2f99e0","","", "0", "0","time"},
            {"查证/举报", "ReportFragment", "ede1be73bba84eecb5a972b6fcae40bf", "", "", "0", "0","time"},
            {"搜索热词", "", "8eb93c16dc4d4f4187ff653fcc1d23ff", "", "", "0", "0"},
    };

    /**
     * Non-static inner class, so each instance needs an enclosing manager, which initCurrentDatas
     * supplies. The fields start as empty strings, so the no-argument constructor leaves them
     * empty rather than null.
     */
    public class NewsFragmentData {

        public String name = "";
        public String bodyClass = "";
        public String optionId = "";
        public String subnodeId = "";
        public String bannerType = "";
        public String stampType = "";

        public NewsFragmentData(){
        }

        /**
         * Reads columns 0 to 5 of the row by position, so a row with fewer than six entries throws
         * ArrayIndexOutOfBoundsException.
         */
        public NewsFragmentData(String[] baseData){
            // Keeps the row array itself, not a copy, so writes through baseData change the shared
            // static table.
            this.baseData = baseData;
            name = baseData[0];
            bodyClass = baseData[1];
            optionId = baseData[2];
            subnodeId = baseData[3];
            bannerType = baseData[4];
            stampType = baseData[5];
        }

        public NewsFragmentData(Map<String, String> map) {

        }

        public String[] baseData;
    }

    public String m_baseDatasVersion = "1.0";
    public String m_currentDatasVersion = "1.0";

    private static NewsFragmentDataManager m_instance = null;

    public static NewsFragmentDataManager getInstance(){
        if (m_instance == null){
            m_instance = new NewsFragmentDataManager();
        }
        return m_instance;
    }

    private ArrayList<NewsFragmentData> m_currentModelDatas = null;

    /**
     * Builds the list only when none exists yet; every caller gets the same list object.
     */
    public ArrayList<NewsFragmentData> getModelDatas(){
        if (m_currentModelDatas == null){
            initCurrentDatas();
        }

        return m_currentModelDatas;
    }

    /**
     * Replaces the list with a new one instead of refilling it, so a list handed out earlier keeps
     * its old entries.
     */
    public void initCurrentDatas(){
        m_currentModelDatas = new ArrayList<NewsFragmentData>();
        for (String[] baseData: m_baseValueData) {
            NewsFragmentData modelData = new NewsFragmentData(baseData);
            m_currentModelDatas.add(modelData);
        }
    }
}
