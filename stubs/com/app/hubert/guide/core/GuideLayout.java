/** Stand-in for NewbieGuide's GuideLayout (not served by any registry): a dim layer with clear holes over the page's highlighted views and the page's layout on top. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

class GuideLayout extends FrameLayout {

    /**
     * One fixed dim colour for every page, where NewbieGuide lets each GuidePage set its own
     * background colour.
     */
    private static final int BACKGROUND = 0xB0000000;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] highLightLocation = new int[2];
    private GuidePage page;

    GuideLayout(Context context, final Controller controller) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onGuideClicked();
            }
        });
    }

    void setPage(GuidePage page) {
        this.page = page;
        removeAllViews();
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, true);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND);
        if (page != null) {
            getLocationInWindow(location);
            for (View highLight : page.getHighLights()) {
                if (highLight == null || highLight.getVisibility() != VISIBLE) {
                    continue;
                }
                highLight.getLocationInWindow(highLightLocation);
                float left = highLightLocation[0] - location[0];
                float top = highLightLocation[1] - location[1];
                // Each hole is a plain rectangle the exact size of the view; NewbieGuide also
                // offers circle, oval and rounded shapes with padding.
                canvas.drawRect(left, top, left + highLight.getWidth(), top + highLight.getHeight(), clearPaint);
            }
        }
        canvas.restoreToCount(saved);
        super.dispatchDraw(canvas);
    }
}
