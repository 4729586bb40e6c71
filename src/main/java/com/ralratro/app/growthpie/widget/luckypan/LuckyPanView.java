/*
 * Draws a spinning prize wheel on a SurfaceView from a background thread: surfaceCreated starts
 * run(), which redraws about every 50 ms until surfaceDestroyed clears isRunning and joins it.
 * setItemList swaps the items under the mDataList lock, then loads thumbnails and reformats names
 * on an RxJava io thread, writing into the bitmap array that draw() reads. luckyStart picks an
 * initial speed so that slowing by 2.5 degrees per frame turns the wheel through an angle derived
 * from the chosen index. draw() advances mStartAngle each frame and, once the speed reaches zero
 * after a spin, posts onRotateEndListener to the main thread. A tap that starts and ends on the
 * pointer while the wheel is still is reported to onStartClickListener.
 */
package com.ralratro.app.growthpie.widget.luckypan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.growthpie.R;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    private List<LuckyPanItem> mDataList = new ArrayList<>();
    /**
     * Slice count and the divisor for every slice angle; it stays 8 until setItemList sets it to
     * the list size.
     */
    private int mItemCount = 8;

    private RectF mRange = new RectF();
    /**
     * Set in onMeasure to the view side minus both paddings and used as the side of mRange, so the
     * text arc's radius is mRadius / 2.
     */
    private int mRadius;
    private Paint mTextPaint;
    /**
     * Degrees added to mStartAngle per frame. Zero means idle, which is what onTouchEvent checks
     * before accepting taps.
     */
    private double mSpeed = 0;
    private float mStartAngle = 0;
    /**
     * While true, each frame lowers mSpeed by 2.5.
     */
    private boolean isShouldEnd;
    /**
     * Written by the surface callbacks on the UI thread and read by the drawing thread's loop.
     */
    private volatile boolean isRunning;

    private int mCenter;
    private int mPadding;

    private Bitmap[] mImgBitmap;    //图片
    private final Bitmap mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_container_bg);   //背景
    private final Bitmap mPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_start);  //指针


    private final float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            12, getResources().getDisplayMetrics());

    private Thread mThread;

    private OnRotateEndListener onRotateEndListener;
    private OnStartClickListener onStartClickListener;
    /**
     * Arms exactly one onEnd callback for the current spin; draw() clears it when the callback is
     * posted.
     */
    private boolean isRotateEnd = false;
    /**
     * Listener callbacks are posted here so they run on the main thread, not the drawing thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LuckyPanView(Context context) {
        this(context, null);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());

        mPadding = getPaddingLeft();
        mRadius = width - mPadding * 2;
        mCenter = width / 2;

        setMeasuredDimension(width, width);
        // Centres the pointer bitmap in the view. onTouchEvent needs this rect, so taps depend on
        // a measure pass having run.
        pointRect = new Rect((width - pointWidth) / 2, (width - pointHeight) / 2, (width - pointWidth) / 2 + pointWidth, (width - pointHeight) / 2 + pointHeight);
    }

    /**
     * 设置回调接口
     *
     * @param onRotateEndListener
     */
    public void setOnRotateEndListener(OnRotateEndListener onRotateEndListener) {
        this.onRotateEndListener = onRotateEndListener;
    }

    /**
     * 设置开始按钮点击回调
     *
     * @param onStartClickListener
     */
    public void setOnStartClickListener(OnStartClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }

    /**
     * 设置显示的内容
     *
     * @param itemList 要显示的奖品列表
     */
    public <T extends LuckyPanItem> void setItemList(final List<T> itemList) {
        // A null or empty list is ignored, leaving the previous items on screen.
        if (null != itemList && itemList.size() > 0) {
            final int itemSize = itemList.size();
            synchronized (mDataList) {
                mDataList.clear();
                mDataList.addAll(itemList);
                mItemCount = itemSize;
                // The array is reused when it is already long enough and is replaced only when it
                // is too short.
                if (mImgBitmap == null || mImgBitmap.length < itemSize) {
                    mImgBitmap = new Bitmap[itemSize];
                }
            }
            final Bitmap[] imgBitmap = mImgBitmap;
            // Emits indices 0 to itemSize-1 one millisecond apart on the io scheduler, so
            // thumbnail loading and name rewriting happen off the UI thread.
            Observable.intervalRange(0, itemSize, 1, 1, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Requests a redraw once every item has been processed.
                            postInvalidate();
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long index) throws Exception {
                            final int currentIndex = index.intValue();
                            final LuckyPanItem item = itemList.get(currentIndex);
                            if (!TextUtils.isEmpty(item.getThumb())) {
                                Bitmap bitmap = GlideUtils.loadBitmapByCache(getContext(), item.getThumb());
                                imgBitmap[currentIndex] = bitmap;
                            }
                            String s = item.getItemName();
                            // A literal backslash-n in the name becomes the newline that drawText
                            // splits lines on.
                            if(s.contains("\\n")){
                                s = s.replace("\\n","\n");
                            }
                            // Pads every character, including newlines, with a space on each side.
                            // For example, "AB" becomes " A  B ".
                            String text = "";
                            char[] chars = s.toCharArray();
                            for (char c : chars) {
                                text += (" " + c + " ");
                            }

                            // The rewrite is stored in the caller's own item object, which draw()
                            // then reads.
                            item.setItemName(text);
                        }
                    });
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mTextPaint = new Paint();
        mTextPaint.setColor(AppUtils.getIdColor(R.color.colorE02020));
        mTextPaint.setTextSize(mTextSize);

        // Built here rather than in onMeasure because the padding and radius are already measured
        // by the time the surface exists.
        mRange = new RectF(mPadding, mPadding, mPadding + mRadius, mPadding + mRadius);
        isRunning = true;
        // The paint and range are set before start(), so the new thread sees them.
        mThread = new Thread(this);
        mThread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the flag and waits for run() to exit after its current frame.
        isRunning = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        while (isRunning) {
            // Sleeps off whatever is left of a 50 ms frame, giving about 20 frames per second, so
            // mSpeed is effectively degrees per 50 ms.
            long start = System.currentTimeMillis();
            draw();
            long end = System.currentTimeMillis();
            try {
                if (end - start < 50) {
                    Thread.sleep(50 - (end - start));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void draw() {
        try {
            // lockCanvas can return null when the surface is not ready; that frame is then
            // skipped, and finally does not unlock.
            mCanvas = mHolder.lockCanvas();
            if (null == mCanvas) return;

            // Works on a copy, so each slice's start angle builds up from the current rotation
            // without changing mStartAngle.
            float tmpAngle = mStartAngle;
            // Holding the list lock keeps mDataList, mItemCount and mImgBitmap consistent while
            // setItemList may be replacing them.
            synchronized (mDataList) {
                float sweepAngle = 360.0F/ this.mItemCount;
                drawBackground(tmpAngle);
                if (null != mDataList && mDataList.size() > 0) {
                    for (int i = 0; i < this.mItemCount; ++i) {
                        this.drawText(tmpAngle, sweepAngle, this.mDataList.get(i).getItemName());
                        this.drawIcon(tmpAngle, sweepAngle, this.mImgBitmap[i], i);
                        tmpAngle += sweepAngle;
                    }

                }
            }
            // Shares the view's lock with luckyStart and luckEnd, so a new spin cannot interleave
            // with this frame's speed update.
            synchronized (this) {
                // The angle moves first and the speed drops after, so the total turn is v +
                // (v-2.5) + ... until the speed reaches zero or below.
                this.mStartAngle=(float)((double)this.mStartAngle + this.mSpeed);
                if (this.isShouldEnd) {
                    this.mSpeed -= 2.5D;
                }

                if (this.mSpeed <= 0.0D) {
                    this.mSpeed = 0.0D;
                    // Without this flag the idle wheel, which stays at speed zero, would post
                    // onEnd every frame.
                    if (this.isRotateEnd) {
                        this.isRotateEnd = false;
                        // roll end
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (onRotateEndListener != null) {
                                    onRotateEndListener.onEnd();
                                }

                            }
                        });
                    }
                    this.isShouldEnd = false;
                }
            }
        } catch (Exception e) {
            // Any drawing error is only logged; the loop carries on with the next frame.
            LogUtils.e("抽奖发生错误 e : " + e.getMessage());
        } finally {
            // The canvas is always posted, even after an exception, so the next lockCanvas call
            // can succeed.
            if (this.mCanvas != null) {
                this.mHolder.unlockCanvasAndPost(this.mCanvas);
            }

        }

    }

    /**
     * Starts a spin from angle zero. With 8 items and index 0, the slice is 45, the target is
     * 247.5, elapseAngle is 2407.5, and the speed is (-2.5 + sqrt(6.25 + 48150)) / 2, about 108.5.
     */
    public synchronized void luckyStart(int index) {
        float angle = 360.0F / mItemCount;
        float target = 292.5F - (index + 1) * angle;
        // 2160 degrees is six full turns added to the target.
        float endTarget = 2160f;
        float elapseAngle = target + endTarget;
        double diffAngle = -20.0F * elapseAngle;
        // 按每帧减速 2.5 反推刚好转过 elapseAngle 所需的初速度
        mSpeed = (-2.5 + Math.sqrt(6.25 - diffAngle)) / 2.0;
        isShouldEnd = false;
        luckEnd();
    }

    public synchronized void luckEnd() {
        // Resetting to zero makes the planned turn measured from a fixed start; setting
        // isShouldEnd makes deceleration begin on the next frame.
        mStartAngle = 0;
        isRotateEnd = true;
        isShouldEnd = true;
    }


    /**
     * Items without a loaded thumbnail have a null entry and draw no icon.
     */
    private void drawIcon(float startAngle, float sweepAngle, Bitmap bitmap, int idx) {
        if(bitmap == null){
            return;
        }
        // The icon's square side is a sixth of mRadius, and its centre sits mRadius/4 from the
        // wheel centre along the slice bisector (integer division). With mRadius 540, 8 slices and
        // a start of 0, the bisector is 22.5 degrees and the centre is about (424, 351), with side
        // 90.
        int imgWidth = mRadius / 6;

        float angle = (float) ((startAngle + sweepAngle / 2) * Math.PI / 180);

        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        // Rotates the source by the start angle plus 2.5 slice widths about its own centre. A new
        // bitmap is created every frame, and its enlarged bounds are scaled back into the fixed
        // rect.
        matrix.postRotate(startAngle + sweepAngle * 2.5f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int x = (int) (mCenter + mRadius / 2 / 2 * Math.cos(angle));
        int y = (int) (mCenter + mRadius / 2 / 2 * Math.sin(angle));

        Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x
                + imgWidth / 2, y + imgWidth / 2);

        mCanvas.drawBitmap(bitmap, null, rect, null);

    }

    private void drawText(float startAngle, float sweepAngle, String string) {
        Path path = new Path();
        // The text follows the slice's stretch of the mRange circle, so it curves and turns with
        // the wheel.
        path.addArc(mRange, startAngle, sweepAngle);
        float textWidth;
        int hOffset;
        if(string.contains("\n")){
            String[] split = string.split("\n");
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float height = fontMetrics.descent - fontMetrics.ascent ;
            int len = split.length;
            for (int i = 0; i <len; i++) {
                String str = split[i];
                textWidth = mTextPaint.measureText(str);
                // Half the slice's arc length, π·mRadius/itemCount/2, minus half the text width
                // centres the text. With mRadius 540, 8 items and a 60 px line, this gives 106 -
                // 30 = 76.
                hOffset = (int) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);
                // Each extra line is set one font height further off the arc, starting from
                // mRadius/5 + 10.
                mCanvas.drawTextOnPath(str, path, hOffset, height*i+mRadius/5f + 10, mTextPaint);
            }
        }else{
            textWidth = mTextPaint.measureText(string);
            hOffset = (int) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);
            // A single line uses the fixed offset mRadius / 6.
            mCanvas.drawTextOnPath(string, path, hOffset, mRadius / 6, mTextPaint);
        }
    }


    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect pointRect;
    /**
     * Field initializers run during construction, before onMeasure reads these sizes.
     */
    private final int pointWidth = AppUtils.getIdDimenOfPx(R.dimen.dp108);
    private final int pointHeight = AppUtils.getIdDimenOfPx(R.dimen.dp124);

    /**
     * 绘制背景和指针
     */
    private void drawBackground(float startAngle) {

        // The surface is translucent and on top, so without clearing, earlier frames would show
        // through.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Matrix matrix = new Matrix();
        // The background is stretched to the view and rotated about the centre; the view is
        // square, so width/2 serves for both axes.
        matrix.postScale((1.0f * getWidth()) / mBgBitmap.getWidth(), getHeight() * 1.0f / mBgBitmap.getHeight());
        matrix.postRotate(startAngle, getWidth() / 2f, getWidth() / 2f);
        mCanvas.drawBitmap(mBgBitmap, matrix, mPaint);
        // The pointer is drawn last and never rotated, so it stays fixed over the turning wheel.
        mCanvas.drawBitmap(mPointBitmap, null, pointRect, mPaint);
    }

    private float touchDownX, touchDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while spinning or empty means the rest of that gesture is not delivered
        // either.
        if (mSpeed != 0.0) return false;
        if (null == mDataList || mDataList.size() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The click counts only if both the press and the release fall inside the pointer
                // rect.
                if (touchDownX >= pointRect.left && touchDownX <= pointRect.right
                        && touchDownY >= pointRect.top && touchDownY <= pointRect.bottom
                        && event.getX() >= pointRect.left && event.getX() <= pointRect.right
                        && event.getY() >= pointRect.top && event.getY() <= pointRect.bottom) {
                    if (null != onStartClickListener) {
                        onStartClickListener.onClick();
                    }
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive.
        return true;
    }

    /**
     * Called once on the main thread when a spin started through luckEnd comes to rest.
     */
    public interface OnRotateEndListener {
        void onEnd();
    }

    /**
     * Called on the UI thread for a tap on the pointer while the wheel is idle and has items.
     */
    public interface OnStartClickListener {
        void onClick();
    }

}
