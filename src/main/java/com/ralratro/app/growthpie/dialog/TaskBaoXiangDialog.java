/*
 * A treasure-chest dialog with two panels: the closed chest (ll_baoxiang) with open, help and
 * claim buttons, and the opened panel (ll_baoxiang_open) with a grid of rewards. Tapping open
 * shows the opening image at once and calls onOpen after 1.5 s. setBoxListData fills the grid and
 * switches to the opened panel. setData sets the help button and the cost text, and the claim
 * button calls onDismiss and then closes.
 */
package com.ralratro.app.growthpie.dialog;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BoxReward;

import java.util.List;

public class TaskBaoXiangDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_baoxiang;
    private TextView tv_btn_lingqu;
    private TextView tv_btn_open;
    private TextView tv_btn_zhuli;
    private OnBtnClickListener onBtnClickListener;
    private LinearLayout ll_baoxiang;
    private LinearLayout ll_baoxiang_open;
    private LinearLayout ll_view1;
    private LinearLayout ll_view2;
    private LinearLayout ll_view3;
    private TextView tv_mess_xiaohao;


    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void initView() {
        iv_baoxiang = findViewById(R.id.iv_baoxiang);
        tv_btn_lingqu = findViewById(R.id.tv_btn_lingqu);
        tv_btn_open = findViewById(R.id.tv_btn_open);
        tv_btn_zhuli = findViewById(R.id.tv_btn_zhuli);
        ll_baoxiang = findViewById(R.id.ll_baoxiang);
        ll_baoxiang_open = findViewById(R.id.ll_baoxiang_open);
        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);
        ll_view3 = findViewById(R.id.ll_view3);
        tv_mess_xiaohao=findViewById(R.id.tv_mess_xiaohao);
        tv_btn_open.setOnClickListener(this);
        tv_btn_zhuli.setOnClickListener(this);
        tv_btn_lingqu.setOnClickListener(this);
    }


    /**
     * With helpFlag "1" and helpCount 3, the button reads "好友助力+3"; with a count of 0 it drops the
     * suffix. Any other flag hides it.
     */
    public void setData(String helpFlag, int helpCount,int consumeCount) {
        if ("1".equals(helpFlag)) {
            tv_btn_zhuli.setVisibility(View.VISIBLE);
            if (helpCount > 0) {
                tv_btn_zhuli.setText("好友助力+" + helpCount);
            } else {
                tv_btn_zhuli.setText("好友助力");
            }
        } else {
            tv_btn_zhuli.setVisibility(View.GONE);
        }
        //设置消耗体力值
        if (consumeCount > 0) {
            tv_mess_xiaohao.setVisibility(View.VISIBLE);
            tv_mess_xiaohao.setText("消耗"+consumeCount+"体力");
        }else {
            tv_mess_xiaohao.setVisibility(View.GONE);
        }
    }

    public void setBoxListData(final List<BoxReward.BoxBean> list) {
        // All three rows are cleared first, so calling this again does not add duplicates.
        ll_view1.removeAllViews();
        ll_view2.removeAllViews();
        ll_view3.removeAllViews();
        // Items fill rows three at a time. For 7 items, indices 0-2 go to row one, 3-5 to row two,
        // and 6 to row three. An empty list or more than 9 items adds nothing.
        if (list.size() <= 3 && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = setItemView(list, i);
                ll_view1.addView(view);
            }
        }
        if (list.size() > 3 && list.size() <= 6) {
            for (int i = 0; i < list.size(); i++) {
                View view = setItemView(list, i);
                if (i <= 2) {
                    ll_view1.addView(view);
                } else {
                    ll_view2.addView(view);
                }
            }
        }
        if (list.size() > 6 && list.size() <= 9) {
            for (int i = 0; i < list.size(); i++) {
                View view = setItemView(list, i);
                if (i < 3) {
                    ll_view1.addView(view);
                } else if (i > 2 && i < 6) {
                    ll_view2.addView(view);
                } else {
                    ll_view3.addView(view);
                }
            }
        }
        // The panel switch happens for any list size, including lists that added no items.
        ll_baoxiang.setVisibility(View.GONE);
        ll_baoxiang_open.setVisibility(View.VISIBLE);
    }

    private View setItemView(List<BoxReward.BoxBean> list, int i) {
        // The item is inflated without a parent, so its params are set by hand; weight 1 makes the
        // items in a row share its space.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_baoxiang_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        view.setLayoutParams(params);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        TextView tv_reward = (TextView) view.findViewById(R.id.tv_reward);
        Glide.with(getContext()).load(list.get(i).getImage()).into(iv_img);
        tv_reward.setText(list.get(i).getTitle());
        return view;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_baoxiang;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener is told before the dialog closes.
            case R.id.tv_btn_lingqu:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onDismiss();
                }
                dismiss();
                break;
            case R.id.tv_btn_open:
                // The opening image shows at once, and onOpen fires 1500 ms later from a Handler
                // on the click's thread, even if the dialog was closed in the meantime.
                Glide.with(getContext()).load(R.drawable.ico_open_box).into(iv_baoxiang);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onBtnClickListener != null) {
                            onBtnClickListener.onOpen();
                        }
                    }
                }, 1500);
                break;

            // Help only forwards to the listener and leaves the dialog open.
            case R.id.tv_btn_zhuli:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onHelp();
                }
                break;
        }
    }

    /**
     * onDismiss comes from the claim button, onOpen from the delayed open, and onHelp from the
     * help button.
     */
    public interface OnBtnClickListener {
        void onDismiss();

        void onOpen();

        void onHelp();
    }


}
