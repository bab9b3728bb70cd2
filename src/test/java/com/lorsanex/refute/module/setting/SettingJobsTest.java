/*
 * Tests the settings screen, the favourites list it opens, and the about screen. settings() opens
 * settings from the main tabs' top-right button. Choices are written through SharedPreferencesUtil
 * under SettingFragment's keys, and a fresh SettingActivity shows them again from there.
 * Favourites are made by building a BaseNewsContentActivity from an article intent and tapping its
 * collection button. A pause followed by resume makes FavoriteActivity read the list again.
 */
package com.lorsanex.refute.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.Jobs;
import com.lorsanex.common.module.activity.BaseNewsContentActivity;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.view.JustifyTextView;
import com.lorsanex.refute.FrameworkActivity;
import com.lorsanex.refute.R;
import com.lorsanex.refute.module.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** J19–J21: settings, the favourites list, about us and the login stand-in it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingJobsTest {

    @Before
    public void startServer() throws Exception {
        Jobs.server();
    }

    /** Opens settings from the main tabs' settings button. */
    private static SettingActivity settings() {
        FrameworkActivity tabs = Jobs.tabs();
        tabs.findViewById(R.id.right_top_button).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        Jobs.assertStarted(SettingActivity.class, intent);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static int background(Activity activity, int id) {
        // The background is assumed to be a ColorDrawable. A different drawable fails the test
        // with a ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void settings_versionSizeNoPictureQuickSearch_savedAndShownAgain() throws Exception {
        SettingActivity settings = settings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
        // Each button stores its choice at once: word size 2, the no-picture mode on and quick
        // search on.
        settings.findViewById(R.id.btn_big).performClick();
        settings.findViewById(R.id.btn_off_no_picture).performClick();
        settings.findViewById(R.id.btn_off_search_quick).performClick();
        assertEquals(2, SharedPreferencesUtil.readInt(SettingFragment.KEY_SETTING_WORD_SIZE, 1));
        assertTrue(SharedPreferencesUtil.readBoolean(SettingFragment.KEY_SETTING_NO_PICTURE, false));
        assertTrue(SharedPreferencesUtil.readBoolean(SettingFragment.KEY_SETTING_SEARCH_QUICK, false));
        // Back is handled by the screen and closes it.
        assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(settings.isFinishing());

        // A new instance without an intent reads the stored choices. The big size is highlighted
        // while middle stays white, the no-picture "on" button shows, and the quick-search "off"
        // button is hidden.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int selected = again.getColor(R.color.color_title_blue);
        assertEquals(selected, background(again, R.id.btn_big));
        assertEquals(again.getColor(R.color.color_white), background(again, R.id.btn_middle));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_on_no_picture).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_off_search_quick).getVisibility());
        Jobs.screenshot(again, "settings");
    }

    /** Opens the article from intent and taps its collection button. */
    private static void tapCollection(Intent intent) {
        // Each call builds a new article screen. A tap adds the article to favourites, and a tap
        // on an article that is already saved removes it.
        Robolectric.buildActivity(BaseNewsContentActivity.class, intent).setup().get()
                .findViewById(R.id.news_content_collection).performClick();
    }

    private static Intent article(String docId, String title) {
        // picLink points at a picture the server serves, so the favourite row can show a preview
        // image.
        return new Intent(RuntimeEnvironment.getApplication(), BaseNewsContentActivity.class).putExtra("DocID", docId)
                .putExtra("Title", title).putExtra("IsLink", 0).putExtra("picLink", Jobs.base() + "/pics/p2.png");
    }

    private static String title(RecyclerView list, int row) {
        // row is a child index, which matches the adapter position only while every row is on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.news_title)).getText().toString();
    }

    @Test
    public void favourites_emptyView_thenNewestFirst_aRowOpensItsArticle_readAgainOnReturn() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.layout_collection).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class, open).setup();
        // Before any favourite exists, the list shows its empty view.
        Jobs.waitUntil("the empty view", () -> controller.get().findViewById(R.id.favorite_empty_view).isShown());

        tapCollection(article("A0001", "喝隔夜水会致癌？"));
        tapCollection(article("A0003", "手机充电时接打电话会爆炸？"));
        // Favourites were added in other activities, so the list only shows them after the pause
        // and resume reread.
        controller.pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.favorite_content);
        Jobs.waitUntil("two favourites shown", () -> list.isShown() && list.getChildCount() == 2);
        // Newest first: the article saved last is on top.
        assertEquals("手机充电时接打电话会爆炸？", title(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.favorite_news_preview_img).getVisibility());
        Jobs.screenshot(controller.get(), "favourites");

        list.getChildAt(0).findViewById(R.id.favorite_news_layout).performClick();
        Intent opened = Jobs.nextStarted();
        // The row's click opens its article with the same DocID.
        assertEquals("A0003", opened.getStringExtra("DocID"));
        // Tapping collection on the already saved article removes it, so after the reread only the
        // older favourite remains.
        tapCollection(opened);
        controller.pause().resume();
        Jobs.waitUntil("the list read again", () -> list.getChildCount() == 1 && "喝隔夜水会致癌？".equals(title(list, 0)));
    }

    private static int logoPixel(ImageView logo, boolean centre) {
        Bitmap bitmap = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The centre pixel is checked for the logo's colour, and the corner pixel for the
        // transparency the rounding leaves.
        return centre ? bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) : bitmap.getPixel(0, 0);
    }

    @Test
    public void aboutUs_roundedLogoJustifiedText_andTheLoginStandIn_backClosesEach() throws Exception {
        SettingActivity settings = settings();
        // One tap starts both the about screen and the login screen. The two asserts below check
        // which intent is which.
        settings.findViewById(R.id.layout_about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity(); // the last started: on top
        Intent login = shadowOf(settings).getNextStartedActivity();
        Jobs.assertStarted(LoginActivity.class, login);
        Jobs.assertStarted(AboutUsActivity.class, about);

        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        ImageView logo = aboutUs.findViewById(R.id.pic_logo);
        // The logo loads asynchronously, so the test waits for a bitmap whose centre pixel has the
        // expected colour.
        Jobs.waitUntil("the logo", () -> logo.getDrawable() instanceof BitmapDrawable && logoPixel(logo, true) == 0xff1e6fd9);
        // Shifting right by 24 leaves the alpha byte. 0 means the corner is fully transparent.
        assertEquals(0, logoPixel(logo, false) >>> 24);
        JustifyTextView text = aboutUs.findViewById(R.id.txt);
        // Only the length is checked, to show the long text was set.
        assertTrue(text.getText().length() > 100);
        Jobs.screenshot(aboutUs, "about_us");
        // The header's back area closes the about screen.
        aboutUs.findViewById(R.id.news_content_head_back_layout).performClick();
        assertTrue(aboutUs.isFinishing());

        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen's back button closes it.
        loginScreen.findViewById(R.id.login_back).performClick();
        assertTrue(loginScreen.isFinishing());
    }
}
