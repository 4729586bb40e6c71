/*
 * A view contract with two callbacks: one takes an ApplyDetailBean.Data object and the other a
 * review status.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.ApplyDetailBean;

public interface IApplyDetailView extends IView {
    void onGetDetailSuccess(ApplyDetailBean.Data data);

    /**
     * Receives only the review status as an int, not a refreshed detail object.
     */
    void onDoSuccess(int reviewStatus);
}
