package com.lorsanex.common.view.banner;

public interface OnBannerListener {
    /**
     * position is the looping pager's page: item i is at i + 1, and 0 is the copy of the last item.
     */
    void OnBannerClick(int position);
}
