/** Stand-in for support-v4's DrawerLayout (not served by any registry; copied from shared/android-build/support-v4): hellocharts-library 1.5.8 needs it at run time. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in so hellocharts' HackyDrawerLayout links; delegates to androidx. */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
    public DrawerLayout(Context context) { super(context); }
    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
