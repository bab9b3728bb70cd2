package com.lorsanex;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The platform answers getRunningServices with an ArrayList, which VersionCheckUtil casts to;
 * Robolectric's shadow answers with another List, so this one hands back an ArrayList.
 */
@Implements(ActivityManager.class)
public class RunningServicesShadow extends ShadowActivityManager {

    @Implementation
    @Override
    protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        return new ArrayList<>(super.getRunningServices(maxNum));
    }
}
