/*
 * Order address screen contract that adds nothing beyond an Integer-typed ISuccessView.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.view.ISuccessView;

public interface IOrderAddressView extends ISuccessView<Integer> {
}
