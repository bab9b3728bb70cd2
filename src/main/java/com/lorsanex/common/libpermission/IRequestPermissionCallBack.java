/*
 * Permission request callback: subclasses must handle grant and denial, and the rationale hook
 * returns false unless overridden.
 */
package com.lorsanex.common.libpermission;

public abstract class IRequestPermissionCallBack {

    /**
     * 成功 //获取到权限
     */
    public abstract void onGranted();

    /**
     * 失败
     */
    public abstract void onDenied();

    /**
     * 是否需要进行警告解释
     */
    public boolean onRationale() {
        return false;
    }
}
