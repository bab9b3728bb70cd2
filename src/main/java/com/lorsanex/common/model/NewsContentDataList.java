/*
 * Wrapper for one list of NewsContentSection entries; the setter keeps the caller's list reference
 * rather than a copy.
 */
package com.lorsanex.common.model;

import java.util.ArrayList;

public class NewsContentDataList {
    private ArrayList<NewsContentSection> list;

    public void setList( ArrayList<NewsContentSection> list){
        this.list = list;
    }

    public ArrayList<NewsContentSection> getList(){
        return this.list;
    }

}
