/*
 * Shows a full-width dialog whose single text view scrolls, so long text passed to setData stays
 * readable.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.growthpie.R;

/**
 * 弹出
 */
public class MyStoreDialog extends BaseDialog {
    private TextView tv_mes;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_store;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        tv_mes = findViewById(R.id.tv_mes);
        //使TextView可滑动
        tv_mes.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    /**
     * Does nothing if called before initView has found the text view, so the text is dropped
     * rather than kept for later.
     */
    public void setData(String tips){
        if (tv_mes!=null){
            tv_mes.setText(tips);
        }
    }
}
