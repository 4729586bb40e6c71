/*
 * Loads milestone test questions and submits answered tests through the MilestoneModel.
 * getMilestone forwards the child's age in months and the question list to the view.
 * submitMilepost builds a multipart-style set of RequestBody arguments, with the answers
 * serialised to JSON by Gson, and then reports the returned summary id and server message.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.MilestoneBean;
import com.ralratro.app.growthpie.bean.MilestoneSubmitBean;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneTestView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MilestoneTestPresenter extends BasePresenter<MilestoneModel, IMilestoneTestView> {
    public void getMilestone(int type, int index, int age) {
        model.getMilestone(type, index, age).subscribe(new BaseTokenObserver<MilestoneBean>(getView()) {
            @Override
            public void next(MilestoneBean milestoneBean) {
                if (getView() != null)
                    getView().getStudentAgeMonth(milestoneBean.getData().getStudentAgeMonth(), milestoneBean.getData().getQuestionsList());
            }
        });
    }

    /**
     * 提交里程碑测评
     *
     * @param type 里程碑测评类型
     * @param summaryId 里程碑测评记录ID
     * @param status 里程碑测评记录状态
     */
    public void submitMilepost(int type, int summaryId, int age, String questions,
                               Collection<MilestoneSubmitBean> commitData, int status) {
        Gson gson = new Gson();
        // The answers are copied into a list and serialised by Gson into a JSON array. An empty
        // collection yields [] rather than being omitted.
        List<MilestoneSubmitBean> list = new ArrayList<>(commitData);
        // Only the answers body is declared as application/json with UTF-8. The other text parts
        // come from buildParams.
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(list));
        // Type, summaryId, questions and age are sent as separate text bodies, while status stays
        // a plain int. String.valueOf turns a null questions value into the text "null".
        model.submitMilepost(buildParams(String.valueOf(type)), buildParams(String.valueOf(summaryId)),
                buildParams(String.valueOf(questions)), json, buildParams(String.valueOf(age)), status)
                .subscribe(new BaseTokenObserver<SubmitMilestoneBean>(getView()) {
                    @Override
                    public void next(SubmitMilestoneBean milestoneBean) {
                        // The message is read first so that the toast below is shown even when the
                        // view has already gone.
                        String msg = milestoneBean.getMsg();
                        if (getView() != null)
                            getView().onSuccess(milestoneBean.getData().getSummaryId());
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Wraps a string in a RequestBody with a null media type, so these parts carry no declared
     * content type.
     */
    private RequestBody buildParams(String content) {
        return RequestBody.create(null, content);
    }
}
