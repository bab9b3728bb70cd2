/*
 * Robolectric tests of the launch path and the main tabs against the stub server: the privacy
 * policy dialog, the permission request and its refusal, later starts, the fill rules download,
 * the update dialog, and the news, exposure, event and report tabs. Launch tests build
 * WelcomeActivity through launch or updateDialog, and tab tests start from Jobs.tabs(). Several
 * tests seed SharedPreferencesUtil keys before launching to choose a branch, such as skipping the
 * policy or no pictures. The welcome field holds the controller built by the update tests so a
 * test can drive its lifecycle after the dialog; only updateDialog and the paused-start test set
 * it.
 */
package com.lorsanex.refute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsanex.Jobs;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.common.view.banner.BannerNew;
import com.lorsanex.refute.module.report.ReportFragment;
import com.lorsanex.refute.module.report.ReportHistoryActivity;
import com.lorsanex.refute.module.report.ReportSubmitActivity;
import com.lorsanex.refute.module.search.SearchActivity;
import com.lorsanex.refute.module.setting.SettingActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J1–J9: the first start, refusals, later starts, version check, fill rules and the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

    /**
     * Server handed out by Jobs; tests read its base URL and fill rules, and change its update
     * record.
     */
    private StubServer server;

    /**
     * Runs before every test, so the server exists before WelcomeActivity sends its first request.
     */
    @Before
    public void startServer() throws Exception {
        server = Jobs.server();
    }

    /**
     * setup runs create, start and resume, as when the launcher opens the app.
     */
    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstStart_policyPage_thenPermissions_thenMainTabs() {
        WelcomeActivity welcome = launch();
        Dialog policy = Jobs.policyDialog(welcome);
        WebView page = policy.findViewById(R.id.webView);
        // The policy page must load from the stub server's base URL with JavaScript turned off.
        assertEquals(server.getBaseUrl() + "/app/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getJavaScriptEnabled());
        policy.findViewById(R.id.tv_sure).performClick();
        // Agreeing stores KEY_IS_FIRST as false; the default of true makes a missing key fail this
        // check.
        assertFalse(SharedPreferencesUtil.readBoolean(WelcomeActivity.KEY_IS_FIRST, true));

        String[] asked = Jobs.answerPermissions(welcome, true);
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void disagreeingClosesTheScreen() {
        WelcomeActivity welcome = launch();
        // The cancel button must finish the screen without starting anything.
        Jobs.policyDialog(welcome).findViewById(R.id.tv_cacle).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void refusedPermissions_stillReachTheTabs_andAreNotAskedAgain() {
        WelcomeActivity welcome = launch();
        Jobs.policyDialog(welcome).findViewById(R.id.tv_sure).performClick();
        Jobs.answerPermissions(welcome, false);
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());

        // A second launch goes straight to the tabs and requests no permission, so the refusal is
        // not asked again.
        WelcomeActivity again = launch();
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void storedRefusalWithoutAFinishedFirstStart_goesOnWithoutAsking() {
        // Both privacy keys are true while KEY_IS_FIRST keeps its default; the launch must still
        // reach the tabs without a request.
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_PRIVACY_OK, true);
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_PRIVACY_REFUSE, true);
        WelcomeActivity welcome = launch();
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        assertNull(shadowOf(welcome).getLastRequestedPermission());
    }

    @Test
    public void laterStart_goesStraightToTheTabs_andSavesTheFillRules() throws Exception {
        // With KEY_IS_FIRST false the policy dialog is skipped, so no fragment is added.
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_IS_FIRST, false);
        WelcomeActivity welcome = launch();
        assertTrue(welcome.getSupportFragmentManager().getFragments().isEmpty());
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        // The stub's fillRules body is JSON; its fillRules string must be stored unchanged under
        // the fillRules key.
        String rules = new JSONObject(server.fillRules).getString("fillRules");
        assertEquals(rules, SharedPreferencesUtil.readString("fillRules", ""));
    }

    @Test
    public void fillRulesError_showsAToast() {
        // Points the app at a closed local port, so the fill rules request fails, a toast shows
        // and nothing is stored.
        AppApplication.HOST_NAME = "http://127.0.0.1:1";
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_IS_FIRST, false);
        launch();
        Jobs.waitUntil("the error toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("", SharedPreferencesUtil.readString("fillRules", ""));
    }

    /**
     * Controller built by updateDialog or the paused-start test; null until one of them runs.
     */
    private ActivityController<WelcomeActivity> welcome;

    /**
     * Makes the stub report version 2 with the given force flag, launches a later start and waits
     * for the dialog; restoring 1 and 0 afterwards keeps later requests from offering the update.
     */
    private AlertDialog updateDialog(String force) {
        server.update.addProperty("verCode", "2");
        server.update.addProperty("forceupdate", force);
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_IS_FIRST, false);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Jobs.waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        server.update.addProperty("verCode", "1");
        server.update.addProperty("forceupdate", "0");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void forcedUpdate_offersOnlyUpdateNow_whichOpensTheDownload() {
        AlertDialog dialog = updateDialog("1");
        // A forced update hides the negative button, and back must leave the dialog showing.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = Jobs.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens the update record's versionUrl.
        assertEquals(server.update.get("versionUrl").getAsString(), download.getDataString());
    }

    @Test
    public void forcedUpdate_onAFirstStartPausedForPermissions_keepsTheDialogAndNeverLeaves() {
        server.update.addProperty("verCode", "2");
        server.update.addProperty("forceupdate", "1");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Jobs.policyDialog(welcome.get()).findViewById(R.id.tv_sure).performClick();
        // Pausing around the permission answer copies the system dialog covering the screen; the
        // update dialog must still show after resume.
        welcome.pause();
        Jobs.answerPermissions(welcome.get(), true);
        welcome.resume();
        Jobs.waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        server.update.addProperty("verCode", "1");
        server.update.addProperty("forceupdate", "0");
        // 40 seconds of fake time must leave the dialog up and the welcome screen not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(welcome.get().isFinishing());
    }

    @Test
    public void optionalUpdate_cancelOpensTheTabsOnce() {
        AlertDialog dialog = updateDialog("0");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Jobs.assertStarted(FrameworkActivity.class, Jobs.nextStarted());
        assertTrue(welcome.get().isFinishing());
        // After cancel has opened the tabs, destroying the screen and idling 3 seconds must start
        // nothing further.
        welcome.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    /**
     * Finds the list inside whichever fragment the center_layout container holds, so it follows
     * the current tab.
     */
    private static SwipeRecyclerView list(FrameworkActivity tabs) {
        View view = tabs.getSupportFragmentManager().findFragmentById(R.id.center_layout).getView();
        return view.findViewById(R.id.news_content);
    }

    /**
     * Adapter row count; the waits below add 2 to the item count, so these counts include two rows
     * besides the items.
     */
    private static int rows(SwipeRecyclerView list) {
        return list.getListView().getAdapter().getItemCount();
    }

    @Test
    public void mainTabs_switchWithIcons_settingsAndSearch() throws Exception {
        FrameworkActivity tabs = Jobs.tabs();
        RadioButton news = tabs.findViewById(R.id.radio_news);
        RadioButton report = tabs.findViewById(R.id.radio_report);
        // ARGB text colours: the selected tab uses 0xff0a59d8 and the others 0xff9d9fb4.
        assertEquals(0xff0a59d8, news.getCurrentTextColor());
        assertEquals(0xff9d9fb4, report.getCurrentTextColor());
        // The top compound drawable's constant state is kept so a different icon can be detected
        // once the tab is selected.
        Object reportNormalIcon = report.getCompoundDrawables()[1].getConstantState();

        tabs.findViewById(R.id.radio_report_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.center_layout)
                instanceof ReportFragment);
        assertEquals(0xff0a59d8, report.getCurrentTextColor());
        assertEquals(0xff9d9fb4, news.getCurrentTextColor());
        assertFalse(reportNormalIcon.equals(report.getCompoundDrawables()[1].getConstantState()));

        Thread.sleep(300);
        tabs.findViewById(R.id.right_top_button).performClick();
        Jobs.assertStarted(SettingActivity.class, shadowOf(tabs).getNextStartedActivity());
        Thread.sleep(300);
        tabs.findViewById(R.id.search_layout).performClick();
        Jobs.assertStarted(SearchActivity.class, shadowOf(tabs).getNextStartedActivity());
    }

    /**
     * Scrolls the row into place and waits for its view holder, which exists only once the row is
     * laid out.
     */
    private static View row(SwipeRecyclerView list, int position) {
        list.getListView().scrollToPosition(position);
        Jobs.waitUntil("row " + position, () -> list.getListView().findViewHolderForAdapterPosition(position) != null);
        return list.getListView().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolling to the last row and flinging down is what asks the list for its next page.
     */
    private static void scrollToEnd(SwipeRecyclerView list) {
        list.getListView().scrollToPosition(rows(list) - 1);
        list.getListView().fling(0, 5000);
    }

    @Test
    public void newsTab_autoBanner_pagesOfTen_noMore_refresh_andOpening() {
        FrameworkActivity tabs = Jobs.tabs();
        SwipeRecyclerView list = list(tabs);
        Jobs.waitUntil("the first page", () -> rows(list) == 2 + 10);
        BannerNew banner = tabs.findViewById(R.id.news_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner pager holds five pages for the stub's three banner items.
        assertEquals(3 + 2, pages.getAdapter().getCount());

        scrollToEnd(list);
        // The second page adds two items, 12 in all; one more scroll must only show the no_more
        // toast.
        Jobs.waitUntil("the second page", () -> rows(list) == 2 + 12);
        scrollToEnd(list);
        Jobs.waitUntil("the end notice", () -> tabs.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        // Two clicks on the news tab must bring the list back to its top before it is refreshed to
        // ten items.
        tabs.findViewById(R.id.radio_news).performClick();
        tabs.findViewById(R.id.radio_news).performClick();
        Jobs.waitUntil("the list back at its top", () -> list.getManager().findFirstVisibleItemPosition() == 0);
        ((NewsHomeFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.center_layout)).onRefresh();
        Jobs.waitUntil("the first page again", () -> rows(list) == 2 + 10);

        // Row 1 is the first item after the leading row; it opens the article with DocID A0001.
        row(list, 1).findViewById(R.id.mnewscontentlayout).performClick();
        Intent article = Jobs.nextStarted();
        Jobs.assertStarted(BaseNewsContentActivity.class, article);
        assertEquals("A0001", article.getStringExtra("DocID"));
        // Clicks the banner page whose left edge equals the pager's scroll offset, which is the
        // page on screen.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertEquals("权威发布：冬季流感防护指南", Jobs.nextStarted().getStringExtra("Title"));
    }

    @Test
    public void exposureTab_staticBanner_stampsAndAuthors_eventTab_noBanner_endFooter() throws Exception {
        FrameworkActivity tabs = Jobs.tabs();
        tabs.findViewById(R.id.radio_living).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRecyclerView list = list(tabs);
        // The exposure list has three items, and its banner holds a single page.
        Jobs.waitUntil("the exposure list and its banner", () -> rows(list) == 2 + 3);
        View first = row(list, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.dynamic_stamp).getVisibility());
        // The date line must hold the author label followed by the author name.
        assertEquals(tabs.getString(R.string.news_txt_author2) + "北京市网信办",
                ((TextView) first.findViewById(R.id.pic_signal_date)).getText().toString());
        BannerNew banner = tabs.findViewById(R.id.news_banner);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        Thread.sleep(300);
        tabs.findViewById(R.id.radio_stock_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRecyclerView events = list(tabs);
        // The event list has one item, and row 2 after it must show the tv_empty footer.
        Jobs.waitUntil("the event list", () -> rows(events) == 2 + 1);
        assertTrue(row(events, 2).findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void noPictureSetting_rowsLoadNoPictures() {
        // With setting_no_picture true the first item's picture view must be hidden.
        SharedPreferencesUtil.saveBoolean("setting_no_picture", true);
        FrameworkActivity tabs = Jobs.tabs();
        SwipeRecyclerView list = list(tabs);
        Jobs.waitUntil("the first page", () -> rows(list) == 2 + 10);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.dynamic_signal_pic).getVisibility());
    }

    @Test
    public void reportTab_tilesShowTheServersPictures_andOpenTheirScreens() throws Exception {
        FrameworkActivity tabs = Jobs.tabs();
        tabs.findViewById(R.id.radio_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView report = tabs.findViewById(R.id.fragment_report_menu1);
        // Waits until the first tile shows a decoded bitmap whose pixel (5, 5) has the colour
        // 0xff1e6fd9.
        Jobs.waitUntil("the tiles' pictures", () -> report.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) report.getDrawable()).getBitmap().getPixel(5, 5) == 0xff1e6fd9);

        // screens and tiles are parallel arrays: tile i must start screen i.
        Class<?>[] screens = {ReportSubmitActivity.class, SearchActivity.class, ReportHistoryActivity.class};
        int[] tiles = {R.id.fragment_report_menu1, R.id.fragment_report_menu2, R.id.fragment_report_menu3};
        for (int i = 0; i < tiles.length; i++) {
            tabs.findViewById(tiles[i]).performClick();
            Jobs.assertStarted(screens[i], shadowOf(tabs).getNextStartedActivity());
        }
    }

    @Test
    public void firstBackOnTheTabs_saysPressAgainToExit() {
        FrameworkActivity tabs = Jobs.tabs();
        // The first back is consumed: onKeyDown returns true and shows the exit toast, and the
        // tabs keep running.
        assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(tabs.getString(R.string.toast_system_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
    }
}
