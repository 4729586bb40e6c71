/*
 * Video purchase view that reuses the shop cashier view contract without adding methods.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.growthpie.ui.shop.view.IShopCashierView;

public interface IVideoBuyView extends IShopCashierView {

}
