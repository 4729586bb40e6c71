/*
 * Declares one callback that receives the history as a list of BabyTestHistoryListBean.Data items.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.BabyTestHistoryListBean;

import java.util.List;

public interface IBabyTestHistoryView extends IView {
    void onGetListSuccess(List<BabyTestHistoryListBean.Data> list);
}
