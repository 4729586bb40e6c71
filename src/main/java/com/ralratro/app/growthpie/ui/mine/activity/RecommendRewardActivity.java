/*
 * Fetches an invite URL when the screen opens and draws it as a QR code image. The forward button
 * then shares the same URL. The title bar's right text opens RecommendHistoryActivity. The decoded
 * bitmap is kept in a field so onDestroy can recycle it.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RecommendRewardBean;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.presenter.RecommendRewardPresenter;
import com.ralratro.app.growthpie.utils.ShareUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * @solid 推荐奖励
 * @des 获取二维码，分享
 */
public class RecommendRewardActivity
        extends BaseActivity<InviteModel, ISuccessView<RecommendRewardBean.DataBean>, RecommendRewardPresenter>
        implements ISuccessView<RecommendRewardBean.DataBean> {

    /**
     * Image from the latest successful reply; recycled in onDestroy.
     */
    private Bitmap codeBitmap;
    /**
     * Null until the code request succeeds, so a share tapped before then does nothing.
     */
    private String shareUrl;

    public static void open(Context context) {
        context.startActivity(new Intent(context, RecommendRewardActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Still null if no successful reply arrived before the screen closed.
        if (codeBitmap != null) {
            codeBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_reward;
    }

    @Override
    protected void init() {
        setMidTitle("");
        setRightText(R.string.history_record);
        setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendHistoryActivity.open(mContext);
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_recommend_reward_forward), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the code request succeeds is ignored.
                if (shareUrl == null) {
                    return;
                }
                // The share title and description are string resources; only the URL comes from
                // the server reply.
                ShareUtils.newInstance().shareUrlToWxQQ(R.string.recommend_reward_share_title
                        , R.string.recommend_reward_share_desc, shareUrl);
            }
        });

        presenter.getRecommendRewardCode();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(RecommendRewardBean.DataBean bean) {
        // Stored first so the forward button can share it from now on.
        shareUrl = bean.getInviteUrl();
        ImageView codeIv = findViewById(R.id.iv_recommend_reward_code);
        // Encodes shareUrl into a square image whose side is the dp120 dimension converted to
        // pixels.
        codeBitmap = CodeUtils.createImage(shareUrl, AppUtils.getIdDimenOfPx(R.dimen.dp120),
                AppUtils.getIdDimenOfPx(R.dimen.dp120), null);
        codeIv.setImageBitmap(codeBitmap);
    }
}
