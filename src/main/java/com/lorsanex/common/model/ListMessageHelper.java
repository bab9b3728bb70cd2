/*
 * Strategy base that turns a ListMessageBean into a raw list of items.
 */
package com.lorsanex.common.model;

import java.util.ArrayList;

public abstract class ListMessageHelper {
    public abstract  ArrayList getBeanList(ListMessageBean bean);


}
