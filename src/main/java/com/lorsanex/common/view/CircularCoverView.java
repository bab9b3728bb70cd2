/*
 * Masks the four corners of whatever lies beneath it so that content appears to have rounded
 * corners, each with its own radius. onDraw builds two view-sized bitmaps, quarter-circle wedges
 * from drawSector and corner squares from drawRect. It composites the squares over the wedges with
 * SRC_OUT inside an offscreen layer. What survives is the part of each square outside its arc,
 * painted in the cover color. Radii and colors come from XML attributes or the setters, which take
 * effect on the next draw and request none themselves.
 */
package com.lorsanex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorsanex.common.R;

public class CircularCoverView extends View {
    private int leftTopRadius = 30;
    private int leftBottomRadius = 30;
    private int rightTopRadius = 30;
    private int rightBottomRadius = 30;
    /**
     * The default has zero alpha, so corners stay transparent until cover_color or setCoverColor
     * supplies an opaque color.
     */
    private int coverColor = 0x00ffeaea;

    /**
     * Per-corner colors are used only after setCoverColors switches differenceColor on. The
     * constructor reads no attributes for them.
     */
    private int leftTopCoverColor = 0xffeaeaea;
    private int leftBottomCoverColor = 0xffeaeaea;
    private int rightTopCoverColor = 0xffeaeaea;
    private int rightBottomCoverColor = 0xffeaeaea;

    /**
     * Once true it stays true. After that, setCoverColor changes nothing visible, because drawRect
     * reads the per-corner colors instead.
     */
    private Boolean differenceColor = false;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_left_top_radius, leftTopRadius);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_left_bottom_radius, leftBottomRadius);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_right_top_radius, rightTopRadius);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_right_bottom_radius, rightBottomRadius);
        coverColor = typedArray.getColor(R.styleable.CircularCoverView_cover_color, coverColor);
        typedArray.recycle();
    }

    /**
     * Argument order is left-top, right-top, left-bottom, right-bottom, unlike setCoverColors,
     * which puts left-bottom second.
     */
    public void setRadians(int leftTopRadius,int rightTopRadius, int leftBottomRadius, int rightBottomRadius) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.leftBottomRadius = leftBottomRadius;
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    public void setCoverColors(int leftTopCoverColor, int leftBottomCoverColor,int rightTopCoverColor, int rightBottomCoverColor) {
        this.leftTopCoverColor = leftTopCoverColor;
        this.leftBottomCoverColor = leftBottomCoverColor;
        this.rightTopCoverColor = rightTopCoverColor;
        this.rightBottomCoverColor = rightBottomCoverColor;
        this.differenceColor = true;
    }

    /**
     * Only the alpha of these wedges matters. SRC_OUT keeps the source only where the destination
     * is transparent, so the wedge color itself never appears.
     */
    private Bitmap drawSector(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建Bitmap
        Canvas canvas = new Canvas(bitmap);//创建Canvas并把图片绘制到Canvas
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);//创建画笔
        painter.setColor(0xffffcc44);//设定画笔颜色


        // An oval of 2r by 2r with useCenter true gives a pie slice. With r = 30, the left-top
        // wedge is the quarter disk of radius 30 centered at (30, 30), covering the 30 by 30
        // corner square except its outer tip.
        canvas.drawArc(new RectF(0, 0, leftTopRadius * 2, leftTopRadius * 2), 180, 90, true, painter);//左上圆角
        canvas.drawArc(new RectF(0, getHeight() - leftBottomRadius * 2, leftBottomRadius * 2, getHeight()), 90, 90, true, painter);//左下圆角
        canvas.drawArc(new RectF(getWidth() - rightTopRadius * 2, 0, getWidth(), rightTopRadius * 2), 270, 90, true, painter);//右上圆角
        canvas.drawArc(new RectF(getWidth() - rightBottomRadius * 2, getHeight() - rightBottomRadius * 2, getWidth(), getHeight()), 0, 90, true, painter);//右下圆角

        return bitmap;
    }

    /**
     * Each square is r by r, matching the wedge's quarter, so the square minus the wedge is
     * exactly the corner area outside the curve.
     */
    private Bitmap drawRect(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建Bitmap
        Canvas canvas = new Canvas(bitmap);//创建Canvas并把图片绘制到Canvas
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);//创建画笔

        painter.setColor(differenceColor ? leftTopCoverColor : coverColor);//设定画笔颜色
        canvas.drawRect(new RectF(0, 0, leftTopRadius, leftTopRadius), painter);//左上直角

        painter.setColor(differenceColor ? leftBottomCoverColor : coverColor);//设定画笔颜色
        canvas.drawRect(new RectF(0, getHeight() - leftBottomRadius, leftBottomRadius, getHeight()), painter);//左下直角

        painter.setColor(differenceColor ? rightTopCoverColor : coverColor);//设定画笔颜色
        canvas.drawRect(new RectF(getWidth() - rightTopRadius, 0, getWidth(), rightTopRadius), painter);//右上直角

        painter.setColor(differenceColor ? rightBottomCoverColor : coverColor);//设定画笔颜色
        canvas.drawRect(new RectF(getWidth() - rightBottomRadius, getHeight() - rightBottomRadius, getWidth(), getHeight()), painter);//右下直角

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint painter = new Paint();
        painter.setFilterBitmap(false);
        painter.setStyle(Paint.Style.FILL);

        // The layer isolates the compositing. Without it, SRC_OUT would combine with what the
        // parent already drew rather than with the wedges alone.
        int saveID = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(drawSector(getWidth(), getHeight()), 0, 0, painter);
        painter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(drawRect(getWidth(), getHeight()), 0, 0, painter);
        painter.setXfermode(null);
        canvas.restoreToCount(saveID);
    }
}
