// Stand-in for the Jiguang share SDK (not served by Maven Central): the platform's name only.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
