/*
 * Shows one course's archive. On lazy load, the course id from the arguments and the shared
 * student id and school type are sent to the presenter. The reply fills two lists, a comment and
 * up to four answer labels. onSuccess relies on the adapters created in initWidget, and errors
 * leave the views unchanged.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassArchivesBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.ClassArchivesImageAdapter;
import com.ralratro.app.growthpie.ui.adapter.ClassArchivesSubjectAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ClassArchivesPresenter;

import java.util.List;

/**
 * 课程档案 - Fragment
 *
 */

public class ClassArchivesFragment extends BaseFragment<HomeModel, ISuccessView, ClassArchivesPresenter> implements ISuccessView {

    //课程名称
    private String courseName;
    //课程ID
    private int courseId;

    private BaseQuickRecyclerView subjectRv;
    private BaseQuickRecyclerView imageRv;

    private ClassArchivesSubjectAdapter subjectAdapter;
    private ClassArchivesImageAdapter imageAdapter;

    /**
     * Arguments are read back in initWidget; courseName is stored there alongside the id.
     */
    public static ClassArchivesFragment newInstance(int courseId, String courseName) {
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        args.putString("courseName", courseName);
        ClassArchivesFragment fragment = new ClassArchivesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_archives;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void initWidget() {
        // Without arguments, courseId stays 0 and courseName null, so the request is made for
        // course 0.
        Bundle argument = getArguments();
        if (argument != null) {
            courseName = argument.getString("courseName");
            courseId = argument.getInt("courseId");
        }
        subjectRv = findViewById(R.id.rv_adapter_medical_education);
        imageRv = findViewById(R.id.rv_fragment_class_archives);

        subjectAdapter = new ClassArchivesSubjectAdapter();
        imageAdapter = new ClassArchivesImageAdapter();
        subjectRv.setAdapter(subjectAdapter);
        imageRv.setAdapter(imageAdapter);
    }

    @Override
    public void onLazyLoad() {
        // Student id and school type come from the shared Constants values, with the school type
        // sent as a string.
        presenter.getCourseArchives(courseId, Constants.STUID, Constants.SCHOOLTYPE + "");
    }

    /**
     * 请求成功的回调
     */
    @Override
    public void onSuccess(Object object) {
        // The cast expects a ClassArchivesBean. Both adapters receive the same subject list, while
        // the answer list only feeds the fixed labels below.
        ClassArchivesBean bean = (ClassArchivesBean) object;
        String comment = bean.getData().getComment();
        List<ClassArchivesBean.DataBean.SubjectListBean> subjectList = bean.getData().getSubjectList();
        List<ClassArchivesBean.DataBean.AnswerListBean> answerList = bean.getData().getAnswerList();
        imageAdapter.update(subjectList);
        subjectAdapter.update(subjectList);

        ((TextView) findViewById(R.id.tv_class_archives_comment)).setText(comment);
        // Each label is set only if the list has that many entries, so a list of two fills a and b
        // and leaves c and d as laid out. Entries past the fourth are not shown.
        if (answerList.size() > 0) {
            ((TextView) findViewById(R.id.tv_medical_a)).setText(answerList.get(0).getName());
        }
        if (answerList.size() > 1) {
            ((TextView) findViewById(R.id.tv_medical_b)).setText(answerList.get(1).getName());
        }
        if (answerList.size() > 2) {
            ((TextView) findViewById(R.id.tv_medical_c)).setText(answerList.get(2).getName());
        }
        if (answerList.size() > 3) {
            ((TextView) findViewById(R.id.tv_medical_d)).setText(answerList.get(3).getName());
        }
    }

    /**
     * 失败的回调
     */
    @Override
    public void onError(Throwable throwable) {

    }
}
