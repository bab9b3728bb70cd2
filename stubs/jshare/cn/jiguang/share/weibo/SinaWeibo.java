// Stand-in for the Jiguang share SDK (not served by Maven Central): the platform's name only.
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
