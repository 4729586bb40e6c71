/*
 * A full-width dialog that converts an entered energy amount into money. As the user types, the
 * text watcher caps the input at the available energy and recomputes the money label. The confirm
 * button checks that the input is a whole multiple of 10 and passes the amount, together with the
 * last computed money, to the listener. The constructor sets up the hint, the labels, the watcher
 * and the all-exchange button, and it uses the views that initView finds.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import java.math.BigDecimal;

public class CashOutDialog extends BaseDialog {

	private EditText accountEt;
	private TextView accountTv;

	/**
	 * These hold the rate and per arguments. The amount is divided by the first and multiplied by
	 * the second.
	 */
	private BigDecimal hundredDecimal = null;
	private BigDecimal zeroPointThreeDecimal = null;

	/**
	 * The last money value computed by the text watcher; confirm sends this value.
	 */
	private double account = 0;

	private OnConfirmClickListener onConfirmClickListener;

	public CashOutDialog(int rate, double per, long energy) {
		hundredDecimal = new BigDecimal(rate);
		zeroPointThreeDecimal = new BigDecimal(per);
		((TextView) findViewById(R.id.tv_dialog_cash_out_tip)).setText(AppUtils.getIdString(R.string.tip_exchange_rate, String.valueOf(rate), AmountUtils.getTwoDecimalsOrInteger(per)));
		accountEt.setHint(String.valueOf(rate));
		accountTv.setText(AmountUtils.getTwoDecimalsOrInteger(per) + AppUtils.getIdString(R.string.unit_yuan));
		accountEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if (!TextUtils.isEmpty(s)) {
						BigDecimal amountBigDecimal = new BigDecimal(s.toString());
						// 输入框的值比兑换上限大,设置为兑换上限
						if (amountBigDecimal.longValue() > energy) {
							String maxAmount = String.valueOf(energy);
							accountEt.setText(maxAmount);
							accountEt.setSelection(maxAmount.length());
							return;
						}
						// 计算提现金额
						BigDecimal bigDecimal = amountBigDecimal.divide(hundredDecimal,2,BigDecimal.ROUND_DOWN).multiply(zeroPointThreeDecimal);
						account = bigDecimal.doubleValue();
						accountTv.setText((AmountUtils.getTwoDecimalsOrInteger(account) + AppUtils.getIdString(R.string.unit_yuan)));
					} else {
						// An empty input shows per as the default amount.
						accountTv.setText(AmountUtils.getTwoDecimalsOrInteger(per) + AppUtils.getIdString(R.string.unit_yuan));
					}
				} catch (Exception e) {
					ToastUtils.show(R.string.tip_input_power_error);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_cash_out_all_exchange), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills in the whole energy; the watcher then computes the matching money.
				accountEt.setText(String.valueOf(energy));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_cash_out;
	}

	@Override
	protected boolean isWidthMatchParent() {
		return true;
	}

	@Override
	public void show() {
		// Clears the input before each showing. The watcher sees empty text and resets the label
		// to the per amount.
		accountEt.setText(null);
		super.show();
	}

	@Override
	protected void initView() {
		accountEt = findViewById(R.id.et_dialog_cash_out_account);
		accountTv = findViewById(R.id.tv_dialog_cash_out_account);
		ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_cash_out_close), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_cash_out_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.hideSoftInput(accountEt);
				dismiss();
			}
		});
		ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_cash_out_confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(accountEt.getText())) {
					ToastUtils.show(R.string.please_input_cash_account);
					return;
				}

				long energyAmount;
				try {
					energyAmount = Long.parseLong(accountEt.getText().toString());
				} catch (NumberFormatException e) {
					ToastUtils.show(R.string.tip_input_power_error);
					return;
				}
				// Only multiples of 10 are accepted; for example, 250 passes and 255 is rejected
				// with a toast.
				if (energyAmount % 10 != 0) {
					ToastUtils.show(R.string.tip_cash_out_energy);
					return;
				}
				KeyBoardUtils.hideSoftInput(accountEt);
				if (onConfirmClickListener != null) {
					// The dialog stays open here; closing it is left to the listener or the other
					// buttons.
					onConfirmClickListener.onConfirm(energyAmount, account);
				}
			}
		});
	}

	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
	}

	public interface OnConfirmClickListener {
		void onConfirm(long energyAmount, double money);
	}


}
