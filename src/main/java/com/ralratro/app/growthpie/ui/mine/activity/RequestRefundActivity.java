/*
 * Collects a refund request for one order and submits it through ShopOrderActionPresenter. The
 * user picks a reason in a RefundReasonDialog, types a contact person and a contact way, and
 * confirms in a TipNoTitleDialog. submit then checks the three inputs in order, shows a loading
 * dialog and calls refundOrder. onSuccess closes the loading dialog, posts RefreshTestOrderEvent
 * and finishes. onError only closes the loading dialog, so the form stays filled in for another
 * try. The order number and the optional sign type arrive as intent extras.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.RefundReasonDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.event.RefreshTestOrderEvent;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.ShopOrderActionPresenter;

import org.greenrobot.eventbus.EventBus;

public class RequestRefundActivity extends BaseActivity<MineModel,
        ISuccessView<Integer>, ShopOrderActionPresenter>
        implements ISuccessView<Integer> {

    /**
     * Without an orderSignType extra, submit falls back to 1.
     */
    public static void open(Context mContext, String orderSn) {
        Intent intent = new Intent(mContext, RequestRefundActivity.class);
        intent.putExtra("orderSn", orderSn);
        mContext.startActivity(intent);
    }

    public static void open(Context mContext, String orderSn, int orderSignType) {
        Intent intent = new Intent(mContext, RequestRefundActivity.class);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("orderSignType", orderSignType);
        mContext.startActivity(intent);
    }

    private EditText contactEt, wayEt;
    /**
     * Created on the first tap of the reason row and then reused, so it keeps its last selection
     * between openings. It stays null until that first tap.
     */
    private RefundReasonDialog mReasonDialog;

    @Override
    protected void init() {
        setMidTitle(R.string.request_refund);
        contactEt = findViewById(R.id.et_request_refund_contact);
        wayEt = findViewById(R.id.et_request_refund_way);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_request_refund_reason),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectReasonDialog();
                    }
                });

        // The confirm button only opens a tip dialog. The request is sent only from that dialog's
        // confirm button.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_request_refund_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new TipNoTitleDialog().setTip(R.string.tip_refund)
                                .setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        submit();
                                    }
                                }).show();
                    }
                });
    }

    private void showSelectReasonDialog() {
        // Lazy creation means the listener is attached only once, however many times the row is
        // tapped.
        if (mReasonDialog == null) {
            mReasonDialog = new RefundReasonDialog();
            mReasonDialog.setOnReasonSelectedListener(new RefundReasonDialog.OnReasonSelectedListener() {
                @Override
                public void onSelect(String reason) {
                    // Only the label changes here. The chosen index is read back from the dialog
                    // in submit.
                    setText(R.id.tv_request_refund_reason, reason);
                }
            });
        }
        mReasonDialog.show();
    }

    private void submit() {
        // A null dialog means the reason row was never tapped, and -1 means it was opened but
        // nothing was picked. In either case the toast shows and the text fields are not checked.
        if (mReasonDialog == null || mReasonDialog.getReasonSelectedIndex() == -1) {
            ToastUtils.show(R.string.please_select_refund_reason);
            return;
        }

        String contact = contactEt.getText().toString();
        // TextUtils.isEmpty is true only for empty text, so a value made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.show(R.string.please_input_refund_contact_person);
            return;
        }
        String way = wayEt.getText().toString();
        if (TextUtils.isEmpty(way)) {
            ToastUtils.show(R.string.please_input_contact_way);
            return;
        }

        String orderSn = getIntent().getStringExtra("orderSn");
        // The default of 1 covers launches through the one-argument open.
        int orderSignType = getIntent().getIntExtra("orderSignType", 1);
        showLoadingDialog();
        // The dialog index is shifted to be 1-based: the first reason, at index 0, is sent as 1.
        // This matches RefundAftermarketDetailsActivity, which looks up reasonType - 1.
        presenter.refundOrder(1 + mReasonDialog.getReasonSelectedIndex(), contact, way, orderSn, orderSignType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_refund;
    }

    @Override
    public ISuccessView<Integer> createView() {
        return this;
    }

    @Override
    public void onSuccess(Integer returnId) {
        closeLoadingDialog();
        // The event is posted before finish so order lists listening for it can reload.
        EventBus.getDefault().post(new RefreshTestOrderEvent());
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // Only the spinner is dismissed. The inputs and the selected reason stay as they were.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }
}
