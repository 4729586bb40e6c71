/*
 * Records feeding entries through BabyTaskModel. All four add methods call the one addSuckle
 * request; they differ only in the first argument (1 to 4) and in which later slots they fill,
 * leaving the rest null. After each add, the method posts a RefreshTaskEvent on the default
 * EventBus, toasts the server message and passes the result to IFeedMilkView. The class also
 * uploads a local image and reads and extends the list of complementary food names.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.event.RefreshTaskEvent;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.view.IFeedMilkView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

import org.greenrobot.eventbus.EventBus;

public class FeedMilkPresenter extends BasePresenter<BabyTaskModel, IFeedMilkView> {

    public void uploadImg(String localMedia) {
        // The view is cast to IUploadView, so the attached IFeedMilkView implementation must also
        // implement that interface, or the cast throws ClassCastException. Constants.SCHOOLTYPE
        // and 11 are passed through unchanged.
        UploadImgUtils.getInstance().upload((IUploadView) getView(),localMedia, Constants.SCHOOLTYPE,11);
    }

    /**
     * 添加喂奶 = 哺乳
     */
    public void addFeedBreastMilk(int babyId, int date, Integer type, String recorderName, String recordPerson, Integer breastfeedTime) {
        // The arguments here are kind 1, babyId, date, type, recorderName, recordPerson and
        // breastfeedTime; the four trailing slots are null.
        model.addSuckle(1, babyId, date, type, recorderName, recordPerson, breastfeedTime,
                null, null, null, null).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean signInSuccessBean) {
                // The event is posted before the view check, so other subscribers refresh their
                // task data even when this view is already gone.
                EventBus.getDefault().post(new RefreshTaskEvent());
                ToastUtils.show(signInSuccessBean.getMsg());
                if (getView() != null) getView().onSuccess(signInSuccessBean);
            }
        });
    }

    /**
     * 添加喂奶 = 瓶喂
     */
    public void addBottleFeed(int babyId, int date, String recordPerson, int drinks) {
        // Kind 2 leaves type and breastfeedTime null, puts recordPerson in both name slots, and
        // puts drinks in the eighth slot.
        model.addSuckle(2, babyId, date, null, recordPerson, recordPerson, null,
                drinks, null, null, null).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean signInSuccessBean) {
                EventBus.getDefault().post(new RefreshTaskEvent());
                ToastUtils.show(signInSuccessBean.getMsg());
                if (getView() != null) getView().onSuccess(signInSuccessBean);
            }
        });
    }

    /**
     * 添加喂奶 = 添加配方
     */
    public void addFormulaMilk(int babyId, int date, String time, int type, String farobateName, String comment) {
        // Kind 3 puts time in both name slots, the formula type in the eighth slot, and
        // farobateName and comment in the last two slots.
        model.addSuckle(3, babyId, date, null, time, time, null,
                type, null, farobateName, comment).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean signInSuccessBean) {
                EventBus.getDefault().post(new RefreshTaskEvent());
                ToastUtils.show(signInSuccessBean.getMsg());
                if (getView() != null) getView().onSuccess(signInSuccessBean);
            }
        });
    }

    /**
     * 添加喂奶 = 添加辅食
     */
    public void addComplementary(int studentId, int feedingTime, String feedingTimeDetail, String avigator, String foodName, String foodDoseName) {
        // Kind 4 uses studentId and feedingTime as the id and date and puts feedingTimeDetail in
        // both name slots. It fills the ninth to eleventh slots with avigator, foodName and
        // foodDoseName.
        model.addSuckle(4, studentId, feedingTime, null, feedingTimeDetail, feedingTimeDetail, null,
                null, avigator, foodName, foodDoseName).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean signInSuccessBean) {
                EventBus.getDefault().post(new RefreshTaskEvent());
                ToastUtils.show(signInSuccessBean.getMsg());
                if (getView() != null) getView().onSuccess(signInSuccessBean);
            }
        });
    }

    public void getComplementaryName(){
        model.getComplementaryName().subscribe(new BaseTokenObserver<ComplementaryNameBean>(getView()) {
            @Override
            public void next(ComplementaryNameBean bean) {
                // Only the data list of the response reaches the view, through getDataList.
                if (getView() != null) getView().getDataList(bean.getData());
            }
        });
    }

    public void addComplementaryName(String name){
        model.addComplementaryName(name).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                // The view gets a new placeholder Object rather than the response, and the toast
                // is shown after the view is notified.
                if (getView() != null) getView().onSuccess(new Object());
                ToastUtils.show(bean.getMsg());
            }
        });
    }
}
