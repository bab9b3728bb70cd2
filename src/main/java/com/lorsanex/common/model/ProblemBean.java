/*
 * Holds a problem id, text and order number as private strings.
 */
package com.lorsanex.common.model;

public class ProblemBean {

    private String problemId;
    private String problem;
    private String orderNum;
}
