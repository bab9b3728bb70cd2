/*
 * openAnim and closeAnimate share one height animator that writes each animated value into the
 * view's layout params. Open makes the view visible first and grows from 0. Close shrinks from the
 * view's current height and only sets GONE when the animation ends, so the view stays visible
 * while shrinking. The arrow turns to 180 degrees on open and back to 0 on close, and a null arrow
 * is skipped.
 */
package com.lorsanex.refute.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Expands a view to a fixed height and collapses it to gone, turning an optional arrow with it.
 */
public class HiddenUtil {
    private final int mHeight;
    private final View mArrow;

    private HiddenUtil(Activity activity, View arrow, int heightDp) {
        // Converts dp to pixels, rounding to nearest: 45 dp at density 1.5 gives 67.5 + 0.5 = 68.
        mHeight = (int) (heightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
        mArrow = arrow;
    }

    public static HiddenUtil newInstance(Activity activity, View hideView, View arrow, int heightDp) {
        return new HiddenUtil(activity, arrow, heightDp);
    }

    public void openAnim(View view) {
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, mHeight).start();
        if (mArrow != null) {
            mArrow.animate().rotation(180);
        }
    }

    public void closeAnimate(final View view) {
        ValueAnimator animator = animateHeight(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
        if (mArrow != null) {
            mArrow.animate().rotation(0);
        }
    }

    private ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view needs layout params, so it must sit in a parent; changing them alone
                // does not relayout, hence requestLayout on every frame.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        return animator;
    }
}
