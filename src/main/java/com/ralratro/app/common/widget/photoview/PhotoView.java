/*
 * Shows the drawable through an image matrix built from two parts: baseMatrix fits the drawable
 * centred in the content area, and suppMatrix holds the user's zoom and pan. Their product,
 * drawMatrix, is what gets drawn. Touches go to a ScaleGestureDetector when pinch is enabled and
 * always to a GestureDetector. Their handlers change suppMatrix and then call applyMatrix, which
 * clamps or centres the photo before drawing. A new size or drawable rebuilds the fit and drops
 * the zoom, and parent interception is blocked or released per gesture so a pager still gets edge
 * swipes.
 */
package com.ralratro.app.common.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的ImageView：双指缩放、双击放大/还原、放大后拖动
 * 图片按FIT_CENTER显示，单击图片回调OnPhotoTapListener；拖到图片边缘时把滑动交还给父容器（如ViewPager）
 */
public class PhotoView extends AppCompatImageView {

    /**
     * 双击缩放
     */
    public static final int SCALE_MODE_DOUBLE_TAP = 0x001;
    /**
     * 双指缩放
     */
    public static final int SCALE_MODE_PINCH = 0x100;

    /**
     * Scales are relative to the fitted photo: a pinch is clamped to 1..3, and a double tap
     * toggles between 2 and 1.
     */
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private Matrix baseMatrix;
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    private RectF displayRect;
    /**
     * Reused buffer for reading suppMatrix in getScale, so no array is allocated per call.
     */
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private int scaleMode = SCALE_MODE_DOUBLE_TAP | SCALE_MODE_PINCH;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        displayRect = new RectF();
        // Only the MATRIX scale type makes ImageView draw with the matrix passed to
        // setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A bad factor is skipped rather than written into the matrix, where it would
                // corrupt every later transform.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // Example: scale 2.5 with factor 1.5 gives 3.75, which is clamped to 3.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes GestureDetector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls during a pinch are ignored, so moving two fingers only zooms.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are previous minus current positions, so they are negated to move
                // the photo with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // At the edge the drag goes back to the parent, so a pager can turn the page.
                if (atHorizontalEdge(distanceX)) {
                    disallowParentIntercept(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if ((scaleMode & SCALE_MODE_DOUBLE_TAP) == 0) {
                    return false;
                }
                // The 0.01 tolerance treats a scale that float rounding left just under 2 as 2, so
                // it goes back to 1. Example: 1.5 zooms to 2, and 2 returns to 1.
                float target = getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Example: photo drawn from x 0 with width 1000; a tap at x 250 reports 0.25.
                    onPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // A tap outside the photo, or with no tap listener, falls back to the view's
                // ordinary click handling.
                return performClick();
            }
        });
    }

    /**
     * 缩放方式，SCALE_MODE_DOUBLE_TAP、SCALE_MODE_PINCH按位或（257 = 两者都开），默认两者都开
     */
    public void setScaleMode(int scaleMode) {
        // Stored as given: bits outside the two modes are ignored by the checks.
        this.scaleMode = scaleMode;
    }

    /**
     * 单击图片时回调，x、y为点击位置在图片内的比例（0~1）
     */
    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    /**
     * The super constructor may set an image before the matrices exist, hence the null check.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable there is nothing to zoom, so ImageView's default touch handling
            // applies.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a zoomed photo keeps the drag from the parent at first.
                disallowParentIntercept(getScale() > MIN_SCALE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if ((scaleMode & SCALE_MODE_PINCH) != 0) {
                    disallowParentIntercept(true);
                }
                break;
            default:
                break;
        }
        if ((scaleMode & SCALE_MODE_PINCH) != 0) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so both detectors see the whole gesture.
        return true;
    }

    /**
     * Scale 1 is the photo fitted in the view.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only suppMatrix is read, so the fit from baseMatrix does not count. Only the x scale is
        // taken, since both axes are scaled equally.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Example: current scale 2 and target 3 give factor 1.5, applied around the focus point.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Fits the drawable into the view's content area (FIT_CENTER) and drops any zoom.
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Both matrices are reset, so any zoom or pan is lost on every resize or new drawable.
        suppMatrix.reset();
        baseMatrix.reset();
        // With a zero-sized drawable or view the base stays identity, and the drawable is drawn at
        // its own size from the top-left before applyMatrix.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth,
                    getPaddingTop() + viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the photo centred on an axis where it is smaller than the view, and keeps its edges
     * outside the view on an axis where it is larger, then shows the result.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= viewWidth) {
                // Example: view 1080 wide, photo 900 wide at left 50: dx = 90 - 50 = 40, centring
                // it.
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                // A wide photo must not show a gap on its left, so it is pulled back flush to 0.
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into suppMatrix, so later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        // Rebuilt after the correction so the drawn matrix includes it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Where the photo is drawn in view coordinates, or null without a drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // displayRect is one shared object: each call overwrites the rectangle returned before.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * True when the photo cannot move further the way the finger goes (distanceX < 0: finger to
     * the right).
     */
    private boolean atHorizontalEdge(float distanceX) {
        RectF rect = getDisplayRect();
        if (rect == null || rect.width() <= getWidth()) {
            // A photo no wider than the view cannot pan horizontally, so every horizontal drag
            // counts as reaching the edge.
            return true;
        }
        // Finger moving right pans the photo right, which is blocked once its left edge reaches 0;
        // the mirror case checks the right edge.
        return distanceX < 0 ? rect.left >= 0 : rect.right <= getWidth();
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
