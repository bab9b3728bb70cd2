package com.lorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lorsanex.common.BaseApplication;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.FrameworkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * What the tests and the start share: the stub server with every server setting pointed at it,
 * waiting for answers, the texts on a screen and screenshots.
 */
public final class Jobs {

    private static StubServer sServer;

    /** Starts the stub server once per sandbox and points every server setting at it. */
    public static StubServer server() throws IOException {
        if (sServer == null) {
            sServer = new StubServer(new File("stubs/server/data")).start();
        }
        String base = sServer.getBaseUrl();
        AppApplication.HOST_NAME = base;
        AppApplication.STARTUP_HOST = base;
        AppApplication.ARTICLE_API_HOST = base;
        AppApplication.POLICY_HOST = base;
        AppApplication.SEARCH_HOST = base;
        AppApplication.KEYWORD_SEARCH_HOST = base;
        AppApplication.CONFIRM_FEED_HOST = base;
        BaseApplication.CONTENT_API_HOST = base;
        BaseApplication.PICTURE_FEED_HOST = base;
        BaseApplication.CHANNEL_FEED_HOST = base;
        BaseApplication.COLUMN_HOST = base;
        return sServer;
    }

    /** The stub server's address, e.g. http://127.0.0.1:41234. */
    public static String base() {
        return sServer.getBaseUrl();
    }

    /** Runs the main looper, moving its clock on, until done holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The main tabs, as the start opens them. */
    public static FrameworkActivity tabs() {
        return Robolectric.buildActivity(FrameworkActivity.class).setup().get();
    }

    public static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The next activity the app started, after waiting for it. */
    public static Intent nextStarted() {
        List<Intent> started = new ArrayList<>();
        waitUntil("an activity to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent != null && started.add(intent);
        });
        return started.get(0);
    }

    /** The privacy policy dialog WelcomeActivity shows, once it is up. */
    public static Dialog policyDialog(AppCompatActivity welcome) {
        waitUntil("the privacy policy", () -> !welcome.getSupportFragmentManager().getFragments().isEmpty());
        return ((DialogFragment) welcome.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    /** Answers the activity's last permission request as a user would, granting all or none. */
    public static String[] answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(activity).getNextStartedActivity();
        return request.requestedPermissions;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves the activity's window as target/screens/name.png (tests need GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, String name) throws IOException {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    public static void screenshot(View view, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
