/*
 * Top-level helper that ignores its input and always returns a new empty list.
 */
package com.lorsanex.common.model;

import java.util.ArrayList;

public class NewsMessageHelper  extends  ListMessageHelper {
    @Override
    public ArrayList getBeanList(ListMessageBean bean) {
        return new ArrayList();
    }
}
