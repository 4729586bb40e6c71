/*
 * Gives ViewPager cards a carousel look. The centred page is full size, opaque and shifted DP_20
 * down. Neighbours within one page shrink toward scale 0.68 and alpha 0.85, and pages further out
 * shrink toward 0.53 and 0.7. Negative positions mirror positive ones, and each branch sets pivot,
 * scale, alpha and vertical offset so the values meet at positions 0 and ±1.
 */
package com.ralratro.app.growthpie.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;

public final class FeedRecordChildrenScrollTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.53f;
    private static final float MID_SCALE = 0.68f;

    private static final float MIN_ALPHA = 0.7f;
    private static final float MID_ALPHA = 0.85f;

    /** 卡片缩放时 靠边的卡片向下缩移动距离 */
    private final float DP_20 = AppUtils.getIdDimenOfPx(R.dimen.dp20);
    /** 计算缩放后位移补偿所用的卡片高度 */
    private final float DP_64 = AppUtils.getIdDimenOfPx(R.dimen.dp64);

    @Override
    public void transformPage(View page, float position) {
        final int pageWidth = page.getWidth();
        final int pageHeight = page.getHeight();
        float scaleFactor;
        float alphaFactor;

        float translationY;
        // offset grows from 0 at position 1 to 1 at position 0. At position 1: alpha 0.85, scale
        // 0.68 and translationY = DP_20/2 - 0.16*DP_64. At position 0.5 both values hit their cap
        // of 1, diffScale is 0 and translationY = 0.75*DP_20. Near 0 it reaches DP_20, the value
        // the centred page uses.
        if (0 < position && position <= 1) {//站在左页滑到右页，左页X轴移出右页缩小 <--
            float offset = 1.0f - position;
            alphaFactor = MID_ALPHA + offset;
            scaleFactor = MID_SCALE + offset;
            if (alphaFactor >= 1) {
                alphaFactor = 1;
            }
            if (scaleFactor >= 1) {
                scaleFactor = 1;
            }
            // Subtracting half the height that a DP_64-tall card loses at this scale lifts the
            // shrunken page, offsetting the shrink around its centre pivot.
            float diffScale = DP_64 - DP_64 * scaleFactor;
            translationY = (DP_20 / 2.0f) + offset * (DP_20 / 2.0f) - diffScale / 2.0f;
            page.setAlpha(alphaFactor);
            page.setPivotX(pageWidth / 2.0f);
            page.setPivotY(pageHeight / 2.0f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationY(translationY);
        } else if (position > 1) {//已经画右页时，右页X轴移出右页缩小 -->
            // At position 1, offset is 1, the caps give 0.85 and 0.68, and translationY equals the
            // branch above. The caps hold until offset drops below 0.15 (position 1.85). At
            // position 2 the page reaches alpha 0.7 and scale 0.53.
            float offset = 2.0f - position;
            alphaFactor = MIN_ALPHA + offset;
            scaleFactor = MIN_SCALE + offset;
            if (alphaFactor >= MID_ALPHA) {
                alphaFactor = MID_ALPHA;
            }
            if (scaleFactor >= MID_SCALE) {
                scaleFactor = MID_SCALE;
            }
            float diffScale = DP_64 - DP_64 * scaleFactor;
            translationY = diffScale / -2.0f + offset * (DP_20 / 2.0f);
            page.setAlpha(alphaFactor);
            page.setPivotX(pageWidth / 2.0f);
            page.setPivotY(pageHeight / 2.0f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationY(translationY);
        } else if (-1.0 <= position && position < 0) {//站在右页滑到左页，右页X轴移出左页缩小
            // Mirrors the first branch with offset = position + 1, so position -1 gives alpha 0.85
            // and scale 0.68.
            float offset = position + 1.0f;
            alphaFactor = MID_ALPHA + offset;
            scaleFactor = MID_SCALE + offset;
            if (alphaFactor >= 1) {
                alphaFactor = 1;
            }
            if (scaleFactor >= 1) {
                scaleFactor = 1;
            }
            float diffScale = DP_64 - DP_64 * scaleFactor;
            translationY = (DP_20 / 2.0f) + offset * (DP_20 / 2.0f) - diffScale / 2.0f;
            page.setAlpha(alphaFactor);
            page.setPivotX(pageWidth / 2.0f);
            page.setPivotY(pageHeight / 2.0f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationY(translationY);
        } else if (position < -1) {//已经画左页时，左页X轴移出左页缩小
            float offset = position + 2.0f;
            alphaFactor = MIN_ALPHA + offset;
            scaleFactor = MIN_SCALE + offset;
            if (alphaFactor >= MID_ALPHA) {
                alphaFactor = MID_ALPHA;
            }
            if (scaleFactor >= MID_SCALE) {
                scaleFactor = MID_SCALE;
            }
            float diffScale = DP_64 - DP_64 * scaleFactor;
            translationY = diffScale / -2.0f + offset * (DP_20 / 2.0f);
            page.setAlpha(alphaFactor);
            page.setPivotX(pageWidth / 2.0f);
            page.setPivotY(pageHeight / 2.0f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationY(translationY);
        } else {//当前占屏viewpage
            translationY = DP_20;
            page.setAlpha(1);
            page.setPivotX(pageWidth / 2.0f);
            page.setPivotY(pageHeight / 2.0f);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setTranslationY(translationY);
        }
    }

}
