/*
 * Robolectric tests that drive the article screen end to end against the stub server reached
 * through Jobs. They open articles from home-list rows, banner pages and search results, check the
 * HTML handed to the WebView, toggle favourites, send shares through each platform button, open
 * and save pictures, and work the video player's controls. The helpers chain together: homeTab
 * waits for the first list page, tap scrolls to a row, clicks it and returns the intent it
 * started, and open builds BaseNewsContentActivity from that intent. Every share call passes
 * through the ShareRecorder shadow, whose static fields keep the last platform list and params
 * until a test clears them.
 */
package com.lorsanex.common.module.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.ShareParams;

import com.lorsanex.Jobs;
import com.lorsanex.common.R;
import com.lorsanex.common.socialshare.SocialShareActivity;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.view.SwipeRecyclerView;
import com.lorsanex.common.view.banner.BannerNew;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.FrameworkActivity;
import com.lorsanex.refute.WelcomeActivity;
import com.lorsanex.refute.module.search.SearchActivity;
import com.lorsanex.refute.module.setting.FavoriteActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** J10–J14: the article page, favourites, the share sheet, the picture viewer and the video player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ArticleJobsTest.ShareRecorder.class)
public class ArticleJobsTest {

    private String base;

    /**
     * Runs before each test so that every expected address below is built from the same host the
     * app was served from: template pictures, share links, video sources and link pages.
     */
    @Before
    public void startServer() throws Exception {
        base = Jobs.server().getBaseUrl();
    }

    /** Notes what the app hands the share SDK stand-in, which then answers as usual. */
    @Implements(JShareInterface.class)
    public static class ShareRecorder {
        /**
         * Platform names in call order. The list is static, so it only empties when a test clears
         * it, as the share test does before its loop.
         */
        static final List<String> platforms = new ArrayList<>();
        /**
         * Params of the most recent share, overwritten on each call, so tests read it right after
         * each share sheet finishes.
         */
        static ShareParams last;

        /**
         * Records the call first, then forwards to the real static method through the reflector so
         * the SDK still answers the listener, which is what produces the result toast.
         */
        @Implementation
        protected static void share(String platform, ShareParams params, PlatActionListener listener) {
            platforms.add(platform);
            last = params;
            reflector(Real.class).share(platform, params, listener);
        }

        @ForType(JShareInterface.class)
        interface Real {
            @Static
            @Direct
            void share(String platform, ShareParams params, PlatActionListener listener);
        }
    }

    /** The main tabs once the 首页 list shows its banner and its first page. */
    private static FrameworkActivity homeTab() {
        FrameworkActivity tabs = Jobs.tabs();
        // The list is wrapped in SwipeRecyclerView, so the inner RecyclerView is fetched through
        // getListView.
        RecyclerView rows = ((SwipeRecyclerView) tabs.findViewById(R.id.news_content)).getListView();
        // The count 1 + 10 + 1 is one banner row, ten article rows and one further row. Waiting
        // for it means later taps at positions 1 to 3 land on loaded article rows.
        Jobs.waitUntil("the banner and the first page", () -> rows.getAdapter().getItemCount() == 1 + 10 + 1);
        return tabs;
    }

    /** Taps view id in row position of the list listId under root; returns the started intent. */
    private static Intent tap(Activity root, int listId, int position, int id) {
        RecyclerView rows = ((SwipeRecyclerView) root.findViewById(listId)).getListView();
        // Scrolling inside the wait loop lets the list lay out the target row.
        // findViewHolderForAdapterPosition stays null until that row is bound, so the click below
        // only runs once the row exists.
        Jobs.waitUntil("row " + position, () -> {
            rows.scrollToPosition(position);
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Robolectric records started activities without launching them, so callers build the next
        // screen from this intent themselves.
        return Jobs.nextStarted();
    }

    private static BaseNewsContentActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the WebView can
        // be looked up straight away.
        return Robolectric.buildActivity(BaseNewsContentActivity.class, intent).setup().get();
    }

    private static WebView page(Activity article) {
        return article.findViewById(R.id.webView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The 首页 tab's first article (A0001, IsLink 0), opened from its row, once its detail is shown. */
    private static BaseNewsContentActivity firstArticle() {
        // Position 1 is the first article because position 0 is the banner row.
        BaseNewsContentActivity article = open(tap(homeTab(), R.id.news_content, 1, R.id.mnewscontentlayout));
        // The detail arrives through loadDataWithBaseURL, so a non-null last call means the filled
        // template has reached the WebView.
        Jobs.waitUntil("the detail", () -> shadowOf(page(article)).getLastLoadDataWithBaseURL() != null);
        return article;
    }

    @Test
    public void newsRow_detailInTheTemplate_textSizeScriptUsesTheAssetsClasses() throws Exception {
        BaseNewsContentActivity article = firstArticle();
        // The title, time and source must sit inside the template's classed elements, and the
        // picture must be rewritten to an absolute server address.
        String html = shadowOf(page(article)).getLastLoadDataWithBaseURL().data;
        for (String part : new String[]{"'t-bla'>喝隔夜水会致癌？<", "'CreateTime'>2026-12-15 20:00:00<", "'SourceName'>示例新闻社<",
                "<img src=\"" + base + "/pics/p1.png\"/>"}) {
            assertTrue(part, html.contains(part));
        }
        assertEquals("喝隔夜水会致癌？", text(article, R.id.txt_alphaTitle));
        Jobs.screenshot(article, "article");

        // Word size 2 and no-picture mode are saved before onPageFinished is called by hand,
        // because the finish script is built from the settings at that moment. The script is then
        // read back as the last loaded URL.
        SharedPreferencesUtil.saveInt("setting_word_size", 2);
        SharedPreferencesUtil.saveBoolean("setting_no_picture", true);
        shadowOf(page(article)).getWebViewClient().onPageFinished(page(article), "");
        String script = shadowOf(page(article)).getLastLoadedUrl();
        for (String part : new String[]{"display = 'none'", "= 'ulev2 f-wei'", "= 'uinn-c5tb ulev0'", "= 'ulev01'"}) {
            assertTrue(part, script.contains(part));
        }
        // Each class the script assigns must be defined in the bundled stylesheet, otherwise
        // setting it would change nothing on screen.
        String css = new String(article.getAssets().open("www/new-file.css").readAllBytes(), UTF_8);
        for (String name : "ulev2 f-wei uinn-c5tb ulev0 ulev01".split(" ")) {
            assertTrue(name, css.contains("." + name + " {"));
        }
    }

    @Test
    public void videoBannerAndRow_playTheirOwnVideo_rowsPageSharesAndKeepsItsArticle_linkRow_loadsItsAddress() {
        FrameworkActivity tabs = homeTab();
        // A non-zero width means the ViewPager has laid out its pages, which the click-by-position
        // below relies on.
        Jobs.waitUntil("the banner laid out", () -> tabs.findViewById(R.id.news_banner) != null && tabs.findViewById(R.id.news_banner).getWidth() > 0);
        BannerNew banner = tabs.findViewById(R.id.news_banner);
        // Stopping auto play keeps the banner from moving off the chosen page during the idle that
        // follows.
        banner.stopAutoPlay();
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // Index 2 is the page whose item is the video. Jumping without smooth scroll, then idling
        // 100 ms, lets the pager settle its scroll offset.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Only the child whose left edge equals the pager's scroll offset is the page on
            // screen; clicking any other child would open a different banner item.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        BaseNewsContentActivity video = open(Jobs.nextStarted());
        // Video items load through plain loadData rather than the base-URL variant, with the media
        // address placed in a src attribute.
        assertTrue(shadowOf(page(video)).getLastLoadData().data.contains("src=\"" + base + "/media/sample.mp4\""));
        video.findViewById(R.id.play_button).performClick();
        // For the banner item only the url extra is checked; the row case below also checks the
        // title through assertPlayer.
        assertEquals(base + "/media/sample.mp4", Jobs.nextStarted().getStringExtra("url"));

        BaseNewsContentActivity row = open(tap(tabs, R.id.news_content, 2, R.id.mnewscontentlayout));
        assertTrue(shadowOf(page(row)).getLastLoadData().data.contains("src=\"" + base + "/media/sample.mp4\""));
        row.findViewById(R.id.play_button).performClick();
        assertPlayer(base + "/media/sample.mp4", "吃香蕉能治便秘？", Jobs.nextStarted());
        row.findViewById(R.id.news_content_share).performClick();
        assertEquals("吃香蕉能治便秘？", Jobs.nextStarted().getStringExtra("Title"));
        // Favouriting from this row and then reading the favourites list proves the stored entry
        // is this row's own article. The second click removes it again, so no favourite is left
        // behind.
        row.findViewById(R.id.news_content_collection).performClick();
        RecyclerView favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.favorite_content);
        Jobs.waitUntil("the favourite", () -> favourites.getChildCount() == 1);
        assertEquals("吃香蕉能治便秘？", ((TextView) favourites.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        row.findViewById(R.id.news_content_collection).performClick();

        BaseNewsContentActivity link = open(tap(tabs, R.id.news_content, 3, R.id.mnewscontentlayout));
        // Row 3 is a link article, so the WebView loads its page address with &app appended
        // instead of template HTML.
        assertEquals(base + "/pages/article.html?id=A0003&app", shadowOf(page(link)).getLastLoadedUrl());
    }

    @Test
    public void searchResult_pageIsBuiltFromTheResultsOwnFields() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("疫苗");
        search.findViewById(R.id.search).performClick();
        // Search results are tapped on their own layout id. The page must be assembled from the
        // result's fields, including a link to its article page.
        BaseNewsContentActivity result = open(tap(search, R.id.listview_search_result, 0, R.id.layout));
        String html = shadowOf(page(result)).getLastLoadDataWithBaseURL().data;
        for (String part : new String[]{">接种疫苗后不能洗澡？谣言<", ">示例新闻社<", "<p>经专家核实，该说法没有科学依据，请勿轻信。</p>",
                "<a href='" + base + "/pages/article.html?id=R00' "}) {
            assertTrue(part, html.contains(part));
        }
    }

    /**
     * Compares the resource the star drawable was created from, so the check does not depend on
     * decoded pixels, and checks the label beside the star.
     */
    private static void assertStar(Activity article, int star, String text) {
        ImageView img = article.findViewById(R.id.news_content_collection_img);
        assertEquals(star, shadowOf(img.getDrawable()).getCreatedFromResId());
        assertEquals(text, text(article, R.id.news_content_collection_text));
    }

    @Test
    public void favourite_addsAndRemoves_starFollows_reopeningShowsTheStoredState() {
        BaseNewsContentActivity article = firstArticle();
        assertStar(article, R.drawable.title_star_off, "收藏");
        // The bottom-bar button here and the header layout further down toggle the same favourite
        // state.
        article.findViewById(R.id.news_content_collection).performClick();
        assertStar(article, R.drawable.title_star_on, "取消收藏");

        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.favorite_content);
        Jobs.waitUntil("the favourite", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.favorite_news_layout).performClick();
        // Reopening from the favourites list must read the stored state, so the star starts on.
        BaseNewsContentActivity again = open(Jobs.nextStarted());
        assertStar(again, R.drawable.title_star_on, "取消收藏");
        again.findViewById(R.id.news_content_head_collection_layout).performClick();
        assertStar(again, R.drawable.title_star_off, "收藏");

        // A fresh favourites screen built after the removal must show its empty view.
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        Jobs.waitUntil("the empty list", () -> none.findViewById(R.id.favorite_empty_view).getVisibility() == View.VISIBLE);
    }

    /**
     * Builds the sheet from the article's intent, presses one platform button, and waits until the
     * sheet finishes itself after the SDK's answer.
     */
    private static SocialShareActivity shareSheet(Intent intent, int button) {
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class, intent).setup().get();
        sheet.findViewById(button).performClick();
        Jobs.waitUntil("the share's answer", sheet::isFinishing);
        return sheet;
    }

    @Test
    public void share_eachPlatformGoesToTheSdk_answerToasts_qqCutsLongTexts() throws Exception {
        // Both consent flags are stored before initThirdSdk is called, and shares below then go
        // through the real SDK behind ShareRecorder.
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_PRIVACY_OK, true);
        SharedPreferencesUtil.saveBoolean(WelcomeActivity.KEY_PERMISSIONS_OK, true);
        AppApplication.getInstance().initThirdSdk();
        BaseNewsContentActivity article = firstArticle();
        article.findViewById(R.id.news_content_share).performClick();
        // getNextStartedActivity consumes the intent, so the header share check reads the one
        // started by its own click.
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals("喝隔夜水会致癌？", intent.getStringExtra("Title"));
        String url = base + "/pages/article.html?id=A0001";
        assertEquals(url, intent.getStringExtra("ShareUrl"));
        article.findViewById(R.id.news_content_head_share_layout).performClick();
        assertEquals(url, shadowOf(article).getNextStartedActivity().getStringExtra("ShareUrl"));

        ShareRecorder.platforms.clear();
        // The same intent is reused for each button. After every share the toast must report
        // success and the SDK must have received the article URL.
        for (int button : new int[]{R.id.bt_weixin, R.id.bt_weixin_circle, R.id.bt_sina_weibo, R.id.bt_qq, R.id.bt_qq_space}) {
            Jobs.screenshot(shareSheet(intent, button), "share_sheet");
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertEquals(url, ShareRecorder.last.getUrl());
        }
        assertEquals(Arrays.asList("Wechat", "WechatMoments", "SinaWeibo", "QQ", "QZone"), ShareRecorder.platforms);

        // repeat(3) makes 30 characters. For bt_qq, both title and text become the first 29
        // characters plus an ellipsis, so a 30-character input is already cut.
        String longText = "一二三四五六七八九十".repeat(3);
        shareSheet(intent.putExtra("Title", longText).putExtra("Summary", longText), R.id.bt_qq);
        assertEquals(longText.substring(0, 29) + "…", ShareRecorder.last.getTitle());
        assertEquals(longText.substring(0, 29) + "…", ShareRecorder.last.getText());
    }

    @Test
    public void pictureInThePage_opensTheViewer_saveWritesItToPictures() throws Exception {
        BaseNewsContentActivity article = firstArticle();
        WebView page = page(article);
        String picture = base + "/pics/p1.png";
        ((BaseNewsContentActivity.JsInterface) shadowOf(page).getJavascriptInterface("imageClick")).click(picture);
        Intent viewer = shadowOf(article).getNextStartedActivity();
        assertEquals(picture, viewer.getStringExtra("extra"));
        // A link to the picture address is intercepted too: shouldOverrideUrlLoading returns true
        // and starts the same viewer.
        assertTrue(follow(page, picture));
        assertEquals(picture, shadowOf(article).getNextStartedActivity().getStringExtra("extra"));

        AlbumRawImageActivity album = Robolectric.buildActivity(AlbumRawImageActivity.class, viewer).setup().get();
        ImageView photo = album.findViewById(R.id.corp_imageview);
        // Waits until the decoded bitmap is shown and its pixel at (5, 5) equals the expected ARGB
        // value of the stub picture.
        Jobs.waitUntil("the picture", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5) == 0xff1e6fd9);
        Jobs.screenshot(album, "picture_viewer");
        // Storage is marked mounted before the save click. The file is then expected under the
        // public Pictures directory, named after the picture with .jpg appended.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        album.findViewById(R.id.news_content_head_save).performClick();
        Jobs.waitUntil("the saved notice", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.lorsanex.common/p1.png.jpg");
        // Must equal the stub server's file byte for byte, so the download is written out without
        // being re-encoded.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/pics/p1.png").toPath()), Files.readAllBytes(saved.toPath()));
    }

    private static boolean follow(WebView page, String url) {
        // Asks the page's WebViewClient directly; true means the app handled the URL itself
        // instead of letting the WebView load it.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes a connected network of the given type the active one; the video-link test below
        // behaves differently for mobile and Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void assertPlayer(String url, String title, Intent intent) {
        Jobs.assertStarted(FullVideoActivity.class, intent);
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void videoLinkInThePage_offWifiOnlyConfirmOpensThePlayer_onWifiAtOnce() {
        BaseNewsContentActivity article = firstArticle();
        WebView page = page(article);
        String video = base + "/media/sample.mp4";
        // On mobile data the link asks first: cancel closes the dialog and starts nothing, while
        // submit starts the player with the article's title.
        network(ConnectivityManager.TYPE_MOBILE);
        follow(page, video);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the article activity, which shows the dialog belongs to this
        // screen.
        assertSame(article, ((ContextWrapper) ask.getContext()).getBaseContext());
        ask.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(article).getNextStartedActivity());

        follow(page, video);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        assertPlayer(video, "喝隔夜水会致癌？", shadowOf(article).getNextStartedActivity());

        // On Wi-Fi the same link starts the player with no dialog.
        network(ConnectivityManager.TYPE_WIFI);
        follow(page, video);
        assertPlayer(video, "喝隔夜水会致癌？", shadowOf(article).getNextStartedActivity());
    }

    /** A finger down at y0 of the view's middle, moved to y1 in five steps, then up. */
    private static void swipe(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        // i = 0 is DOWN, 1 to 5 are MOVE steps toward y1, and 6 is UP, with Math.min(i, 5) keeping
        // UP at y1. Events are 20 ms apart; with y0 = 800 and y1 = 200 the moves land at 680, 560,
        // 440, 320 and 200.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, y0 + (y1 - y0) * Math.min(i, 5) / 5, 0));
        }
    }

    @Test
    public void videoRowOnWifi_player_playPauseSeekVolumeOrientationBack() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Volume starts at 7 so the upward swipe can be checked as raising it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        String url = base + "/media/sample.mp4";
        // On Wi-Fi, tapping the row's video area starts the player directly rather than the
        // article page.
        Intent intent = tap(homeTab(), R.id.news_content, 2, R.id.video_layout);
        assertPlayer(url, "吃香蕉能治便秘？", intent);

        ActivityController<FullVideoActivity> controller = Robolectric.buildActivity(FullVideoActivity.class, intent).setup();
        FullVideoActivity player = controller.get();
        VideoView video = player.findViewById(R.id.video);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        // 125000 ms is 2 min 5 s, shown as 02:05. The prepared listener is fired by hand so that
        // the total time appears.
        shadow.setDuration(125000);
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals("02:05", text(player, R.id.txt_total));

        View screen = player.findViewById(R.id.layout_video);
        // Swiping up from 80% to 20% of the screen height must show the volume panel and raise the
        // music volume above 7.
        swipe(screen, screen.getHeight() * 0.8f, screen.getHeight() * 0.2f);
        assertEquals(View.VISIBLE, player.findViewById(R.id.volume_dialog).getVisibility());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 7);

        player.findViewById(R.id.button_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        player.findViewById(R.id.button_play).performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        SeekBar seek = player.findViewById(R.id.seek_bar);
        // A swipe with equal start and end heights acts as a tap on the middle of the bar. The
        // video must then be seeked to exactly the bar's progress.
        swipe(seek, seek.getHeight() / 2f, seek.getHeight() / 2f);
        assertTrue(video.getCurrentPosition() > 0);
        assertEquals(seek.getProgress(), video.getCurrentPosition());

        player.findViewById(R.id.change_landscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Requesting an orientation does not change the configuration here, so the landscape
        // qualifier is set and the change delivered through the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.change_portrait).getVisibility());
        Jobs.screenshot(player, "player");
        player.findViewById(R.id.change_portrait).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        player.findViewById(R.id.button_back).performClick();
        assertTrue(player.isFinishing());
        // After back and pause, the clock text is cleared and a second is idled. It stays empty,
        // showing that progress updates stopped along with the screen.
        controller.pause();
        TextView played = player.findViewById(R.id.txt_current);
        played.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", played.getText().toString());
    }
}
