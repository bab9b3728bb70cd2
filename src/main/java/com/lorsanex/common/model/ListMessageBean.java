package com.lorsanex.common.model;

import java.util.ArrayList;

/**
 * List answer: status 0 means ok, data.list holds the items.
 */
public class ListMessageBean<T> {
    private int status;
    private Data<T> data;

    public int getStatus() {
        return status;
    }

    public Data<T> getData() {
        return data;
    }

    public static class Data<T> {
        private ArrayList<T> list;

        public ArrayList<T> getList() {
            return list;
        }
    }
}
