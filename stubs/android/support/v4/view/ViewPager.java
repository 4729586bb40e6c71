/** Stand-in for support-v4's ViewPager (not served by any registry; copied from shared/android-build/support-v4): hellocharts-library 1.5.8 needs it at run time. */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in so hellocharts' HackyViewPager links; delegates to androidx. */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) { super(context); }
    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
