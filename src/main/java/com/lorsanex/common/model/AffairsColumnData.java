/*
 * Mutable holder for one column option: its id, name, type and url, its position, a subscribed
 * flag and an origin marker. It implements the BaseType accessors, so code typed against that
 * interface can read and write it. Each getter returns the stored field as is, with no validation
 * or defaulting, so the strings start null, order starts 0 and subcribe starts false.
 */
package com.lorsanex.common.model;

public class AffairsColumnData  implements BaseType   {

    private int order;
    private String optionName;
    private String optionId;
    private String optionType;
    private String optionUrl;

    /**
     * The field spelling matches the BaseType accessors getSubcribe and setSubcribe, which this
     * class has to implement under exactly those names.
     */
    private boolean subcribe;
    /**
     * Stored verbatim with no check on its value.
     */
    private String isFrom;//是否来自我的点击

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String getIsFrom() {
        return isFrom;
    }

    @Override
    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    @Override
    public boolean getSubcribe() {
        return subcribe;
    }

    @Override
    public void setSubcribe(boolean subcribe) {
        this.subcribe = subcribe;
    }

    @Override
    public String getOptionId() {
        return optionId;
    }

    @Override
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    @Override
    public String getOptionName() {
        return optionName;
    }

    @Override
    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    @Override
    public String getOptionType() {
        return optionType;
    }

    @Override
    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    @Override
    public String getOptionUrl() {
        return optionUrl;
    }

    @Override
    public void setOptionUrl(String optionUrl) {
        this.optionUrl = optionUrl;
    }
}
