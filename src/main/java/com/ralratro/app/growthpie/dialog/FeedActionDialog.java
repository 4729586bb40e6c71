/*
 * A dialog for choosing a side with a radio group. Index 0 means left, 1 right and 2 bilateral.
 * The group's listener keeps actionIndex in step with the checked button. Sure commits actionIndex
 * into lastActionIndex, and Cancel rolls actionIndex back to it. Callers read the result through
 * the getters after the sure callback fires.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class FeedActionDialog extends BaseDialog {

    private RadioGroup actionRg;

    private View.OnClickListener onSureClickListener;

    /**
     * -1 marks "no earlier choice"; both fields use the 0, 1, 2 mapping from the checked-change
     * listener.
     */
    private int lastActionIndex = -1;
    private int actionIndex = -1;

    public FeedActionDialog(Context context) {
        super(context);
    }

    @Override
    public float getDimAmount() {
        return 0.65f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feed_action;
    }

    public void setOnSureClickListener(View.OnClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    /**
     * Relies on actionRg, which initView assigns, so it must run after the views are set up.
     */
    public void setLastActionIndex(int lastActionIndex) {
        if (lastActionIndex >= 0) {
            TextView lastActionTv = (TextView) findViewById(R.id.tv_feed_action_last);
            this.lastActionIndex = lastActionIndex;
            if (lastActionIndex == 0) {
                lastActionTv.setText(AppUtils.getIdString(R.string.last_feed_action, AppUtils.getIdString(R.string.left)));
            } else if (lastActionIndex == 1) {
                lastActionTv.setText(AppUtils.getIdString(R.string.last_feed_action, AppUtils.getIdString(R.string.right)));
            } else if (lastActionIndex == 2) {
                lastActionTv.setText(AppUtils.getIdString(R.string.last_feed_action, AppUtils.getIdString(R.string.bilateral)));
            }
            ViewUtils.setVisible(lastActionTv, true);
            ((RadioButton) actionRg.getChildAt(lastActionIndex)).setChecked(true);
        } else {
            // For a negative index, every button is unchecked one by one and actionIndex keeps its
            // old value.
            for (int i = 0;i <actionRg.getChildCount();i++) {
                ((RadioButton) actionRg.getChildAt(i)).setChecked(false);
            }
        }
    }

    /**
     * Index 0 maps to the left label and 1 to the right label; 2 and every other value fall
     * through to the bilateral label. A fixed suffix is appended in each case.
     */
    public String getActionString() {
        if (actionIndex == 0) {
            return AppUtils.getIdString(R.string.left) + "哺乳";
        } else if (actionIndex == 1) {
            return AppUtils.getIdString(R.string.right) + "哺乳";
        } else {
            return AppUtils.getIdString(R.string.bilateral) + "哺乳";
        }
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public int getLastActionIndex() {
        return lastActionIndex;
    }

    @Override
    protected void initView() {
        actionRg = (RadioGroup) findViewById(R.id.rg_feed_action);

        actionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids outside these three cases leave actionIndex unchanged.
                switch (checkedId) {
                    case R.id.rb_feed_action_bilateral:
                        actionIndex = 2;
                        break;
                    case R.id.rb_feed_action_left:
                        actionIndex = 0;
                        break;
                    case R.id.rb_feed_action_right:
                        actionIndex = 1;
                        break;
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_feed_action_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the committed value, so a choice made before cancelling is not reported
                // by getActionIndex.
                actionIndex = lastActionIndex;
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_feed_action_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the choice before dismissing, so the listener and later calls to
                // getLastActionIndex see the new value.
                lastActionIndex = actionIndex;
                dismiss();

                if (onSureClickListener != null) {
                    onSureClickListener.onClick(view);
                }
            }
        });
    }
}
