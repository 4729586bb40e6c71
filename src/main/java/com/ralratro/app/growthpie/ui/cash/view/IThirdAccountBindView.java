/*
 * View contract for account binding and cash-out, reporting success with a String.
 */
package com.ralratro.app.growthpie.ui.cash.view;

import com.ralratro.app.common.view.ISuccessView;

public interface IThirdAccountBindView extends ISuccessView<String> {
}
