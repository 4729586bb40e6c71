/*
 * Extends ISuccessView typed to SignInSuccessBean and adds three callbacks, two of which take
 * whole beans.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ClassCircleBean;
import com.ralratro.app.growthpie.bean.ClassCircleLikedBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;

public interface IClassCircleView extends ISuccessView<SignInSuccessBean> {

    void getClassCircle(ClassCircleBean bean);

    void addLiked(ClassCircleLikedBean bean);

    /**
     * Takes no argument, so an implementer gets no data about the added comment through this call.
     */
    void addComment();
}
