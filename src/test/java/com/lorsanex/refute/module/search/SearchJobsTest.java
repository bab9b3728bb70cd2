/*
 * Exercises the search screen and the keyword results screen against the server from
 * Jobs.server(). open() reroutes Robolectric's paused AsyncTasks onto the main looper with a 50 ms
 * delay, opens search from the main tabs, and waits for the word grid. The grid lists a history
 * section, when there is one (header, words, a clear row), before the hot words. History is read
 * straight from SearchHistoryHelper under the "chinese" language. Result lists carry one adapter
 * item beyond the data rows, which waitForRows allows for. Because a search counts only a second
 * after the previous attempt, tests call later() between searches.
 */
package com.lorsanex.refute.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.Jobs;
import com.lorsanex.common.db.SearchHistoryHelper;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.FrameworkActivity;
import com.lorsanex.refute.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J17–J18: search with hot words, history, filters and paged results; the keyword results screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class SearchJobsTest {

    /**
     * The hot words in the order the grid shows them after any history. With no history, a word's
     * index is also its cell position.
     */
    private static final List<String> HOT_WORDS = Arrays.asList("发现", "疫苗", "地震", "食品安全", "涨价", "致癌", "流感", "高铁", "奶粉");

    @Before
    public void startServer() throws Exception {
        Jobs.server();
    }

    /**
     * The search screen as the main tabs' search bar opens it, once its grid is shown. Its history
     * reads run a little later on the main looper, so that, as on a device, the spinners' first
     * layout (which hides the grid) comes before the hot words however fast the stub answers.
     */
    private static SearchActivity open() {
        // This applies to every AsyncTask started afterwards in the test, not only to the search
        // screen's.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).postDelayed(task, 50));
        FrameworkActivity tabs = Jobs.tabs();
        tabs.findViewById(R.id.search_layout).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        // The grid must be both visible and filled, since the first spinner layout can hide it
        // after it has been filled.
        Jobs.waitUntil("the hot words", () -> grid(search).getVisibility() == View.VISIBLE && grid(search).getChildCount() > 0);
        return search;
    }

    private static RecyclerView grid(SearchActivity search) {
        return search.findViewById(R.id.searchview_list);
    }

    private static View cell(SearchActivity search, int position) {
        return grid(search).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> history(SearchActivity search) {
        SearchHistoryHelper helper = new SearchHistoryHelper(search).open();
        // The words are copied into a new list before the helper is closed.
        List<String> words = new ArrayList<>(helper.selectSearchInforList("chinese", ""));
        helper.close();
        return words;
    }

    private static List<String> joined(String... head) {
        // Builds the expected grid texts: the given head entries followed by all hot words.
        List<String> all = new ArrayList<>(Arrays.asList(head));
        all.addAll(HOT_WORDS);
        return all;
    }

    private static RecyclerView results(Activity screen) {
        return ((SwipeRecyclerView) screen.findViewById(R.id.listview_search_result)).getListView();
    }

    private static void waitForRows(Activity screen, int rows) {
        RecyclerView list = results(screen);
        // Waits for rows + 1 adapter items, because the list has one item beyond the data rows.
        // The list must also be shown, so a loaded but hidden panel does not count.
        Jobs.waitUntil(rows + " rows", () -> list.isShown() && list.getAdapter().getItemCount() == rows + 1);
    }

    private static void scrollToEnd(Activity screen) {
        RecyclerView list = results(screen);
        // Jumping to the last item and flinging reaches the end of the list, which asks for the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.fling(0, 5000);
    }

    private static void pagesTenTwoThenNoMore(Activity screen) {
        // The server's results come as a first page of 10 and a second of 2. A further request at
        // the end yields the no-more toast.
        waitForRows(screen, 10);
        scrollToEnd(screen);
        waitForRows(screen, 12);
        scrollToEnd(screen);
        Jobs.waitUntil("the end notice", () -> screen.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Searches count only a second after the last attempt (real time). */
    private static void later() throws InterruptedException {
        // 1100 ms clears the one-second window with a margin. Thread.sleep is needed because the
        // window is measured in real time, not looper time.
        Thread.sleep(1100);
    }

    @Test
    public void hotWordsAndHistory_deleteOne_clearAll() throws Exception {
        // History is seeded directly in the database before the screen opens.
        SearchHistoryHelper helper = new SearchHistoryHelper(AppApplication.getInstance()).open();
        helper.insertSearchInfo("隔夜菜", "chinese");
        // The short pause keeps the two inserts from sharing the same time.
        Thread.sleep(5);
        helper.insertSearchInfo("谣言", "chinese");
        helper.close();
        SearchActivity search = open();
        // Expected grid: the history header, both words, the clear row, then the hot words.
        assertEquals(joined("最近", "隔夜菜", "谣言", "清除记录"), Jobs.texts(grid(search)));
        Jobs.screenshot(search, "search_history_hotwords");

        // Cell 1 is the first history word, and its delete icon must be visible before it is
        // tapped.
        View delete = cell(search, 1).findViewById(R.id.iv_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        Jobs.waitUntil("the word gone", () -> Jobs.texts(grid(search)).equals(joined("最近", "谣言", "清除记录")));
        assertEquals(Arrays.asList("谣言"), history(search));

        // After the deletion, cell 2 is the clear row: header, the remaining word, clear.
        cell(search, 2).findViewById(R.id.delete_all).performClick();
        assertTrue(history(search).isEmpty());
        // Clearing empties the database and hides the grid. Tapping the edit box brings the grid
        // back with only the hot words.
        assertFalse(grid(search).isShown());
        search.findViewById(R.id.search_edittext).performClick();
        Jobs.waitUntil("the hot words alone", () -> grid(search).isShown() && Jobs.texts(grid(search)).equals(HOT_WORDS));
    }

    @Test
    public void search_savesTheWord_pagesTitleResults_andOpensOne() throws Exception {
        SearchActivity search = open();
        search.findViewById(R.id.search).performClick();
        // Searching with an empty box is refused with a toast, and nothing is searched.
        assertEquals(search.getString(R.string.keywords_empty), ShadowToast.getTextOfLatestToast());

        // Waits out the window started by the empty attempt, so the next search counts.
        later();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("谣言");
        search.findViewById(R.id.search).performClick();
        pagesTenTwoThenNoMore(search);
        // A search that ran saves its word to history.
        assertEquals(Arrays.asList("谣言"), history(search));
        Jobs.screenshot(search, "search_results");

        RecyclerView list = results(search);
        // The target row is scrolled into view first, because its view holder only exists once it
        // is laid out.
        list.scrollToPosition(1);
        Jobs.waitUntil("the Weibo row", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = Jobs.nextStarted();
        Jobs.assertStarted(BaseNewsContentActivity.class, article);
        // The opened article must carry the result's fields. pubtime is checked only for its
        // length of 10.
        assertEquals(1, article.getIntExtra("is_search_result", 0));
        assertEquals("地震前动物异常就能预报地震？谣言", article.getStringExtra("title"));
        assertEquals("微博辟谣", article.getStringExtra("source"));
        assertEquals(10, article.getStringExtra("pubtime").length());
        assertEquals("https://m.weibo.cn/reportDetail?rid=4421&from=weibo", article.getStringExtra("LinkUrl"));
        assertTrue(article.getStringExtra("content").startsWith("<p>地震前动物异常就能预报地震？谣言</p>"));
    }

    private static void pickDate(SearchActivity search, int label, int daysAgo) {
        search.findViewById(label).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is computed from today's date, so the range stays relative to the day the test
        // runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The date only takes effect once the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void quickSearch_lastHotWord_spinnersAndSecondDate_searchAtOnce() throws Exception {
        // With quick search on, tapping a hot word or changing a filter searches at once, without
        // the search button.
        SharedPreferencesUtil.saveBoolean("setting_search_quick", true);
        SearchActivity search = open();
        later();
        cell(search, HOT_WORDS.size() - 1).performClick();
        // The last hot word matches a single result.
        waitForRows(search, 1);
        assertEquals("进口奶粉含激素？谣言", ((TextView) search.findViewById(R.id.textview_search_title)).getText().toString());

        later();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("经专家核实");
        ((Spinner) search.findViewById(R.id.spinner1)).setSelection(1);
        // Each filter change narrows the results, from 10 to 4 to 2 rows. later() before each
        // change keeps it outside the previous search's window.
        waitForRows(search, 10);
        later();
        ((Spinner) search.findViewById(R.id.spinner3)).setSelection(1);
        waitForRows(search, 4);
        later();
        ((Spinner) search.findViewById(R.id.spinner2)).setSelection(2);
        waitForRows(search, 2);

        later();
        ((Spinner) search.findViewById(R.id.spinner2)).setSelection(4);
        // Row 4 of the second spinner shows the date row. The two dates, 45 and 5 days before
        // today, then limit the results to 3 rows.
        Jobs.waitUntil("the date row", () -> search.findViewById(R.id.layout_timepick).isShown());
        pickDate(search, R.id.txt_time1, 45);
        pickDate(search, R.id.txt_time2, 5);
        waitForRows(search, 3);
    }

    @Test
    public void hotWordsFailing_sayNoneWereGot() {
        // The search screen is built directly, without the tabs. With its hot words host
        // unreachable, it must toast that none were fetched.
        AppApplication.ARTICLE_API_HOST = "http://127.0.0.1:1";
        Robolectric.buildActivity(SearchActivity.class).setup();
        Jobs.waitUntil("the failure notice", () -> "未获取到热词".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keywordResults_titleAndPages_andRefresh() throws Exception {
        Intent intent = new Intent(AppApplication.getInstance(), SearchResultActivity.class).putExtra("mKeyWords", "谣言");
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The keyword passed as "mKeyWords" becomes the screen's header title.
        assertEquals("谣言", ((TextView) screen.findViewById(R.id.head_title)).getText().toString());
        pagesTenTwoThenNoMore(screen);
        Jobs.screenshot(screen, "search_keyword_results");
        // A refresh reloads from the first page, so the list goes back to 10 rows.
        screen.onRefresh();
        waitForRows(screen, 10);
    }

    private static ActivityController<SearchResultActivity> keywordResults(String word) {
        Intent intent = new Intent(AppApplication.getInstance(), SearchResultActivity.class).putExtra("mKeyWords", word);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
    }

    @Test
    public void keywordResults_aWeiboRowWithNoLinkNorQuery_opensItsOwnAddress() {
        SearchResultActivity screen = keywordResults("高铁").get();
        waitForRows(screen, 1);
        screen.findViewById(R.id.layout).performClick();
        // This row has neither a link nor a query, so the click opens the page address under the
        // server's base.
        assertEquals(Jobs.base() + "/pages/article.html", Jobs.nextStarted().getStringExtra("LinkUrl"));
    }

    @Test
    public void keywordResults_aFailedPullToRefresh_stopsTheSpinner() {
        SearchResultActivity screen = keywordResults("谣言").get();
        waitForRows(screen, 10);
        // Set after the first page loaded, so only the refresh fails.
        AppApplication.KEYWORD_SEARCH_HOST = "http://127.0.0.1:1";
        SwipeRecyclerView swipe = screen.findViewById(R.id.listview_search_result);
        // Without this the indicator would already be off, and the assertion below would prove
        // nothing.
        swipe.setRefreshing(true); // as a pull does before it calls onRefresh
        screen.onRefresh();
        Jobs.waitUntil("the error", () -> screen.getString(R.string.data_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void keywordResults_closed_endsItsQueuesThreads() throws Exception {
        ActivityController<SearchResultActivity> screen = keywordResults("谣言");
        // The private queue's dispatcher threads are read by reflection before the screen is
        // closed, so the same threads can be checked afterwards.
        Object queue = FieldUtils.readField(screen.get(), "mQueue", true);
        Thread[] threads = (Thread[]) FieldUtils.readField(queue, "mDispatchers", true);
        screen.pause().stop().destroy();
        // Pausing, stopping and destroying the screen must end every one of those threads.
        Jobs.waitUntil("the threads ended", () -> Arrays.stream(threads).noneMatch(Thread::isAlive));
    }
}
