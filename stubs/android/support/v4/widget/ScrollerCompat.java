/** Stand-in for support-v4's ScrollerCompat (not served by any registry; copied from shared/android-build/support-v4): hellocharts-library 1.5.8 needs it at run time. */
package android.support.v4.widget;

import android.content.Context;
import android.widget.OverScroller;

/** Stand-in for the support-v4 ScrollerCompat that hellocharts-library 1.5.8 uses. */
public final class ScrollerCompat {
    private final OverScroller scroller;

    private ScrollerCompat(Context context) { scroller = new OverScroller(context); }

    public static ScrollerCompat create(Context context) { return new ScrollerCompat(context); }
    public void abortAnimation() { scroller.abortAnimation(); }
    public boolean computeScrollOffset() { return scroller.computeScrollOffset(); }
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
    public int getCurrX() { return scroller.getCurrX(); }
    public int getCurrY() { return scroller.getCurrY(); }
}
