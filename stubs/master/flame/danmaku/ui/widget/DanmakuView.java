/**
 * Stand-in for DanmakuFlameMaster (not served by any registry): a View that takes danmaku and, once
 * started, draws the latest ones as still lines of text from the top (no scrolling animation). prepare()
 * reports prepared() on the main thread.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private long startTime;
    private boolean started;
    private boolean released;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub, whereas the real view turns on caching of drawn danmaku.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * The DanmakuContext is ignored and the parsed danmaku are dropped here, whereas the real view
     * loads them for display.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        parser.getDanmakus();
        post(new Runnable() {
            @Override
            public void run() {
                if (!released && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** 开始以来的毫秒数 */
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startTime : 0;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (released) {
            return;
        }
        // The danmaku's time is ignored and danmakuShown fires at once, whereas the real view
        // shows each danmaku when its play clock reaches that time.
        danmakus.add(danmaku);
        if (callback != null) {
            callback.danmakuShown(danmaku);
        }
        invalidate();
    }

    public void release() {
        released = true;
        started = false;
        danmakus.clear();
        callback = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float y = 0;
        // 从最新的一条往前，能放下几行画几行
        for (int i = danmakus.size() - 1; i >= 0; i--) {
            BaseDanmaku danmaku = danmakus.get(i);
            paint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 36);
            paint.setColor(danmaku.textColor);
            float lineHeight = paint.getFontSpacing() + danmaku.padding * 2;
            if (y + lineHeight > getHeight()) {
                break;
            }
            y += lineHeight;
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            canvas.drawText(text, getPaddingLeft() + danmaku.padding, y - danmaku.padding - paint.descent(), paint);
        }
    }
}
