/*
 * Flips a two-sided card: the first child is the back, the second is the front, and the front is
 * shown after inflation. flipTheView switches mFlipState at once, rotates the leaving side to 90
 * degrees, then swaps visibility in the end action and rotates the arriving side from -90 degrees
 * back to 0. showSide is the one place that sets visibility and resets both rotations. It is also
 * used for the instant swap when the duration is 0 or less.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可翻转的卡片：布局里第一个子 View 是背面，第二个是正面，初始显示正面。
 * flipTheView 绕 Y 轴翻到另一面：前一半时间把当前面转到 90 度，换面后另一面从 -90 度转回 0。
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    /**
     * Milliseconds for a whole flip; each half gets half of it.
     */
    private static final int DEFAULT_FLIP_DURATION = 400;

    private View mBackView;
    private View mFrontView;
    /**
     * Holds the target side, so it already reports the new side while the animation is still
     * running.
     */
    private FlipState mFlipState = FlipState.FRONT_SIDE;
    private int mFlipDuration = DEFAULT_FLIP_DURATION;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Checked only after inflation; an instance with no inflated children never binds its
        // sides, and flipTheView then returns early.
        if (getChildCount() < 2) {
            throw new IllegalStateException("EasyFlipView needs two children: back side, then front side");
        }
        mBackView = getChildAt(0);
        mFrontView = getChildAt(1);
        // A camera distance scaled by density is used for both sides, so the Y rotation keeps a
        // mild perspective on any screen.
        float distance = 8000 * getResources().getDisplayMetrics().density;
        mBackView.setCameraDistance(distance);
        mFrontView.setCameraDistance(distance);
        showSide(mFrontView, mBackView);
    }

    public FlipState getCurrentFlipState() {
        return mFlipState;
    }

    /**
     * 翻转一次的总时长（毫秒），0 表示立即换面、没有动画
     */
    public void setFlipDuration(int flipDuration) {
        mFlipDuration = flipDuration;
    }

    /**
     * 翻到另一面。状态立即改变，动画随后进行；动画中再次调用会从当前位置接着翻回去。
     */
    public void flipTheView() {
        if (mFrontView == null || mBackView == null) {
            return;
        }
        mFlipState = mFlipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        final View show = mFlipState == FlipState.FRONT_SIDE ? mFrontView : mBackView;
        final View hide = mFlipState == FlipState.FRONT_SIDE ? mBackView : mFrontView;
        // Cancelling stops any previous flip; a cancelled first half never runs its end action, so
        // it cannot swap sides later.
        show.animate().cancel();
        hide.animate().cancel();
        if (mFlipDuration <= 0) {
            showSide(show, hide);
            return;
        }
        // Example: the default 400 ms gives 200 ms per half.
        final int halfDuration = mFlipDuration / 2;
        // The arriving side is visible only if it was leaving in an unfinished first half, still
        // partly turned.
        if (show.getVisibility() == VISIBLE) {
            // 上一次翻转的前一半还没完成，要显示的这面仍可见：直接转回 0 度
            show.animate().rotationY(0).setDuration(halfDuration).start();
            return;
        }
        // Starts from the side's current angle, so reversing during the second half of a flip
        // turns that side on toward 90 degrees.
        hide.animate().rotationY(90).setDuration(halfDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                showSide(show, hide);
                show.setRotationY(-90);
                show.animate().rotationY(0).setDuration(halfDuration).start();
            }
        }).start();
    }

    /**
     * Resets both rotations so a side that is shown again starts flat.
     */
    private void showSide(View show, View hide) {
        show.setRotationY(0);
        hide.setRotationY(0);
        show.setVisibility(VISIBLE);
        // INVISIBLE 保留隐藏面的尺寸，翻转前后卡片大小不变
        hide.setVisibility(INVISIBLE);
    }
}
