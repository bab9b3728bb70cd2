/*
 * Image view that dims everything outside a selection rectangle with translucent black and
 * outlines the rectangle. It can also cut the selected area out as a bitmap. The caller places the
 * selection with setRect, and getBitmap renders the whole view and crops just inside the outline.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CorpImageView extends ImageView {
    private Paint mRectPaint = new Paint();
    private Paint mWhitePaint = new Paint();
    /**
     * Built during construction, when width and height are still 0, so the rectangle is empty at
     * (0, 0) and the whole view is dimmed until setRect is called.
     */
    private Rect mIconRect = new Rect(0, 0, getWidth(), getHeight());

    public CorpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectPaint.setColor(0x8c000000);
        mWhitePaint.setColor(0xffb3b9cb);
        mWhitePaint.setStyle(Paint.Style.STROKE);
        mWhitePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), mIconRect.top, mRectPaint);
        canvas.drawRect(0, mIconRect.bottom, getWidth(), getHeight(), mRectPaint);
        canvas.drawRect(0, mIconRect.top, mIconRect.left, mIconRect.bottom, mRectPaint);
        canvas.drawRect(mIconRect.right, mIconRect.top, getWidth(), mIconRect.bottom, mRectPaint);

        //边框
        canvas.drawRect(mIconRect,mWhitePaint);
    }

    /**
     * Keeps the caller's Rect object, so later changes to it show on the next draw. Neither setter
     * requests a redraw.
     */
    public void setRect(Rect rect) {
        mIconRect = rect;
    }

    public void setRect(int left, int top, int right, int bottom) {
        mIconRect = new Rect(left, top, right, bottom);
    }

    public Bitmap getBitmap() {
        // A selection under 5 pixels on either side returns null.
        if (mIconRect.width() < 5 || mIconRect.height() < 5) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xff000000);
        draw(canvas);

        // The 2-pixel stroke straddles the rect edges, so insetting by 2 leaves the outline out.
        // For example, rect (10, 10, 110, 60) crops from (12, 12) with size 96 by 46.
        int left = mIconRect.left + 2;
        int top = mIconRect.top + 2;
        int width = mIconRect.width() - 4;
        int height = mIconRect.height() - 4;

        // Clamping keeps the crop inside the rendered bitmap: a left of -5 shrinks width by 5 and
        // starts at 0.
        if (left < 0) {
            width += left;
            left = 0;
        }

        if (top < 0) {
            height += top;
            top = 0;
        }

        if (left + width > bitmap.getWidth()) {
            width = bitmap.getWidth() - left;
        }

        if (top + height > bitmap.getHeight()) {
            height = bitmap.getHeight() - top;
        }

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        bitmap.recycle();
        return resultBitmap;
    }
}
