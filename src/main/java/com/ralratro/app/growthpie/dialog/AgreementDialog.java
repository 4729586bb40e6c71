/*
 * Shows a full-screen agreement prompt that neither the back key nor an outside touch can dismiss,
 * and hands every choice to an OnClickListener. The decline and accept buttons report ids 0 and 1
 * along with the dialog itself, so the listener decides whether to dismiss it. A tap on the
 * privacy policy title inside the text calls checkAgreement.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class AgreementDialog extends BaseDialog {
  private OnClickListener onClickListener;

  public void setOnClickListener(OnClickListener mListener) {
    this.onClickListener = mListener;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_agreement;
  }

  @Override
  protected boolean isWidthMatchParent() {
    return true;
  }

  @Override
  protected boolean isHeightMatchParent() {
    return true;
  }

  @Override
  protected boolean isCancelableOutside() {
    return false;
  }

  @Override
  protected void initView() {
    // Together with isCancelableOutside returning false, this leaves closing the dialog to the
    // listener's handling of the two buttons. If no listener is set, the buttons do nothing.
    setCancelable(false);
    initTip();
    ViewUtils.setOnClickListener(
        findViewById(R.id.tv_dialog_agreement_not_agree),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (onClickListener != null) {
              onClickListener.onBtnClick(0, AgreementDialog.this);
            }
          }
        });
    ViewUtils.setOnClickListener(
        findViewById(R.id.tv_dialog_agreement_agree),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (onClickListener != null) {
              onClickListener.onBtnClick(1, AgreementDialog.this);
            }
          }
        });
  }

  /**
   * Scans the tip string for the marker and attaches a touchable span over each occurrence. A
   * click passes the agreement string resource, not the tip, to checkAgreement.
   */
  private void initTip() {
    QMUISpanTouchFixTextView tv = (QMUISpanTouchFixTextView) findViewById(R.id.tv_dialog_agreement_container);
    tv.setMovementMethodDefault();
    String str = AppUtils.getIdString(R.string.tip_agreement2);
    SpannableString spanned = new SpannableString(str);
    int fromIndex = 0;
    int agreementFlag = -1;
    // Make every occurrence of the privacy policy title clickable
    while ((agreementFlag = str.indexOf("《隐私政策》", fromIndex)) > -1) {
      // The span runs from the marker's start to start plus 6, the marker's length, and that same
      // += moves agreementFlag past it. Arguments evaluate left to right, so the start is read
      // first. Example: a marker at 10 gets the span [10, 16).
      spanned.setSpan(
          new QMUITouchableSpan(
              AppUtils.getIdColor(R.color.colorD12020),
              AppUtils.getIdColor(R.color.colorD12020),
              0,
              0) {
            @Override
            public void onSpanClick(View widget) {
              if (null != onClickListener) {
                String str = AppUtils.getIdString(R.string.agreement);
                onClickListener.checkAgreement(str);
              }
            }
          },
          agreementFlag,
          agreementFlag += 6,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      // The next search begins at the span's end, so each marker is spanned once and the loop ends
      // when indexOf returns -1.
      fromIndex = agreementFlag;
    }
    tv.setText(spanned);
  }

  public interface OnClickListener {
    void onBtnClick(int btnId, AgreementDialog dialog);

    void checkAgreement(String url);
  }
}
