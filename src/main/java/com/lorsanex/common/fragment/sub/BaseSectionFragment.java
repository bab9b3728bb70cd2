/*
 * Records, in shared preferences, when each section was last loaded, and tells subclasses whether
 * enough time has passed to load it again. Each time is stored as a string under the doc id plus
 * "UpdateTime". The no-argument methods use this section's own doc id and a fixed 30 s gap. The
 * other overloads take any sub doc id and a caller-chosen gap.
 */
package com.lorsanex.common.fragment.sub;

import android.content.Context;
import android.os.Handler;

import com.lorsanex.common.BaseFragment;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

public class BaseSectionFragment extends BaseFragment {
    protected Context mContext;
    protected NewsContentSection mSection;
    protected String mChannelUrl;
    protected Handler mHandler = new Handler();
    protected boolean mHasStartLoadedFromSelect = false;

    public void saveLastLoadMills() {
        SharedPreferencesUtil.saveString(mSection.getDocID() + "UpdateTime",
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A section that was never saved reads as "0", so the gap is the whole current time and this
     * returns true. Saved at 100000 and checked at 125000, the gap is 25000, so it returns false.
     */
    public boolean shouldLoad() {
        long updateTimeMills = System.currentTimeMillis()
                - Long.parseLong(SharedPreferencesUtil.readString(mSection.getDocID() + "UpdateTime", "0"));
        return updateTimeMills > 30000;
    }

    public void saveLastLoadMills(String subDocid) {
        SharedPreferencesUtil.saveString(subDocid + "UpdateTime", String.valueOf(System.currentTimeMillis()));
    }

    public boolean shouldLoad(String subDocid, long interval) {
        long updateTimeMills = System.currentTimeMillis()
                - Long.parseLong(SharedPreferencesUtil.readString(subDocid + "UpdateTime", "0"));
        return updateTimeMills > interval;
    }

    public void loadDataAfterSelected() {
    }

    @Override
    protected void onAsyncData(String res, JSONObject jsonObject) {
    }
}
