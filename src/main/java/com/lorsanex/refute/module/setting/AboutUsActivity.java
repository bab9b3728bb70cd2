/*
 * Shows a fixed block of text and the launcher icon with rounded corners, and closes with a slide
 * transition. onCreate sets the layout, then initView finds the views, fills the text and starts a
 * Glide load, then initListener wires the header back button. The header back button and the Back
 * key both go through animFinish. The inner CornersTransform is handed to Glide, which calls
 * transform with the decoded bitmap and shows whatever bitmap it returns.
 */
package com.lorsanex.refute.module.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.view.JustifyTextView;
import com.lorsanex.refute.R;

import java.security.MessageDigest;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    private ImageView m_picLogo;
    private JustifyTextView m_txt;
    /**
     * Each paragraph starts with two full-width spaces as an indent and ends with a newline, so
     * the justified view shows separate indented paragraphs.
     */
    private String aboutUs = "　　中国互联网联合辟谣平台是由中央网信办（国家网信办）违法和不良信息举报中心主办，新华网承办，多部委指导、十余家区域性辟谣平台联合、百余名专家参与的谣言信息联动发现、联动澄清平台。\n" +
            "　　联合辟谣平台的宗旨是：发布权威辟谣信息，提升网民媒介素养，营造清朗网络空间，实现对网络谣言“清存量、控增量、断传播”。\n" +
            "　　联合辟谣平台发布的辟谣信息来自各部委、各级政府、有关院所、各领域专家和权威媒体，内容涵盖经济、政治、文化、社会、生态等多领域，涉及人民群众日常生活的方方面面。";

    private LinearLayout m_btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, or every findViewById there returns null.
        setContentView(R.layout.activity_aboutus);

        initView();

        initListener();
    }

    private void initView() {
        TextView tv = findViewById(R.id.head_title);
        tv.setText("关于我们");

        m_btnBack = findViewById(R.id.news_content_head_back_layout);
        m_picLogo = findViewById(R.id.pic_logo);
        m_txt = findViewById(R.id.txt);

        m_txt.setText(aboutUs);

        // The placeholder shows until the icon is decoded, and the decoded bitmap then passes
        // through CornersTransform before it reaches the ImageView.
        GlideApp.with(mContext).load(R.mipmap.ic_launcher)
                .fitCenter()
                .placeholder(R.drawable.news_default_img)
                .transform(new CornersTransform(this))
                .into(m_picLogo);
    }

    private void initListener() {
        m_btnBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.news_content_head_back_layout) {
            animFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
        }
        // After animFinish has run, the Back event still goes on to the superclass.
        return super.onKeyDown(keyCode, event);
    }
    private void animFinish() {
        finish();
        // This call comes right after finish so that the slide animations apply to this closing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onAsyncData(String flag, JSONObject result) {

    }



    /**
     * Clips a bitmap to a rounded rectangle of its own size, so the output keeps the input's width
     * and height.
     */
    class CornersTransform extends BitmapTransformation {
        /**
         * Radius in pixels of the source bitmap, so the same value looks smaller on a large image
         * and larger on a small one.
         */
        private float radius =  20.0f; // 圆角半径

        /**
         * Ignores the context and keeps the default radius of 20.
         */
        public CornersTransform(Context context) {

        }

        public CornersTransform(Context context, float radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
            return cornersCrop(pool, bitmap);
        }

        private Bitmap cornersCrop(BitmapPool pool, Bitmap bitmap){
            if(null == bitmap){
                return null;
            }

            // Tries to reuse a pooled bitmap of the same size and config, and allocates a new one
            // only when the pool returns null.
            Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if(null == result){
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // With the bitmap shader, the source image fills whatever shape is drawn next, and the
            // rounded rectangle acts as the clip mask.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)); // 关键代码
            paint.setAntiAlias(true);

            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Example: with a 100×100 source and radius 20, each corner is cut along an arc of
            // radius 20. Pixels outside the arcs are never drawn, so a new ARGB_8888 bitmap stays
            // transparent there.
            canvas.drawRoundRect(rectF, radius, radius, paint);

            return result;
        }

        /**
         * Returns the fully qualified class name, which is the same for every radius.
         */
        public String getId() {
            return getClass().getName();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }
    }
}
