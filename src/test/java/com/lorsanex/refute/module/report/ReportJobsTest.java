/*
 * Drives the report tab end to end under Robolectric, against the server that Jobs.server() starts
 * before each test. Each test reaches its screen by tapping the tab and then a tile, and builds
 * the started activity from the captured intent. Helpers fill the form's five text fields, pick
 * spinner rows, run the picture picker and hand its result back, and read the saved history from
 * the cache file "report_history". submit() links the form to the later checks: it returns the id
 * of the newest history entry, which is then used to look up what the server stored or to match
 * the intent a history row opens. Two tests point AppApplication.HOST_NAME at an unreachable local
 * port to force network failures.
 */
package com.lorsanex.refute.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsanex.Jobs;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.FrameworkActivity;
import com.lorsanex.refute.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J15–J16: the report form (lists, pictures, checks, multipart submit), its history and the report's result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportJobsTest {

    /**
     * Used as the report text in every valid fill. At 26 characters it passes the form's content
     * check, which needs more than 20 and at most 1000.
     */
    private static final String CONTENT = "网传某地自来水含有大量致癌物质，喝了会得病，请求核实";
    /**
     * Kept so the first test can read the reports and picture bytes the server received.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Jobs.server();
    }

    /** Taps a tile of the report tab, as a user would, and opens the screen it starts. */
    private static <T extends Activity> T fromTile(int tile, Class<T> screen) {
        // The report radio must be clicked, and the main looper idled, so the tab's tiles exist
        // before the tile is clicked.
        FrameworkActivity tabs = Jobs.tabs();
        tabs.findViewById(R.id.radio_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(tile).performClick();
        // The tile starts its screen by intent, and the test builds that screen itself. setup()
        // runs it through create, start and resume.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        Jobs.assertStarted(screen, intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ReportSubmitActivity form() {
        ReportSubmitActivity form = fromTile(R.id.fragment_report_menu1, ReportSubmitActivity.class);
        // All three spinners only show text once their lists have arrived from the server. Tests
        // that pick rows or expect a real submit depend on this wait.
        Jobs.waitUntil("the form's lists", () -> !text(form, R.id.choice_province).isEmpty()
                && !text(form, R.id.choice_city).isEmpty() && !text(form, R.id.choice_type).isEmpty());
        return form;
    }

    private static void pick(Activity form, int spinner, int position) {
        form.findViewById(spinner).performClick();
        // This assumes the latest popup is the one the spinner click just opened. position is the
        // zero-based row in that list.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    private static void fill(Activity form, String... values) {
        // The order of ids must match the order of values: title, content, link, label, phone.
        // Callers may pass more than five values, and extras are ignored because the loop stops at
        // ids.length.
        int[] ids = {R.id.report_title, R.id.report_content, R.id.report_link, R.id.report_label, R.id.report_phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Submits a good form and returns the report's id as the history saved it. */
    private static String submit(ReportSubmitActivity form, String title) {
        fill(form, title, CONTENT, "http://example.invalid/a", "饮水", "13800000000");
        form.findViewById(R.id.report_submit).performClick();
        // Submission is asynchronous. The form finishing is the sign that the server accepted it.
        Jobs.waitUntil("the form to close", form::isFinishing);
        assertEquals("内容已提交", ShadowToast.getTextOfLatestToast());
        // The newest entry is at index 0 of the saved history, so this is the report just posted.
        return history(form).get(0).getDocID();
    }

    private static List<NewsContentSection> history(Activity screen) {
        try {
            // Any read or parse failure becomes an AssertionError, so the test fails with the
            // cause attached instead of erroring out.
            String json = new String(Files.readAllBytes(new File(screen.getCacheDir(), "report_history").toPath()), "UTF-8");
            return Arrays.asList(new Gson().fromJson(json, NewsContentSection[].class));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the add tile, ticks the picker's rows and hands its result back; returns the picked paths. */
    private static ArrayList<String> choose(ReportSubmitActivity form, int max, int... rows) {
        ViewGroup gallery = form.findViewById(R.id.id_gallery);
        // The gallery's last child is always the add tile, and its image opens the picker for a
        // result.
        gallery.getChildAt(gallery.getChildCount() - 1).findViewById(R.id.id_index_gallery_item_image).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form passes the number of free slots as "max". For example, it sends 5 with an empty
        // gallery and 1 once four pictures are kept.
        assertEquals(max, request.getIntExtra("max", 0));
        IconChooseActivty picker = Robolectric.buildActivity(IconChooseActivty.class, request).setup().get();
        GridView grid = picker.findViewById(R.id.icon_choose_grid);
        for (int row : rows) {
            // Rows are tapped in the given order, and the picker decides which taps count against
            // max.
            grid.performItemClick(grid.getChildAt(row), row, row);
        }
        picker.findViewById(R.id.icon_choose_ok).performClick();
        ShadowActivity result = shadowOf(picker);
        // The picker's result is delivered to the form as the system would deliver it. The
        // returned list is what the picker sent, not what the form kept.
        shadowOf(form).receiveResult(request, result.getResultCode(), result.getResultIntent());
        return result.getResultIntent().getStringArrayListExtra("content");
    }

    @Test
    public void reportForm_listsFromTheServer_fivePictures_multipartSubmit_savedToHistory() throws Exception {
        // Five pictures go into the shared Pictures folder, three at its top and two in "sub". The
        // picker therefore has to find images in a nested folder too.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new File(pics, "sub").mkdirs();
        for (int i = 1; i <= 5; i++) {
            Files.copy(new File("stubs/server/data/files/pics/p" + i + ".png").toPath(),
                    new File(pics, (i > 3 ? "sub/p" : "p") + i + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ReportSubmitActivity form = form();
        // Before any pick, each spinner shows the first row of its list.
        assertEquals(Arrays.asList("北京市", "东城区", "健康"), Arrays.asList(text(form, R.id.choice_province),
                text(form, R.id.choice_city), text(form, R.id.choice_type)));
        pick(form, R.id.choice_province, 1);
        // Changing the province reloads the city list. Picking a city before it changes would
        // click a row of the old list.
        Jobs.waitUntil("the province's cities", () -> text(form, R.id.choice_city).equals("和平区"));
        pick(form, R.id.choice_city, 1);
        pick(form, R.id.choice_type, 1);

        ViewGroup gallery = form.findViewById(R.id.id_gallery);
        // Four of the five rows are picked with five slots free, leaving the gallery with four
        // pictures followed by the add tile.
        ArrayList<String> kept = choose(form, 5, 0, 1, 2, 3);
        // After four pictures, child 4 is the add tile.
        View tile = gallery.getChildAt(4);
        assertEquals(View.VISIBLE, tile.getVisibility());
        // Only one slot is free, so of the two tapped rows just one comes back, and the picker
        // warns with its limit message.
        assertEquals(1, choose(form, 1, 4, 0).size());
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        // Five pictures plus the add tile. The tile goes invisible once the limit is reached.
        assertEquals(6, gallery.getChildCount());
        assertEquals(View.INVISIBLE, tile.getVisibility());
        // Deleting the first picture frees a slot, so the add tile returns. The picture that moves
        // into first place still shows its own delete button.
        gallery.getChildAt(0).findViewById(R.id.id_index_gallery_item_image_del).performClick();
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals(View.VISIBLE, gallery.getChildAt(0).findViewById(R.id.id_index_gallery_item_image_del).getVisibility());
        ((View) gallery.getParent().getParent().getParent()).scrollTo(0, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Jobs.screenshot(form, "report_form");

        String id = submit(form, "自来水致癌？");
        JsonObject stored = server.reports.get(id);
        assertEquals("自来水致癌？", stored.get("title").getAsString());
        // The stored descriptions and codes must be those of row 1 in each spinner, joined here by
        // spaces for a single comparison.
        assertEquals("天津市 河西区 1561202000 食品 2 13800000000", stored.get("provinceDesc").getAsString() + " "
                + stored.get("cityDesc").getAsString() + " " + stored.get("city").getAsString() + " "
                + stored.get("typeDesc").getAsString() + " " + stored.get("type").getAsString() + " "
                + stored.get("phone").getAsString());
        HashSet<String> names = new HashSet<>();
        for (String path : kept) {
            names.add(new File(path).getName());
            // Each kept file must reach the server byte for byte under its own file name.
            assertTrue(Arrays.equals(Files.readAllBytes(new File(path).toPath()), server.pictures.get(new File(path).getName())));
        }
        HashSet<String> posted = new HashSet<>();
        stored.getAsJsonArray("pictures").forEach(name -> posted.add(name.getAsString()));
        // The server's list of picture names must be exactly the set of kept names, with no extras
        // or duplicates.
        assertEquals(names, posted);
        assertEquals("自来水致癌？", history(form).get(0).getTitle());
    }

    @Test
    public void formChecks_runInOrder_eachWithItsMessage_andBackAsksOnce() {
        ReportSubmitActivity form = form();
        String title = "标题";
        // Each row holds five field values and the expected toast. The checks stop at the first
        // failure, so the rows follow the form's check order. The long title has 26 characters
        // against a limit of 25, the short content has 19, the long content has 1001, and the
        // phone has 10 digits instead of 11.
        String[][] cases = {
                {"", "", "", "", "", "请填写标题"},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五六", CONTENT, "l", "t", "13800000000", "标题需在25字以内"},
                {title, "", "l", "t", "13800000000", "请填写举报内容"},
                {title, "一二三四五六七八九十一二三四五六七八九", "l", "t", "13800000000", "举报内容需大于20字且不超过1000字，请确认后再提交"},
                {title, new String(new char[1001]).replace('\0', '字'), "l", "t", "13800000000", "举报内容需大于20字且不超过1000字，请确认后再提交"},
                {title, CONTENT, "", "t", "13800000000", "请填写链接"},
                {title, CONTENT, "l", "", "13800000000", "请填写标签"},
                {title, CONTENT, "l", "t", "1380000000", "手机号需为11位，请确认后再提交"},
        };
        for (String[] c : cases) {
            fill(form, c);
            form.findViewById(R.id.report_submit).performClick();
            // Every case must be refused with its message, so nothing is posted and the form stays
            // open.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed: it only warns and leaves the form open.
        assertTrue(form.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出提交页面", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A second press finishes the form.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(form.isFinishing());
    }

    @Test
    public void submitWithoutTheLists_saysSo() {
        // Set before the form opens, so the lists never load, and submitting reports a data error
        // instead of posting.
        AppApplication.HOST_NAME = "http://127.0.0.1:1";
        ReportSubmitActivity form = fromTile(R.id.fragment_report_menu1, ReportSubmitActivity.class);
        fill(form, "标题", CONTENT, "l", "t", "13800000000");
        form.findViewById(R.id.report_submit).performClick();
        assertEquals(form.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSubmit_closesTheProgress_andSaysWhy() {
        ReportSubmitActivity form = form();
        // Set only after the lists loaded, so only the submit itself fails.
        AppApplication.HOST_NAME = "http://127.0.0.1:1";
        fill(form, "标题", CONTENT, "l", "t", "13800000000");
        form.findViewById(R.id.report_submit).performClick();
        Jobs.waitUntil("the error message", () -> "网络错误,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed on failure, and the form stays open so the user
        // can retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    private static View row(ReportHistoryActivity history, int position) {
        RecyclerView list = ((SwipeRecyclerView) history.findViewById(R.id.news_content)).getListView();
        // Rows are bound asynchronously, so the helper waits until the adapter position has a view
        // holder.
        Jobs.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void history_listsPostedReports_refreshReadsAgain_aRowOpensItsResult() throws Exception {
        String first = submit(form(), "自来水致癌？");
        // The history screen lists the report just submitted.
        ReportHistoryActivity history = fromTile(R.id.fragment_report_menu3, ReportHistoryActivity.class);
        assertTrue(Jobs.texts(row(history, 0)).contains("自来水致癌？"));
        submit(form(), "喝茶能防流感？");
        // onRefresh rereads the saved history. The second report then moves to the top, and the
        // refreshing indicator must be off afterwards.
        history.onRefresh();
        Jobs.waitUntil("the new report on top", () -> Jobs.texts(row(history, 0)).contains("喝茶能防流感？"));
        assertFalse(((SwipeRecyclerView) history.findViewById(R.id.news_content)).isRefreshing());

        // With the newer report on top, row 1 is the first report. Its click must pass the first
        // report's id as "rrrid".
        row(history, 1).findViewById(R.id.mnewscontentlayout).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        Jobs.assertStarted(ReportDetailActivity.class, open);
        assertEquals(first, open.getStringExtra("rrrid"));
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, open).setup().get();
        Jobs.waitUntil("the report's result", () -> !text(detail, R.id.report_title).isEmpty());
        // The detail screen shows the server's record: the default province and city joined by ";
        // ", the default type, and the report's status.
        assertEquals(Arrays.asList("自来水致癌？", CONTENT, "13800000000", "北京市; 东城区", "健康", "待核查"),
                Arrays.asList(text(detail, R.id.report_title), text(detail, R.id.report_content), text(detail, R.id.report_phone),
                        text(detail, R.id.report_province_city), text(detail, R.id.report_type), text(detail, R.id.report_status)));
        Jobs.screenshot(detail, "report_detail");
    }

    @Test
    public void noHistory_saysSo_andAnUnknownReportHasNoData() {
        // No report was submitted in this test, so the history screen shows its empty message.
        ReportHistoryActivity history = fromTile(R.id.fragment_report_menu3, ReportHistoryActivity.class);
        assertTrue(Jobs.texts(history.getWindow().getDecorView()).contains("暂未找到举报记录"));
        // An id the server does not know leads the detail screen to show its no-data notice and
        // hide the content area.
        Intent unknown = new Intent(history, ReportDetailActivity.class).putExtra("rrrid", "R-none");
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, unknown).setup().get();
        Jobs.waitUntil("the no-data notice", () -> text(detail, R.id.dynamic_empty_view).equals("暂无数据,请稍后重试"));
        assertEquals(View.GONE, detail.findViewById(R.id.report_detail_content).getVisibility());
    }
}
