/*
 * Forwards baby-management actions from the view to HomeModel and reports the results back to the
 * view. Each network method subscribes a BaseTokenObserver to the model's call and, in next, gives
 * the view the response's message or data, but only if the view is still present. Avatar upload
 * goes through the shared UploadImgUtils singleton instead of the model.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import android.text.TextUtils;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMyBabyView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

/**
 * Describe: 我的宝贝（列表、删除、新增/编辑、头像上传、预约设置）
 */
public class MyBabyPresenter extends UserPresenter<HomeModel, IMyBabyView> {

    //上传宝贝头像
    public void upload(String imagePath, int schoolType) {
        UploadImgUtils.getInstance().upload(getView(), imagePath, schoolType, 1);
    }

    //新增或编辑宝贝：studentId、schoolType 为空时表示新增
    public void addBaby(Integer studentId, Integer schoolType, String phone, int sex, String name,
                        String provinceId, String cityId, String areaId, String birthday, String avatorId,
                        String height, String weight, String gestationWeek, String gestationDay) {
        // Region ids arrive as strings and go through toInt, so a region that is unselected or
        // cannot be parsed is sent as 0. studentId and schoolType are passed on as-is, including
        // null.
        model.addBaby(studentId, schoolType, phone, sex, name, toInt(provinceId), toInt(cityId), toInt(areaId),
                birthday, avatorId, height, weight, gestationWeek, gestationDay)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        // Checked again here because the response arrives later and getView() may
                        // be null by then.
                        if (getView() != null) {
                            getView().onSuccess(baseBean.getMsg());
                        }
                    }
                });
    }

    //删除宝贝
    public void deleteBaby(int studentId, int schoolType) {
        model.deleteBaby(studentId, schoolType).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                if (getView() != null) {
                    getView().onSuccess(baseBean.getMsg());
                }
            }
        });
    }

    //学校是否设置了预约
    public void getSubscribe(int studentId, int schoolType) {
        model.getSubscribeSet(studentId, schoolType).subscribe(new BaseTokenObserver<SubscribeSetBean>(getView()) {
            @Override
            public void next(SubscribeSetBean o) {
                if (getView() != null) {
                    // Hands the view only the data payload, not the wrapper.
                    getView().onSubscribeSuccess(o.getData());
                }
            }
        });
    }

    // 地区 id 为空（未选择）时发送 0
    private static int toInt(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        // Examples: null or "" gives 0, " 12 " is trimmed to 12, and "abc" or an out-of-range
        // "3000000000" throws NumberFormatException, which also gives 0. A bad id therefore never
        // reaches addBaby as an exception.
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
