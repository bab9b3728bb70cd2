/*
 * Builds a looping image carousel in code: a ViewPager fills the frame, with the dot row and the
 * title line stacked at the bottom. update creates one ImageView per pager page and one dot per
 * image, sets a new PagerAdapter and selects the first real image. onPageSelected then keeps the
 * title and dots in step, while onPageScrollStateChanged swaps a wrap-around copy for its original
 * once scrolling stops. startAutoPlay and stopAutoPlay post or remove a task that repeats itself,
 * advancing one page every mDelayTime milliseconds.
 */
package com.lorsanex.common.view.banner;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsanex.common.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping image carousel with a title line and a dot indicator. With more than one image the
 * pages are [copy of last, images..., copy of first], and landing on a copy jumps to its original.
 */
public class BannerNew extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final ViewPager mPager;
    private final TextView mTitle;
    private final LinearLayout mIndicator;
    private final GlideImageLoader mImageLoader;
    private List<String> mTitles = new ArrayList<>();
    /**
     * Number of real images; when it is above 1 the pager holds mCount + 2 pages.
     */
    private int mCount;
    private int mBannerStyle = 1;
    private boolean mIsAutoPlay = true;
    private int mDelayTime = 2000;
    private OnBannerListener mListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With one image or none, nothing advances and the task stops reposting itself.
            if (mCount > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public BannerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image loader is built from the Application taken from the context.
        mImageLoader = new GlideImageLoader((Application) context.getApplicationContext());
        mPager = new ViewPager(context);
        mPager.addOnPageChangeListener(this);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setPadding(dp(6), 0, dp(6), dp(6));
        bottom.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x55000000);
        mTitle.setPadding(dp(8), dp(6), dp(8), dp(6));
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        bottom.addView(mTitle);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * 0 hides the indicator; any other style shows it.
     */
    public void setBannerStyle(int style) {
        // Only update reads the style, so a new style shows at the next update.
        mBannerStyle = style;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer class needs a public no-argument constructor; on any failure the
            // stack trace is printed and setPageTransformer is not called.
            mPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    /**
     * 5 puts the dots on the left, 7 on the right, anything else in the middle.
     */
    public void setIndicatorGravity(int type) {
        mIndicator.setGravity(type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    /**
     * images holds URL strings or drawable ids, titles the line under each image. ids is not
     * shown.
     */
    public void update(List<?> images, List<String> titles, List<String> ids) {
        mTitles = titles;
        mCount = images.size();
        final List<View> pages = new ArrayList<>();
        // Three images give five pages, whose image indices are 2, 0, 1, 2, 0.
        int pageCount = mCount > 1 ? mCount + 2 : mCount;
        for (int i = 0; i < pageCount; i++) {
            final int position = i;
            ImageView image = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(images.get(toIndex(i)), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // position is captured per page, so the copies report their own page, 0 or
                        // mCount + 1.
                        mListener.OnBannerClick(position);
                    }
                }
            });
            pages.add(image);
        }
        mIndicator.removeAllViews();
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            mIndicator.addView(dot, params);
        }
        // The dots are hidden for style 0 or when there are fewer than two images.
        mIndicator.setVisibility(mBannerStyle == 0 || mCount < 2 ? GONE : VISIBLE);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int first = mCount > 1 ? 1 : 0;
        mPager.setCurrentItem(first, false);
        // Called directly so the title and dots match the first page right after update.
        onPageSelected(first);
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending task, however often startAutoPlay is called.
        removeCallbacks(mAutoPlayTask);
        if (mIsAutoPlay) {
            postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    /**
     * Maps a pager page to its image index.
     */
    private int toIndex(int page) {
        // With three images, page 0 gives (0-1+3)%3 = 2, page 1 gives 0 and page 4 gives 6%3 = 0.
        return mCount > 1 ? (page - 1 + mCount) % mCount : page;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, which gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onPageSelected(int position) {
        // There is no title or dot to set without images.
        if (mCount == 0) {
            return;
        }
        int index = toIndex(position);
        // A missing or empty title hides the title bar.
        String title = index < mTitles.size() ? mTitles.get(index) : null;
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // The selected dot is opaque and the rest are at 40%.
            mIndicator.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1) {
            // Jumping without animation after the scroll settles makes the loop seamless: page 0,
            // the copy of the last image, becomes page mCount, and page mCount + 1 becomes page 1.
            if (mPager.getCurrentItem() == 0) {
                mPager.setCurrentItem(mCount, false);
            } else if (mPager.getCurrentItem() == mCount + 1) {
                mPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
