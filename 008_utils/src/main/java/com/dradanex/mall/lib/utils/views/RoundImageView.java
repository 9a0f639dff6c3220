/*
 * Clips the normal image drawing to a rounded rectangle or an oval, then strokes a border along
 * the same shape when a border width is set. Radii, border width and color, and the oval flag come
 * from XML attributes; the setters change border and shape later and trigger a redraw.
 */
package com.dradanex.mall.lib.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dradanex.mall.lib.utils.R;

/**
 * 圆角/圆形图片，可带边框。圆角取自布局属性 riv_*。
 */
public class RoundImageView extends ImageView {

    /**
     * Holds an x and a y radius for each corner, in the order addRoundRect expects: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBorderWidth;
    private boolean mOval;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        setCorner(0, a.getDimension(R.styleable.RoundImageView_riv_left_top_corner_radius, 0));
        setCorner(1, a.getDimension(R.styleable.RoundImageView_riv_right_top_corner_radius, 0));
        setCorner(2, a.getDimension(R.styleable.RoundImageView_riv_right_bottom_corner_radius, 0));
        setCorner(3, a.getDimension(R.styleable.RoundImageView_riv_left_bottom_corner_radius, 0));
        mBorderWidth = a.getDimension(R.styleable.RoundImageView_riv_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.RoundImageView_riv_border_color, 0xFF000000));
        mOval = a.getBoolean(R.styleable.RoundImageView_riv_oval, false);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    private void setCorner(int corner, float radius) {
        // Both radii of a corner get the same value, so each corner is a circular arc; corner 2
        // (bottom-right) fills indices 4 and 5.
        mRadii[corner * 2] = radius;
        mRadii[corner * 2 + 1] = radius;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidthDP(float width) {
        // The width is given in dp and converted to pixels; at a density of 2, 3 dp gives a
        // 6-pixel stroke.
        mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        }
        // Saving before the clip and restoring after it limits the clip to the image, so the
        // border drawn next is not clipped.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            float half = mBorderWidth / 2;
            // A stroke is centered on its path, so the path is inset by half the width to keep the
            // whole border inside the view; with a width of 4 it moves 2 pixels in on every side.
            mRect.inset(half, half);
            mPath.reset();
            if (mOval) {
                mPath.addOval(mRect, Path.Direction.CW);
            } else {
                mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
            }
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
