/*
 * Handles the class circle feed. It loads a page of posts for the current student, likes a post,
 * comments on a post, and claims the reward for a practice task. Each request subscribes with an
 * observer built from the current view. Its callback reaches the view only while getView() returns
 * non-null, since the response may arrive after the view is gone.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.ClassCircleBean;
import com.ralratro.app.growthpie.bean.ClassCircleLikedBean;
import com.ralratro.app.growthpie.bean.ModifyPwdBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IClassCircleView;

/**
 * @describe 功能：班级圈的Presenter
 */
public class ClassCirclePresenter extends BasePresenter<HomeModel, IClassCircleView> {

    /**
     * 功能：获取班级圈
     */
    public void getClassCircle(int page) {
        // The student id and school type come from Constants, and the third argument is always
        // null here.
        model.getClassCircle(Constants.SCHOOLTYPE, Constants.STUID, null, page).subscribe(new BaseTokenObserver<ClassCircleBean>(getView()) {
            @Override
            public void next(ClassCircleBean classCircleBean) {
                if (getView() != null) {
                    getView().getClassCircle(classCircleBean);
                }
            }
        });
    }

    /**
     * 功能：点赞
     */
    public void addLiked(int relationId, int teacherId, int source) {
        model.addLiked(relationId, teacherId, source).subscribe(new BaseTokenObserver<ClassCircleLikedBean>(getView()) {
            @Override
            public void next(ClassCircleLikedBean classCircleLikedBean) {
                if (getView() != null) {
                    getView().addLiked(classCircleLikedBean);
                }
            }
        });
    }

    /**
     * 功能：评论
     */
    public void addComment(int relationId, int parentId, int userId, String content) {
        // The response is parsed as ModifyPwdBean but its content is not read. The view is only
        // told that the comment went through.
        model.addComment(relationId, parentId, userId, content).subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
            @Override
            public void next(ModifyPwdBean modifyPwdBean) {
                if (getView() != null) {
                    getView().addComment();
                }
            }
        });
    }

    /**
     * 功能：练一练点击后领奖
     */
    public void receivePracticeValue(int id) {
        model.getMyPracticeTaskReceive(id).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean signInSuccessBean) {
                if (getView() != null) {
                    // The whole SignInSuccessBean goes to the view's onSuccess.
                    getView().onSuccess(signInSuccessBean);
                }
            }
        });
    }


}
