/*
 * Robolectric tests that drive the app's secondary screens against the stub server: the tile home,
 * a channel screen with tabs and pages, the rumour database screen, the customization grids, the
 * second splash with its permission answer, and the update download service. Each test builds an
 * activity or intent service through Robolectric, acts on views or on the main looper's fake
 * clock, then checks started intents, toasts, texts, notifications or saved files. The helpers
 * tile, topNews, splash, idle and started keep no fields. started() takes intents off the
 * application's started-activity queue one at a time, so its calls must follow the order in which
 * screens start activities.
 */
package com.lorsanex.refute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.lorsanex.Jobs;
import com.lorsanex.common.module.activity.CommonContentActivity;
import com.lorsanex.common.view.SlidingTab.SlidingTabLayout;
import com.lorsanex.refute.module.CustomizationActivity;
import com.lorsanex.refute.module.report.ReportSubmitActivity;
import com.lorsanex.refute.module.search.SearchActivity;
import com.lorsanex.refute.module.setting.SettingActivity;
import com.lorsanex.refute.module.topnews.TopNewsActivity;
import com.lorsanex.refute.module.update.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J22–J27: tile home, channel screen, rumour database, customization, second splash, update download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensJobsTest {

    /**
     * Server handed out by Jobs; the update tests change its update record and put the old values
     * back once the dialog shows.
     */
    private StubServer server;

    /**
     * Runs before every test, so the server is in place before any screen sends a request.
     */
    @Before
    public void startServer() throws Exception {
        server = Jobs.server();
    }

    /** The intent the tile home starts for the given tile. */
    private static Intent tile(int id) {
        // A fresh home screen is built on each call, so the clicked tile's intent is the only one
        // queued on it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(id).performClick();
        // Takes that intent off this activity's queue; callers pass it as the starting intent of
        // the next screen, as the tile would.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tileHome_opensTheReportFormChannelsRumourDatabaseSearchAndSettings() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.screenshot(home, "tile_home");
        // ids and screens are parallel arrays: the tile at index i must start the screen at index
        // i.
        int[] ids = {R.id.menu_jb, R.id.menu_ai, R.id.search_layout, R.id.main_setting};
        Class<?>[] screens = {ReportSubmitActivity.class, TopNewsActivity.class, SearchActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Jobs.assertStarted(screens[i], shadowOf(home).getNextStartedActivity());
        }
        int[] channels = {R.id.menu_learn, R.id.menu_know, R.id.menu_event};
        // Each pair holds the expected channelAddress and acTitle extras for the tile at the same
        // index in channels.
        String[][] expected = {{"11180189", "我要学习"}, {"ccf7bad9d87f4a3ca96e98129e2f99e0", "知识辟谣"},
                {"7f51aa0c9ea74951a69f8b42be9a92dc", "事件辟谣"}};
        for (int i = 0; i < channels.length; i++) {
            home.findViewById(channels[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            Jobs.assertStarted(CommonContentActivity.class, intent);
            assertArrayEquals(expected[i], new String[]{intent.getStringExtra("channelAddress"), intent.getStringExtra("acTitle")});
        }
    }

    /**
     * Counts live Volley network dispatcher threads in the whole JVM; the count is only compared
     * before and after closing one screen, because other request queues may still be running.
     */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void channelScreen_oneTabAndListPerSubChannel_tabsAndPagesMoveTogether_backCloses_itsRequestThreadsEnd() throws Exception {
        // The event tile's intent opens the channel screen; the controller is kept so the
        // lifecycle can be driven through destroy at the end.
        ActivityController<CommonContentActivity> controller = Robolectric.buildActivity(CommonContentActivity.class, tile(R.id.menu_event)).setup();
        CommonContentActivity screen = controller.get();
        SlidingTabLayout tabs = screen.findViewById(R.id.scrollabletabview);
        ViewPager pager = screen.findViewById(R.id.vp_list);
        // Two tabs are expected, one for each sub-channel the stub returns for this channel.
        Jobs.waitUntil("the tabs", () -> tabs.getTabStrip().getChildCount() == 2);
        assertEquals(Arrays.asList("社会", "灾害"), Jobs.texts(tabs.getTabStrip()));
        Jobs.waitUntil("the first list", () -> Jobs.texts(pager).contains("社会：“退休金停发”系谣言"));
        assertTrue(tabs.getTabStrip().getChildAt(0).isSelected());
        Jobs.screenshot(screen, "channel_screen");

        // Clicking tab 1 must move the pager to page 1 and load that page's list;
        // setCurrentItem(0) below checks the other direction, pager to tab selection.
        tabs.getTabStrip().getChildAt(1).performClick();
        Jobs.waitUntil("the second list", () -> Jobs.texts(pager).contains("灾害：地震可以准确预报？"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabStrip().getChildAt(1).isSelected());
        assertFalse(tabs.getTabStrip().getChildAt(0).isSelected());
        pager.setCurrentItem(0);
        assertTrue(tabs.getTabStrip().getChildAt(0).isSelected());
        assertFalse(tabs.getTabStrip().getChildAt(1).isSelected());

        // Back is sent through onKeyDown, so the screen's own key handling decides to finish.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // Taken after back but before destroy, so a later count below it shows that destroying the
        // screen ends its request threads.
        long open = requestThreads();
        controller.pause().resume().pause().stop().destroy();
        Jobs.waitUntil("the screen's request threads to end", () -> requestThreads() < open);
    }

    @Test
    public void channelScreen_withoutAnId_saysSo() {
        // With an empty channelAddress the screen shows the error toast instead of loading a
        // channel.
        Robolectric.buildActivity(CommonContentActivity.class, new Intent().putExtra("channelAddress", "")).setup();
        assertEquals("传参不正常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the rumour database screen for an option id; the isJump extra chooses whether it
     * moves on to the tabs by itself.
     */
    private static ActivityController<TopNewsActivity> topNews(String id, boolean jump) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopNewsActivity.class)
                .putExtra("OptionId", id).putExtra("OptionName", "今日看点").putExtra("isJump", jump);
        return Robolectric.buildActivity(TopNewsActivity.class, intent).setup();
    }

    /**
     * Advances the main looper's fake clock by millis, running every delayed message that falls
     * due, so timed jumps happen without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the application's queue, which catches starts from any activity; returns null once the
     * queue is empty.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rumourDatabase_titleAndOneChannelsList_backCloses() throws Exception {
        TopNewsActivity screen = Robolectric.buildActivity(TopNewsActivity.class, tile(R.id.menu_ai)).setup().get();
        assertEquals("辟谣数据库", ((TextView) screen.findViewById(R.id.head_title)).getText().toString());
        View list = screen.findViewById(R.id.view_container);
        Jobs.waitUntil("the list", () -> Jobs.texts(list).contains("谣言库：十大健康谣言"));
        assertTrue(Jobs.texts(list).contains("谣言库：十大科技谣言"));
        // Opened from the tile, the screen keeps its share layout hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.news_content_head_share_layout).getVisibility());
        Jobs.screenshot(screen, "rumour_database");
        screen.findViewById(R.id.news_content_head_back_layout).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rumourDatabase_jumpsToTheTabsAfter3s_unlessLeftFirst_andNextLeadsThere() {
        // With isJump true the screen starts the tabs after 3000 ms and finishes itself.
        TopNewsActivity jumping = topNews("11187149", true).get();
        idle(3000);
        Jobs.assertStarted(FrameworkActivity.class, started());
        assertTrue(jumping.isFinishing());

        // A paused screen must not jump: at 3100 ms, past the 3000 ms delay, nothing has been
        // started.
        topNews("11187149", true).pause();
        idle(3100);
        assertNull(started());

        // With isJump false the back layout is hidden and the share layout leads on to the tabs.
        TopNewsActivity next = topNews("11138925", false).get();
        assertEquals(View.GONE, next.findViewById(R.id.news_content_head_back_layout).getVisibility());
        next.findViewById(R.id.news_content_head_share_layout).performClick();
        Jobs.assertStarted(FrameworkActivity.class, started());
    }

    @Test
    public void customization_aTapMovesTheCellToTheEndOfTheOtherGrid() {
        CustomizationActivity screen = Robolectric.buildActivity(CustomizationActivity.class).setup().get();
        GridView first = screen.findViewById(R.id.grid);
        GridView second = screen.findViewById(R.id.grid2);
        // Clicking position 1 (box2) of the first grid: after 100 ms it must be gone from there
        // and come after box15 at the end of the second grid.
        first.performItemClick(first.getChildAt(1), 1, 1);
        idle(100);
        assertEquals(Arrays.asList("box1", "box3", "box4", "box5"), Jobs.texts(first));
        assertEquals(Arrays.asList("box11", "box12", "box13", "box14", "box15", "box2"), Jobs.texts(second));
        // Clicking position 0 (box11) of the second grid moves it after box5 at the end of the
        // first grid.
        second.performItemClick(second.getChildAt(0), 0, 0);
        idle(100);
        assertEquals(Arrays.asList("box1", "box3", "box4", "box5", "box11"), Jobs.texts(first));
        assertEquals(Arrays.asList("box12", "box13", "box14", "box15", "box2"), Jobs.texts(second));
    }

    /** Starts the second splash and answers its PermissionUtils request as the system would. */
    private static SecondActivity splash(boolean grant, boolean paused) {
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        SecondActivity splash = controller.get();
        // The first platform fragment is taken as the one that asked; it is the one that receives
        // the answer below.
        Fragment asking = splash.getFragmentManager().getFragments().get(0);
        // Robolectric records a permission request as a started intent whose names extra lists the
        // permissions asked; the results array is sized to match it.
        String[] asked = started().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also updates the application's permission state, so checks made after the
            // callback see the permissions as granted.
            shadowOf(splash.getApplication()).grantPermissions(asked);
        }
        // With paused true the answer arrives while the activity is paused, as when the system
        // dialog covers it, and it resumes only afterwards.
        if (paused) {
            controller.pause();
        }
        asking.onRequestPermissionsResult(1, asked, results);
        if (paused) {
            controller.resume();
        }
        return splash;
    }

    @Test
    public void secondSplash_granted_checksTheStartup_thenOpensTheTabs() {
        SecondActivity splash = splash(true, false);
        // Marks the fake clock at the answer, so the time taken to reach the tabs can be held
        // under 10000 ms.
        long asked = SystemClock.uptimeMillis();
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        assertTrue("before the retries run out", SystemClock.uptimeMillis() - asked < 10000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondSplash_denied_saysSo_andGoesOnAfterItsRetries() {
        SecondActivity splash = splash(false, false);
        // A denial shows the failure toast at once.
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // Nothing starts in the first 30000 ms; after 5000 ms more, 35000 ms in all, the splash
        // must have opened the tabs.
        idle(30000);
        assertNull(started());
        idle(5000);
        Jobs.assertStarted(FrameworkActivity.class, started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondSplash_refusedWhilePausedForTheDialog_stillGoesOnAfterItsRetries() {
        // Refused while paused, the splash must still have finished within 40000 ms of fake time.
        SecondActivity splash = splash(false, true);
        idle(40000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondSplash_resumedAfterThePermissionDialog_opensTheTabsOnce() {
        // Granted while paused: the tabs open, and 40000 ms more must start nothing else, so
        // resuming does not open them a second time.
        splash(true, true);
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        idle(40000);
        assertNull(started());
    }

    @Test
    public void secondSplash_forcedUpdate_showsTheDialog_andClosesTheSplash() {
        // Version 2 with the force flag makes the splash show the update dialog; the values go
        // back to 1 and 0 once it shows, so later requests offer no update.
        server.update.addProperty("verCode", "2");
        server.update.addProperty("forceupdate", "1");
        SecondActivity splash = splash(true, false);
        Jobs.waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        server.update.addProperty("verCode", "1");
        server.update.addProperty("forceupdate", "0");
        // The positive button must start a VIEW intent, and the splash must finish within 5000 ms
        // after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, Jobs.nextStarted().getAction());
        idle(5000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void download_savesTheUpdateFile_thenAFinishedNotificationInstallsIt() throws Exception {
        // handleIntent runs the download on the test thread with the update record's versionUrl,
        // so the file and notification can be checked as soon as it returns.
        Intent intent = new Intent().putExtra("what", "apk").putExtra("url", server.update.get("versionUrl").getAsString());
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        Context app = RuntimeEnvironment.getApplication();
        // The file is expected as refute.apk in the app's external downloads directory, byte for
        // byte equal to the stub server's copy.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "refute.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/download/refute.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // Looks up the finished notification by its id, R.layout.notification_item.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.layout.notification_item);
        // The RemoteViews are inflated into a throwaway parent so the percent text, which must
        // read 100%, can be read.
        View content = done.contentView.apply(app, new FrameLayout(app));
        assertEquals("100%", ((TextView) content.findViewById(R.id.notificationPercent)).getText().toString());
        // Its content intent must open the saved file with the package-archive MIME type.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void download_failing_leavesNoFinishedNotification() {
        // Port 1 on the local host is used so that the connection fails.
        Intent intent = new Intent().putExtra("what", "apk").putExtra("url", "http://127.0.0.1:1/download/refute.apk");
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        // Runs pending main-looper messages first, so a notification posted through them would
        // already exist when checked.
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.layout.notification_item));
    }
}
