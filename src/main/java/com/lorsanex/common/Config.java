package com.lorsanex.common;

/**
 * All flags are compile-time constants, so changing one requires rebuilding.
 */
public class Config {
    //相关初始化参数，可根据需求更改
    //是否开启 左右镜像反转
    public static final boolean isMirror = false;
    //是否开启 单色化（灰度图）
    public static final boolean isColorless = false;
    //初始化 是否新 CMS系统
    public static final boolean isCMSNew = true;
    //初始化 是否开启 RTL（从右到左）
    public static final boolean isRTL = false;
}
