/*
 * Parses a JSON array of column options into TrendColumnData items and collects them in a
 * ColumnBean, hooking into AbstractParser through parseInner.
 */
package com.lorsanex.common.model;

import com.lorsanex.common.exception.BaseException;
import com.lorsanex.common.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnDatatParser extends AbstractParser<BaseType> {

    @Override
    public BaseType parseInner(String jsonStr)

            throws JSONException, IOException, BaseException, ParseException {

        // The root must be a JSON array: an object or malformed text makes this constructor throw
        // JSONException.
        JSONArray jsonRoot = new JSONArray(jsonStr);
        ColumnBean columnBean = new ColumnBean() ;

        ArrayList<TrendColumnData> dataList = new ArrayList<TrendColumnData>();

        if (jsonRoot.length() > 0) {
            JSONObject itemInner;
            TrendColumnData item;
            for (int i = 0; i < jsonRoot.length(); i++) {
                // Every element must be a JSON object, or getJSONObject throws JSONException and
                // the whole parse fails.
                itemInner = jsonRoot.getJSONObject(i);
                item = new TrendColumnData();
                item.setOptionId(getString(itemInner, "optionId"));
                item.setOptionName(getString(itemInner, "optionName"));
                item.setOptionType(getString(itemInner, "optionType"));
                item.setOptionUrl(getString(itemInner, "optionUrl"));
                // Every item starts unsubscribed, with origin "0" and order equal to its array
                // index, so an array of three options gets orders 0, 1 and 2.
                item.setIsFrom("0");
                item.setSubcribe(false);
                item.setOrder(i);
                dataList.add(item);
            }
        }
        // An empty array still yields a ColumnBean whose nodes list is empty rather than null.
        columnBean.setNodes(dataList);

        return (BaseType) columnBean;
    }





}
