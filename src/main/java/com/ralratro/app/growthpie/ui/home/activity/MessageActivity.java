/*
 * Shows two message groups, system and cash-out, each with a count badge. init links each row to
 * MessageListActivity with type 1 or 2 and asks the presenter for the counts. Those come back
 * through getMessageNum, which sets each badge's text, moves it by its text width and makes it
 * visible.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MessageListBean;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MessagePresenter;
import com.ralratro.app.growthpie.ui.home.view.IMessageView;

import java.util.List;

/**
 * 功能描述：消息
 */
public class MessageActivity extends BaseActivity<HomeModel, IMessageView, MessagePresenter> implements IMessageView {
    private ImageView systemIv;
    private TextView systemCountTv;
    private ImageView cashOutIv;
    private TextView cashOutCountTv;

    public static void open(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.message);
        systemIv = findViewById(R.id.iv_message_system);
        systemCountTv = findViewById(R.id.tv_message_system_count);
        cashOutIv = findViewById(R.id.iv_message_cash_out);
        cashOutCountTv = findViewById(R.id.tv_message_cash_out_count);
        ViewUtils.setOnClickListener(findViewById(R.id.rl_message_system), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is also the type MessageListActivity falls back to when the extra is
                // missing.
                MessageListActivity.open(mContext, 1);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.rl_message_cash_out), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.open(mContext, 2);
            }
        });
        // The counts return through getMessageNum.
        presenter.getMessageNum();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public IMessageView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMessageList(List<MessageListBean.DataBean> dataBeans) {

    }

    private void alignSystemCount() {
        // The badge width is the text width plus two dp5 paddings. For example, 20 px of text with
        // dp5 at 10 px gives 40, so the right margin becomes -20. Left and bottom margins are
        // reset to 0 and the top margin is kept. The cast assumes the badge sits in a
        // RelativeLayout.
        float count = systemCountTv.getPaint().measureText(systemCountTv.getText().toString()) + (AppUtils.getIdDimenOfPx(R.dimen.dp5) * 2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) systemCountTv.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin, -((int) (count / 2)), 0);
        systemCountTv.setLayoutParams(layoutParams);
    }

    /**
     * Same width and margin calculation as alignSystemCount, applied to the cash-out badge.
     */
    private void alignCashOutCount() {
        float count = cashOutCountTv.getPaint().measureText(cashOutCountTv.getText().toString()) + (AppUtils.getIdDimenOfPx(R.dimen.dp5) * 2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cashOutCountTv.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin, -((int) (count / 2)), 0);
        cashOutCountTv.setLayoutParams(layoutParams);
    }

    @Override
    public void getMessageNum(int systemCount, int cashOutCount) {
        // The text is set before the badge is aligned because the width measurement reads the
        // current text. A count of zero or less leaves the badge as it is; this method only ever
        // makes a badge visible.
        if (systemCount > 0) {
            systemCountTv.setText(String.valueOf(systemCount));
            alignSystemCount();
            ViewUtils.setVisible(systemCountTv, true);
        }
        if (cashOutCount > 0) {
            cashOutCountTv.setText(String.valueOf(cashOutCount));
            alignCashOutCount();
            ViewUtils.setVisible(cashOutCountTv, true);
        }
    }
}
