/*
 * Robolectric tests that build library fragments, lists, views and database helpers directly in a
 * bare AppCompatActivity, with every server setting pointed at the stub server before each test.
 * Fragments are committed with commitNow so their views exist at once, and the tests then drive
 * the main looper through Jobs.waitUntil until pages arrive. Paged lists are checked by row
 * counts, where the list's adapter counts one extra row for its footer. Native graphics mode lets
 * the drawing tests read real pixels.
 */
package com.lorsanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.Volley;
import com.lorsanex.Jobs;
import com.lorsanex.common.adapter.PagerFragmentAdapter;
import com.lorsanex.common.adapter.sub.NewsHomeAdapter;
import com.lorsanex.common.db.DaoBase;
import com.lorsanex.common.db.LanMuColumn;
import com.lorsanex.common.db.LanMuDataHelper;
import com.lorsanex.common.db.NewsContentHelper;
import com.lorsanex.common.fragment.main.FragmentWithChannel;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.fragment.sub.PictureFragment;
import com.lorsanex.common.model.BaseType;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.model.newsContent.NewsContentDomain;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.common.model.imagefilter.FilterEntity;
import com.lorsanex.common.model.imagefilter.ImageFilterGridView;
import com.lorsanex.common.module.activity.CommonContentFragment;
import com.lorsanex.common.test.ListPresenter;
import com.lorsanex.common.test.TestNewsAdapter;
import com.lorsanex.common.view.AvatarImageView;
import com.lorsanex.common.view.CircularCoverView;
import com.lorsanex.common.view.CorpImageView;
import com.lorsanex.common.view.RecyclerWrapAdapter;
import com.lorsanex.common.view.SlidingTab.SlidingTabLayout;
import com.lorsanex.common.view.SwipeGridViewRecyclerView;
import com.lorsanex.common.view.SwipeListView;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.common.view.SwipeRecyclerView2;
import com.lorsanex.refute.module.confirm.ConfirmFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J28: the library pieces no screen creates, each created as a caller would, in a plain host activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryJobsTest {

    /** The 首页 channel: 12 articles, A0001 first. */
    private static final String HOME = "88ae6a1b3e3944e49a59e74f7a5ed1d6";

    /**
     * Runs before each test, so a host changed by a test, such as COLUMN_HOST below, is pointed
     * back at the stub server.
     */
    @Before
    public void startServer() throws Exception {
        Jobs.server();
    }

    private static AppCompatActivity host() {
        // setup runs the activity through create, start and resume, so views added later are
        // attached to a live window.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = host();
        // commitNow adds the fragment's view at once, so findViewById works right after this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static int rows(SwipeRecyclerView list) {
        // Counts include the footer row, so a list showing n articles reports n + 1.
        return list.getListView().getAdapter().getItemCount();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling a list with no laid-out children does nothing, so this waits for the first
        // layout.
        Jobs.waitUntil("the list laid out", () -> list.getChildCount() > 0);
        // Jumps to the last row, then flings downward at 5000 px/s to push past it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.fling(0, 5000);
    }

    private static View row(SwipeRecyclerView list, int position) {
        list.getListView().scrollToPosition(position);
        // A row has a view holder only once it is laid out, which the scroll above asks for on the
        // next pass.
        Jobs.waitUntil("row " + position, () -> list.getListView().findViewHolderForAdapterPosition(position) != null);
        return list.getListView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitForToast(int text) {
        // Resolves the string once and compares it with the latest toast, so the wait ends only on
        // that exact text.
        String said = RuntimeEnvironment.getApplication().getString(text);
        Jobs.waitUntil(said, () -> said.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pages of 10 of the 首页 channel: ten rows, twelve after the second page, then no_more and no load footer. */
    private static void pagesOfTen(SwipeRecyclerView list, int headers) {
        // Ten articles plus the footer, after any header rows.
        Jobs.waitUntil("the first page", () -> rows(list) == headers + 10 + 1);
        scrollToEnd(list.getListView());
        // The second page adds the remaining two of the channel's twelve.
        Jobs.waitUntil("the second page", () -> rows(list) == headers + 12 + 1);
        scrollToEnd(list.getListView());
        // A third scroll finds no more articles and shows no_more; the footer row stays but its
        // load view is hidden.
        waitForToast(R.string.no_more);
        assertFalse(row(list, rows(list) - 1).findViewById(R.id.layout_more).isShown());
    }

    @Test
    public void channelFragment_aTabPerPagedChannel_picturePageForType2_noneForType4_newsPageOtherwise_inEachHost() {
        // A first host is set up and destroyed before the real one, so the fragment must build its
        // tabs again from scratch in a new host.
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        first.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentWithChannel.getInstance("11179700")).commitNow();
        Jobs.waitUntil("the first host's tabs", () -> first.get().<SlidingTabLayout>findViewById(R.id.scrollabletabview).getTabStrip().getChildCount() == 2);
        first.destroy();
        AppCompatActivity host = host(FragmentWithChannel.getInstance("11179700"));
        SlidingTabLayout tabs = host.findViewById(R.id.scrollabletabview);
        Jobs.waitUntil("the tabs", () -> tabs.getTabStrip().getChildCount() == 2);
        // Tab titles are read in layout order from the tab strip.
        assertEquals(Arrays.asList("辟谣课堂", "图集"), Jobs.texts(tabs.getTabStrip()));
        PagerFragmentAdapter pages = (PagerFragmentAdapter) ((ViewPager) host.findViewById(R.id.vp_list)).getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof NewsHomeFragment);
        PictureFragment pictures = (PictureFragment) pages.getItem(1);
        SwipeRecyclerView news = pages.getItem(0).getView().findViewById(R.id.news_content);
        // Each page's list gets two articles plus its footer.
        Jobs.waitUntil("the 辟谣课堂 list", () -> rows(news) == 2 + 1);
        SwipeRecyclerView picture = pictures.getView().findViewById(R.id.video_content);
        Jobs.waitUntil("the 图集 list", () -> rows(picture) == 2 + 1);
        // The picture page's loading view must be gone once its list has loaded.
        assertEquals(View.GONE, pictures.getView().findViewById(R.id.video_layout_isloading).getVisibility());
    }

    @Test
    public void pictureFragment_pagesOfTen_noMore_andARowOpensTheArticle() {
        PictureFragment pictures = new PictureFragment();
        pictures.setNewsHomeChannelBean(new TrendColumnData(HOME));
        AppCompatActivity host = host(pictures);
        SwipeRecyclerView list = host.findViewById(R.id.video_content);
        pagesOfTen(list, 0);
        // After paging ends, the loading view is gone and the swipe refresh has stopped.
        assertEquals(View.GONE, host.findViewById(R.id.video_layout_isloading).getVisibility());
        assertFalse(list.isRefreshing());
        row(list, 0).performClick();
        // Row 0 is the channel's first article, so the started screen carries DocID A0001.
        assertEquals("A0001", Jobs.nextStarted().getStringExtra("DocID"));
    }

    private static CommonContentFragment common(String nid) {
        CommonContentFragment common = new CommonContentFragment();
        // The fragment needs its request queue and column id before it is added to a host.
        common.setQueueParameter(Volley.newRequestQueue(RuntimeEnvironment.getApplication()), nid);
        return common;
    }

    @Test
    public void commonContentFragment_pagesOfTenBesideAnotherList_anEmptyChannelOrAnErrorShowsTheEmptyView() {
        // Two of these fragments share one host, so the second list must load on its own.
        AppCompatActivity two = host(common(HOME));
        two.getSupportFragmentManager().beginTransaction().add(android.R.id.content, common(HOME)).commitNow();
        // The second fragment's view is child 1 of the content frame; host.findViewById returns
        // the first fragment's list instead, as the next lines use.
        SwipeRecyclerView second = ((ViewGroup) two.findViewById(android.R.id.content)).getChildAt(1).findViewById(R.id.common_listview);
        Jobs.waitUntil("the other list's first page", () -> rows(second) == 10 + 1);
        pagesOfTen(two.findViewById(R.id.common_listview), 0);
        AppCompatActivity empty = host(common("none"));
        // The column id none gives an empty channel: the empty view shows and the list is gone.
        Jobs.waitUntil("the empty view", () -> empty.findViewById(R.id.information_empty_view).isShown());
        assertEquals(View.GONE, empty.findViewById(R.id.common_listview).getVisibility());
        // An address the request can't reach makes the load fail, which must show net_error and
        // the empty view.
        BaseApplication.COLUMN_HOST = "http://127.0.0.1:1";
        CommonContentFragment retried = common(HOME);
        AppCompatActivity failed = host(retried);
        waitForToast(R.string.net_error);
        assertTrue(failed.findViewById(R.id.information_empty_view).isShown());
        // The stub address is put back before onRefresh retries the same fragment, which then
        // shows its list and hides the empty view.
        BaseApplication.COLUMN_HOST = Jobs.base();
        retried.onRefresh();
        Jobs.waitUntil("the list after a refresh", () -> failed.findViewById(R.id.common_listview).isShown());
        assertFalse(failed.findViewById(R.id.information_empty_view).isShown());
    }

    @Test
    public void confirmFragment_itsListUnderTheConfirmHeader() {
        ConfirmFragment confirm = new ConfirmFragment();
        confirm.setNewsHomeChannelBean(new TrendColumnData(HOME), "1");
        SwipeRecyclerView list = host(confirm).findViewById(R.id.news_content);
        // One header row comes before the articles, so every count in pagesOfTen is one higher.
        pagesOfTen(list, 1);
        // Row 0 is that header, showing 最新辟谣.
        assertEquals("最新辟谣", ((TextView) row(list, 0)).getText().toString());
    }

    private static String pages(String nid) {
        // Asks the stub server for pages of five articles of the given column.
        return BaseApplication.COLUMN_HOST + "/nodeart/page?nid=" + nid + "&cnt=5";
    }

    @Test
    public void listPresenter_loadsPagesShowsTheEmptyView_stopsRefreshingOnAnError_andSaysNetErrorOffline() {
        AppCompatActivity host = host();
        // The list, empty view, adapter and message helper are all given to the presenter before
        // init, and each URL after it.
        host.setContentView(R.layout.fragment_common_list_layout);
        SwipeRecyclerView list = host.findViewById(R.id.common_listview);
        View empty = host.findViewById(R.id.information_empty_view);
        ListPresenter<NewsContentSection> presenter = new ListPresenter<>();
        presenter.setSwipeRecyclerView(list);
        presenter.setEmptyView(empty);
        presenter.setAdapter(new TestNewsAdapter(presenter.m_datas, host));
        presenter.setMessageHelper(NewsContentSection.getHelper());
        presenter.init();
        // The first refresh targets an address it can't reach; the test only needs the refresh
        // indicator to stop.
        presenter.setUrl("http://127.0.0.1:1/nodeart/page");
        presenter.refresh();
        Jobs.waitUntil("the failed refresh to end", () -> !list.isRefreshing());
        presenter.setUrl(pages("none"));
        presenter.refresh();
        // An empty column shows the empty view and hides the list.
        Jobs.waitUntil("the empty view", empty::isShown);
        assertEquals(View.GONE, list.getVisibility());

        presenter.setUrl(pages(HOME));
        presenter.refresh();
        // Five articles plus the footer; loadMore then brings five more.
        Jobs.waitUntil("the first page", () -> rows(list) == 5 + 1);
        assertFalse(empty.isShown());
        assertFalse(list.isRefreshing());
        presenter.loadMore();
        Jobs.waitUntil("the second page", () -> rows(list) == 10 + 1);
        // Row 5 is the first article of the second page; its texts are title then time, and it
        // shows no big picture.
        View sixth = row(list, 5);
        assertEquals(Arrays.asList("生吃茄子能减肥？", "2026-12-14 15:00:00"), Jobs.texts(sixth));
        assertFalse(sixth.findViewById(R.id.dynamic_signal_big_pic).isShown());

        // No active network makes the next loadMore fail with net_error, leaving the ten loaded
        // articles unchanged.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        presenter.loadMore();
        waitForToast(R.string.net_error);
        assertEquals(10, presenter.m_datas.size());
    }

    @Test
    public void newsHomeFragment_builtByInit_loadsItsSection() {
        // init gives a fragment for the column, added straight to a host.
        SwipeRecyclerView list = host(new NewsHomeFragment().init(new TrendColumnData(HOME))).findViewById(R.id.news_content);
        Jobs.waitUntil("the first page", () -> rows(list) == 10 + 1);
    }

    /** The picture slots a multi-picture row shows, after binding item 0 (three pictures) and then item 1 (one) to it. */
    private static List<Integer> slotsShown(RecyclerWrapAdapter adapter) {
        // One holder of view type 0 is made and reused for both items, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.dealCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        List<Integer> shown = new ArrayList<>();
        for (int item = 0; item < 2; item++) {
            // Three visibilities are recorded per item, so the result has six entries: item 0's
            // slots, then item 1's.
            adapter.dealBindViewHolder(row, item);
            for (int slot : new int[]{R.id.pic_1, R.id.pic_2, R.id.pic_3}) {
                shown.add(row.itemView.findViewById(slot).getVisibility());
            }
        }
        return shown;
    }

    @Test
    public void multiPictureRows_reboundWithFewerPictures_hideTheSlotsTheyLeaveEmpty() {
        // Each item has a main picture plus the extra list: item 0 has two extras, three pictures
        // in all, and item 1 none, one picture.
        String picture = Jobs.base() + "/files/a.png";
        List<NewsContentDomain> domains = new ArrayList<>();
        List<NewsContentSection> sections = new ArrayList<>();
        for (List<String> more : Arrays.asList(Arrays.asList(picture, picture), Collections.<String>emptyList())) {
            NewsContentDomain domain = new NewsContentDomain();
            domain.setIsMoreImg(1);
            domain.setImgArray(more);
            domain.setPicLinks(picture);
            domains.add(domain);
            NewsContentSection section = new NewsContentSection();
            section.setIsMoreImg(1);
            section.setImgarray(more);
            section.setPicLinks(picture);
            sections.add(section);
        }
        // The first bind shows all three slots; rebinding with one picture keeps slot 1 and makes
        // slots 2 and 3 invisible, keeping their space.
        List<Integer> expected = Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        // Both adapters must clear leftover slots the same way.
        assertEquals(expected, slotsShown(new NewsHomeAdapter(domains, host(), null)));
        assertEquals(expected, slotsShown(new TestNewsAdapter(sections, host())));
    }

    /** Load-more once at the end of a grid whose load footer shows; the footer hides while refreshing. */
    private static void loadMoreAndFooters(Activity host, View swipe, RecyclerView grid, Runnable showMore, int[] loads) {
        // The load footer is switched on before the view is shown.
        showMore.run();
        host.setContentView(swipe);
        scrollToEnd(grid);
        // loads counts load-more calls; exactly one is expected after reaching the end.
        Jobs.waitUntil("load-more", () -> loads[0] == 1);
        assertTrue(swipe.findViewById(R.id.layout_more).isShown());
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        // With a refresh running, asking for the load footer again must leave it hidden.
        showMore.run();
        assertFalse(swipe.findViewById(R.id.layout_more).isShown());
    }

    @Test
    public void swipeLists_columns_loadMoreAtTheEnd_andTheirFooters() {
        Activity host = host();
        int[] loads = new int[1];
        // The col attribute sets the grid's span count, here 3.
        SwipeRecyclerView2 three = new SwipeRecyclerView2(host, Robolectric.buildAttributeSet().addAttribute(R.attr.col, "3").build());
        // 150 rows make the list longer than the screen, so reaching its end takes a real scroll.
        three.setAdapter(new TestNewsAdapter(Collections.nCopies(150, new NewsContentSection()), host));
        three.setOnLoadMoreListener(() -> loads[0]++);
        assertEquals(3, ((GridLayoutManager) three.getListView().getLayoutManager()).getSpanCount());
        loadMoreAndFooters(host, three, three.getListView(), () -> three.toggleLoadFooter(true), loads);
        // The end footer shows its tv_empty notice.
        three.toggleEmptyFooter(true);
        assertTrue(three.findViewById(R.id.tv_empty).isShown());

        // Reset, since the helper waits for the count to be exactly 1.
        loads[0] = 0;
        // Built with no attributes, this grid uses 2 spans.
        SwipeGridViewRecyclerView two = new SwipeGridViewRecyclerView(host, null);
        two.setAdapter(new TestNewsAdapter(Collections.nCopies(150, new NewsContentSection()), host));
        two.setOnLoadMoreListener(() -> loads[0]++);
        assertEquals(2, ((GridLayoutManager) two.getListView().getLayoutManager()).getSpanCount());
        loadMoreAndFooters(host, two, two.getListView(), () -> two.toggleLoadFooter(true), loads);

        SwipeListView rows = new SwipeListView(host, null);
        rows.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Collections.nCopies(60, "行")));
        View more = rows.findViewById(R.id.layout_more);
        View end = rows.findViewById(R.id.tv_empty);
        List<Integer> loadFooter = new ArrayList<>();
        // Records the load view's visibility at the moment load-more fires, which must be VISIBLE.
        rows.setOnLoadMoreListener(() -> loadFooter.add(more.getVisibility()));
        rows.setHasMore(true);
        host.setContentView(rows);
        rows.getListView().setSelection(60);
        Jobs.waitUntil("load-more on the list", () -> loadFooter.size() == 1);
        // Refreshing is stopped, the list goes back to the top and then down again, this time
        // showing the end notice.
        rows.setRefreshing(false);
        rows.getListView().setSelection(0);
        Jobs.waitUntil("the top of the list", () -> rows.getListView().getFirstVisiblePosition() == 0);
        rows.getListView().setSelection(60);
        Jobs.waitUntil("the end notice", () -> end.getVisibility() == View.VISIBLE);
        // Still one entry: the second trip to the end did not fire load-more again.
        assertEquals(Arrays.asList(View.VISIBLE), loadFooter);
        rows.setRefreshing(true);
        // Starting a refresh hides the load view.
        assertEquals(View.GONE, more.getVisibility());
    }

    private static Bitmap drawn(View view, int width, int height) {
        // Lays the view out at the given size without a parent or measure pass, then draws it;
        // pixels left undrawn read 0.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void coverCorners_cropFrame_andRoundAvatar() {
        AppCompatActivity host = host();
        // Top-left radius 20px, top-right 0px, cover colour #ff0000ff; the other corners keep the
        // view's defaults.
        CircularCoverView cover = new CircularCoverView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.left_top_radius, "20px").addAttribute(R.attr.right_top_radius, "0px")
                .addAttribute(R.attr.cover_color, "#ff0000ff").build());
        Bitmap covered = drawn(cover, 100, 100);
        // (1,1) lies outside the 20px arc of the top-left corner, about 27 px from its centre at
        // (20,20), so it is covered.
        assertEquals(0xff0000ff, covered.getPixel(1, 1));
        // (15,15) is about 7 px from that centre, inside the arc, so nothing is drawn there.
        assertEquals(0, covered.getPixel(15, 15));
        // The top-right radius is 0, so that corner stays clear.
        assertEquals(0, covered.getPixel(98, 1));
        // The bottom-right corner is covered, while the centre at (50,50) is not.
        assertEquals(0xff0000ff, covered.getPixel(98, 98));
        assertEquals(0, covered.getPixel(50, 50));

        CorpImageView corp = new CorpImageView(host, null);
        corp.setImageDrawable(new ColorDrawable(0xff00ff00));
        drawn(corp, 200, 100);
        // A 100 by 50 frame at (10,10) yields a 96 by 46 bitmap, 2 px in from each edge, filled
        // with the drawable's colour.
        corp.setRect(10, 10, 110, 60);
        Bitmap framed = corp.getBitmap();
        assertEquals(96, framed.getWidth());
        assertEquals(46, framed.getHeight());
        assertEquals(0xff00ff00, framed.getPixel(0, 0));

        AvatarImageView avatar = new AvatarImageView(host);
        host.setContentView(avatar);
        avatar.displayImage(BaseApplication.COLUMN_HOST + "/pics/p1.png");
        ImageView image = avatar.getImageView();
        // Waits until the loaded picture is drawn round: its centre pixel has the picture's colour
        // and the corner at (1,1) is transparent.
        Jobs.waitUntil("the round picture", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24) == 0xff1e6fd9);
        assertEquals(0, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void filterGrid_oneRow_theFrameFollowsTheClickedFilter() {
        AppCompatActivity host = host();
        ImageFilterGridView grid = new ImageFilterGridView(host, Robolectric.buildAttributeSet().build());
        // Width starts at 0; the grid sets it itself, as checked below.
        grid.setLayoutParams(new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<FilterEntity> filters = new ArrayList<>();
        for (String name : new String[]{"原图", "黑白", "怀旧"}) {
            filters.add(new FilterEntity(R.drawable.news_default_img, name, filters.size(), name));
        }
        grid.init(filters);
        FrameLayout root = new FrameLayout(host);
        root.addView(grid);
        host.setContentView(root);
        // Runs posted work so the cells are added and laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // For three filters the width comes out as 220.
        assertEquals(3 * 75 - 5, grid.getLayoutParams().width);
        assertEquals(3, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.filter_icon_edge).getVisibility());
        // onItemClick returns the clicked filter; after the looper runs, the frame moves from cell
        // 0 to cell 2.
        assertEquals("怀旧", grid.onItemClick(2).mName);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.filter_icon_edge).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.filter_icon_edge).getVisibility());
    }

    private static TrendColumnData column(String id, int order, boolean subscribed) {
        TrendColumnData column = new TrendColumnData(id);
        // The option name is 栏目 plus the id, so ids() renders column a as a栏目a.
        column.setOptionName("栏目" + id);
        column.setOrder(order);
        column.setSubcribe(subscribed);
        return column;
    }

    private static List<String> ids(List<TrendColumnData> columns) {
        return columns.stream().map(c -> c.getOptionId() + c.getOptionName()).collect(Collectors.toList());
    }

    @Test
    public void lanMuData_storesColumns_readsThemByStatusInOrder_andTruncates() {
        LanMuDataHelper db = new LanMuDataHelper(RuntimeEnvironment.getApplication()).open();
        String table = DaoBase.TREND_COLUNM_TABLE_INFO;
        ArrayList<BaseType> columns = new ArrayList<>(Arrays.asList(column("a", 3, true), column("b", 1, false), column("c", 2, true)));
        // Stores a (order 3, subscribed), b (order 1, not subscribed) and c (order 2, subscribed).
        db.insertAllColumnDatas(table, columns, true);
        // Status 1 reads subscribed columns by order: c (2) before a (3); status 0 reads only b,
        // and -1 reads all three in order b, c, a.
        assertEquals(Arrays.asList("c栏目c", "a栏目a"), ids(db.getTrendSectionsListInfo(1)));
        assertEquals(Arrays.asList("b栏目b"), ids(db.getTrendSectionsListInfo(0)));
        assertEquals(Arrays.asList("b栏目b", "c栏目c", "a栏目a"), ids(db.getTrendSectionsListInfo(-1)));
        // Another helper is opened and closed before the shared DaoBase deletes unsubscribed rows;
        // the reads after it still work.
        new NewsContentHelper(RuntimeEnvironment.getApplication()).open().close();
        DaoBase.getInstance(RuntimeEnvironment.getApplication()).delete(table, LanMuColumn.COLUMN_SUBCRIBE + "=?", new String[]{"0"});
        assertEquals(Arrays.asList("c栏目c", "a栏目a"), ids(db.getTrendSectionsListInfo(-1)));
        // truncate reports success and leaves no columns.
        assertTrue(db.truncate(table));
        assertTrue(db.getTrendSectionsListInfo(-1).isEmpty());
        db.close();
    }
}
