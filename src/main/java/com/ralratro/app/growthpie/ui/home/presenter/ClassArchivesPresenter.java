/*
 * Loads class archive categories, and the class archives filtered by class type, category id and
 * work name. Both results go to the same raw ISuccessView.onSuccess, one as a CourseTypeBean and
 * one as a ClassArchivesBean. The view must tell them apart by the type of object it receives.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ClassArchivesBean;
import com.ralratro.app.growthpie.bean.CourseTypeBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

/**
 * 功能：班级档案P层
 */
public class ClassArchivesPresenter extends BasePresenter<HomeModel, ISuccessView> {


    /**
     * 功能：获取班级档案分类
     */
    public void getCourseCategory() {
        model.getCourseCategory().subscribe(new BaseTokenObserver<CourseTypeBean>(getView()) {
            @Override
            public void next(CourseTypeBean courseTypeBean) {
                if (getView() != null) {
                    getView().onSuccess(courseTypeBean);
                }
            }
        });
    }


    /**
     * 功能：获取班级档案
     */
    public void getCourseArchives(int classType, int courseCategoryId, String workName) {
        // workName is passed to the model as given, so a null or empty name is forwarded
        // unchanged.
        model.getCourseArchives(classType, courseCategoryId, workName).subscribe(new BaseTokenObserver<ClassArchivesBean>(getView()) {
            @Override
            public void next(ClassArchivesBean classArchivesBean) {
                if (getView() != null) {
                    getView().onSuccess(classArchivesBean);
                }
            }
        });
    }
}
