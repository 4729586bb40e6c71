/*
 * An image view that clips whatever it draws to a centred circle or a rounded rectangle. The image
 * is drawn into an offscreen layer. A paint in DST_OUT mode then fills the inverse of the shape,
 * which erases every pixel outside it, and the layer is composited back. Shape and radius are
 * plain fields that are read on each draw.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形/圆角ImageView
 * 默认画成圆形（头像），setShapeType(SHAPE_ROUND)并setRadius后画成圆角矩形
 */
public class CircleCornerImageView extends AppCompatImageView {

    /**
     * 圆形：直径取宽高中较小的一边，居中
     */
    public static final int SHAPE_CIRCLE = 1;
    /**
     * 圆角矩形：圆角半径由setRadius设置（px）
     */
    public static final int SHAPE_ROUND = 2;

    private int shapeType = SHAPE_CIRCLE;
    private int radius = 0;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF rect = new RectF();

    public CircleCornerImageView(Context context) {
        this(context, null);
    }

    public CircleCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_OUT keeps the existing pixels only where this paint draws nothing, so the mask path
        // erases the area that it fills.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * 圆角半径，单位px，只对SHAPE_ROUND生效
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * SHAPE_CIRCLE(1)：圆形；SHAPE_ROUND(2)：圆角矩形；其它值按原图绘制
     */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public int getShapeType() {
        return shapeType;
    }

    /**
     * The image is drawn into a layer, then everything outside the shape is cleared with DST_OUT,
     * so any drawable (bitmap, colour, gif) gets smooth edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean circle = shapeType == SHAPE_CIRCLE;
        boolean round = shapeType == SHAPE_ROUND && radius > 0;
        // Drawing is plain for an unsized view, for other shape types, and for SHAPE_ROUND without
        // a positive radius.
        if (width == 0 || height == 0 || (!circle && !round)) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, width, height);
        // The layer isolates the erase step, so it clears only the image and not what lies under
        // the view.
        int layer = canvas.saveLayer(rect, null);
        super.onDraw(canvas);

        maskPath.reset();
        if (circle) {
            // Example: a 200 by 100 view gets a circle centred at (100, 50) with radius 50.
            maskPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            maskPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // Inverse fill covers all but the shape, which is the part to clear.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);
    }
}
