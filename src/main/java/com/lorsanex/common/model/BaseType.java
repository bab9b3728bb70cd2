/*
 * Accessor contract for column option models: order, origin marker, subscribed flag, and the
 * option's id, name, type and url, each as a getter and setter pair.
 */
package com.lorsanex.common.model;

public interface BaseType {

    int  getOrder();
    void setOrder(int order);


    String getIsFrom();
    void setIsFrom(String isFrom);

    boolean getSubcribe();
    void setSubcribe(boolean subcribe);

    String getOptionUrl( );
    String getOptionType( );
    String getOptionName( );
    String getOptionId( );

    void setOptionUrl(String optionUrl);
    void setOptionType(String optionType);
    void setOptionName(String optionName);
    void setOptionId(String optionId);
}
