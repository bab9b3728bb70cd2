// Stand-in for the Jiguang share SDK (not served by Maven Central): no share reaches a platform.
// share answers on a background thread, as the SDK does: onComplete for one of the five platform
// names once init has run, onError otherwise.
package cn.jiguang.share.android.api;

import android.content.Context;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import java.util.Arrays;
import java.util.HashMap;

public class JShareInterface {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void share(final String platformName, final ShareParams params, final PlatActionListener listener) {
        final Platform platform = new Platform(platformName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sContext == null) {
                    listener.onError(platform, 9, 40001, new IllegalStateException("JShareInterface.init has not run"));
                } else if (!Arrays.asList(Wechat.Name, WechatMoments.Name, QQ.Name, QZone.Name, SinaWeibo.Name).contains(platformName)) {
                    listener.onError(platform, 9, 40002, new IllegalArgumentException("unknown platform " + platformName));
                } else {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("title", params.getTitle());
                    data.put("url", params.getUrl());
                    listener.onComplete(platform, 9, data);
                }
            }
        }).start();
    }
}
