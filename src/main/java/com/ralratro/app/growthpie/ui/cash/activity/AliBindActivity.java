/*
 * Screen for binding an Ali account. open passes a person name that the header text shows in a
 * highlight color. The confirm button is enabled only while the account field has text, and
 * pressing it shows a loading dialog and calls ThirdAccountBindPresenter.bindAli with the entered
 * account. The presenter answers through this activity as IThirdAccountBindView. onSuccess posts a
 * BindThirdAccountEvent of type 1, closes the dialog and finishes. onError only closes the dialog,
 * leaving the screen open.
 */
package com.ralratro.app.growthpie.ui.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.BindThirdAccountEvent;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.presenter.ThirdAccountBindPresenter;
import com.ralratro.app.growthpie.ui.cash.view.IThirdAccountBindView;

import org.greenrobot.eventbus.EventBus;

public class AliBindActivity extends BaseActivity<CashModel, IThirdAccountBindView, ThirdAccountBindPresenter> implements IThirdAccountBindView {

    /**
     * Kept as a field because both the text watcher and the click handler in init change it.
     */
    private TextView confirmTv;

    /**
     * The person name travels under the "name" extra and is read back in init to build the header
     * text.
     */
    public static void open(Context context, String personName) {
        Intent intent = new Intent(context, AliBindActivity.class);
        intent.putExtra("name", personName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ali_bind;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.zfb_authorize);
        confirmTv = (TextView) findViewById(R.id.tv_ali_bind_confirm);
        ((TextView) findViewById(R.id.tv_ali_bind_name)).setText(Html.fromHtml(AppUtils.getIdString(R.string.please_bind_ali, String.format("<font color=\"#e02020\">%s</font>", getIntent().getStringExtra("name")))));
        final EditText accountEt = (EditText) findViewById(R.id.et_ali_bind_account);
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The enabled state and the background both follow the text length. Typing one
                // character enables the button and switches to the ripple background; deleting it
                // disables the button and restores the grey shape.
                confirmTv.setEnabled(charSequence.length() > 0);
                if (charSequence.length() > 0) {
                    confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
                } else {
                    confirmTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is shown before the request; onSuccess and onError are the
                // paths that close it.
                showLoadingDialog();
                presenter.bindAli(accountEt.getText().toString());
            }
        });
    }

    @Override
    public IThirdAccountBindView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(String name) {
        // Posted for subscribers such as CashOutActivity.bindSuccess, where any type other than 0
        // marks the Ali account as bound.
        EventBus.getDefault().post(new BindThirdAccountEvent(1, name));
        closeLoadingDialog();
        finish();
    }

    @Override
    public void onError(Throwable throwable) {
        // The screen stays open with the entered account still in the field, and the confirm
        // button stays enabled for another attempt.
        closeLoadingDialog();
    }
}
