package com.lorsanex.refute.module.report;

/**
 * Gson model for one entry of an area (province or city) list.
 */
public class Content {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
