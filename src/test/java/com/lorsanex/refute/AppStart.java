package com.lorsanex.refute;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorsanex.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part under Robolectric. It starts the stub server, points the app's
 * server settings at it, launches WelcomeActivity as the launcher does and goes through a first
 * start as a user would: agree to the privacy policy, grant the permissions, reach the main tabs.
 * Each screen's texts are printed and its screenshot saved under target/screens.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void firstStart() throws Exception {
        System.out.println("stub server at " + Jobs.server().getBaseUrl());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog policy = Jobs.policyDialog(welcome);
        show("1-privacy-policy", policy.getWindow().getDecorView());
        policy.findViewById(R.id.tv_sure).performClick();
        System.out.println("== permissions asked and granted: " + String.join(", ", Jobs.answerPermissions(welcome, true)));

        Activity tabs = Robolectric.buildActivity(FrameworkActivity.class, Jobs.nextStarted()).setup().get();
        Jobs.waitUntil("the news list", () -> Jobs.texts(tabs.getWindow().getDecorView()).size() >= 10);
        show("2-main-tabs", tabs.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name + ": " + Jobs.texts(root));
        Jobs.screenshot(root, name);
    }
}
