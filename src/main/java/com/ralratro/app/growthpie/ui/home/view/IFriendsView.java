/*
 * Four callbacks on top of IView: a release result, a prop list, trap data, and a parameterless
 * delete result.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MyPropBean;
import com.ralratro.app.growthpie.bean.PropTrapBean;

import java.util.List;

public interface IFriendsView extends IView {
    /**
     * Carries the prop id, a number and a tips string as separate values. The first two are both
     * ints and can be swapped without a compile error.
     */
    void onReleasePropSuccess(int propId, int number, String tips);
    void getPropListSuccess(List<MyPropBean.ListBean> list);
    void getMemberTrap(PropTrapBean.DataBean trap);
    void onDeleteSuccess();
}
