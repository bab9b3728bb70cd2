/*
 * Container for four lists of TrendColumnData options (nodes, node1, node2, node3) plus a version
 * string. ColumnDatatParser fills only nodes, so the other lists and version stay null unless
 * their setters are called.
 */
package com.lorsanex.common.model;

import java.util.ArrayList;

public class ColumnBean {

    /**
     * Setters store the list reference itself, not a copy, so later changes the caller makes to
     * that list show through the getters.
     */
    private ArrayList<TrendColumnData> nodes;
    private ArrayList<TrendColumnData> node1;
    private ArrayList<TrendColumnData> node2;
    private String version;
    private ArrayList<TrendColumnData> node3;


    public ArrayList<TrendColumnData> getNodes() {
        return nodes;
    }

    public void setNodes(ArrayList<TrendColumnData> nodes) {
        this.nodes = nodes;
    }



    public ArrayList<TrendColumnData> getNode1() {
        return node1;
    }

    public void setNode1(ArrayList<TrendColumnData> node1) {
        this.node1 = node1;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<TrendColumnData> getNode2() {
        return node2;
    }

    public void setNode2(ArrayList<TrendColumnData> node2) {
        this.node2 = node2;
    }

    public ArrayList<TrendColumnData> getNode3() {
        return node3;
    }

    public void setNode3(ArrayList<TrendColumnData> node3) {
        this.node3 = node3;
    }
}
