// Stand-in for the Jiguang share SDK (not served by Maven Central): only the members the app calls.
package cn.jiguang.share.android.api;

public class Platform {
    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
