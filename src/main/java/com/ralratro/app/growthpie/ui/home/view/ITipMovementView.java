/*
 * View contract with a string-typed success callback plus one that receives the month list and an
 * isIndex string.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.TipMovementBean;

import java.util.List;

public interface ITipMovementView extends ISuccessView<String>{

    void getTipMovementMonth(List<TipMovementBean.DataBean.MonthListBean> dataList, String isIndex);
}
