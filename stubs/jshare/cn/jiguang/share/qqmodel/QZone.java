// Stand-in for the Jiguang share SDK (not served by Maven Central): the platform's name only.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
