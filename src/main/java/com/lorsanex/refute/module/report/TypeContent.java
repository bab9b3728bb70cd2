/*
 * Holds one report type from the type list. Gson fills the fields by name, and setRequest sends
 * type as "type" and typeDesc as "typeDesc".
 */
package com.lorsanex.refute.module.report;

public class TypeContent {
    private String type;
    private String typeDesc;

    public TypeContent() {
    }

    /**
     * Takes the description first and the code second, the reverse of the field order.
     */
    public TypeContent(String typeDesc,String type) {
        this.type = type;
        this.typeDesc = typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
