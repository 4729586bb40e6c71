/*
 * Bottom-anchored share sheet with two choices, each sharing the same friend-help page link
 * through ShareUtils with the recommend_reward_share_title and zhuli strings, then closing. The
 * link carries the stored loginType and the box id from setBoxId, so setBoxId should be called
 * before a choice is tapped.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.utils.ShareUtils;

/**
 * 分享弹框
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout ll_weixin, ll_qq;
    /**
     * box id
     */
    private String mBoxId = "";

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        ll_weixin = findViewById(R.id.ll_weixin);
        ll_qq = findViewById(R.id.ll_qq);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                // The query is built as loginType, taken from SpUtils with 3 when nothing is
                // stored, followed by boxId from mBoxId. The %d specifier needs the stored value
                // to be an integer.
                ShareUtils.newInstance().shareUrlToWx(R.string.recommend_reward_share_title, R.string.zhuli,
                        String.format("%sloginType=%d&boxId=%s", "http://h5.app.example/friendsHelp.html?",
                                SpUtils.getInstance().get("loginType", 3),
                                mBoxId));
                dismiss();
                break;
            case R.id.ll_qq:
                // Uses the same link and strings as the Wx case; only the share call differs.
                ShareUtils.newInstance().shareUrlToQQ(R.string.recommend_reward_share_title, R.string.zhuli,
                        String.format("%sloginType=%d&boxId=%s", "http://h5.app.example/friendsHelp.html?",
                                SpUtils.getInstance().get("loginType", 3),
                                mBoxId));
                dismiss();

                break;
            default:
                break;
        }
    }

    public void setBoxId(String boxId) {
        // Replaces the id used by later share taps; the link is built at tap time, so calling this
        // after initView is enough.
        mBoxId = boxId;
    }
}
