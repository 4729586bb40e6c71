/** Stand-in for support-v4's ViewCompat (not served by any registry; copied from shared/android-build/support-v4): hellocharts-library 1.5.8 needs it at run time. */
package android.support.v4.view;

import android.view.View;

/** Stand-in for the support-v4 class that hellocharts-library 1.5.8 calls (support-v4 is not on Maven Central). */
public final class ViewCompat {
    private ViewCompat() {}

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
