package com.lorsanex.common.model;

/**
 * Shared contract for column entries. Its spelling, such as Subcribe, fixes the accessor names of
 * every implementer.
 */
public interface BaseType {

    int  getOrder();
    void setOrder(int order);


    String getIsFrom();
    void setIsFrom(String col);

    boolean getSubcribe();
    void setSubcribe(boolean col);

    String getOptionUrl( );
    String getOptionType( );
    String getOptionName( );
    String getOptionId( );

    void setOptionUrl(String col);
    void setOptionType(String col);
    void setOptionName(String col);
    void setOptionId(String col);
}
