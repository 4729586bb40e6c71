/*
 * Connects the lucky-draw screen to LuckyDrawModel. Each call subscribes a BaseTokenObserver, and
 * each result is pushed into ILuckyDrawView only while the view is still attached. getLuckyDraw
 * loads the screen state, and luckyDraw performs a draw and reports its outcome.
 */
package com.ralratro.app.growthpie.ui.lucky.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.LuckyDrawBean;
import com.ralratro.app.growthpie.bean.LuckyDrawGetBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.lucky.model.LuckyDrawModel;
import com.ralratro.app.growthpie.ui.lucky.view.ILuckyDrawView;

public class LuckyDrawPresenter extends BasePresenter<LuckyDrawModel,ILuckyDrawView> {
    public void getLuckyDraw(){
        model.getLuckyDraw().subscribe(new BaseTokenObserver<LuckyDrawBean>(getView()) {
            @Override
            public void next(LuckyDrawBean bean) {
                // The view may be detached by the time the reply arrives, so every view call is
                // guarded by this null check.
                if(getView()!=null){
                    // isAddress is true only when the server sends exactly 1; any other value
                    // counts as no address. The header values reach the view before the prize
                    // list.
                    getView().getOtherInfo(bean.getData().getEnergy(),bean.getData().getFreeCount(),bean.getData().getIsAddress() == 1,bean.getData().getPayEnergy());
                    getView().getDataList(bean.getData().getList());
                }
            }
        });
    }

    public void luckyDraw(){
        model.luckyDraw().subscribe(new BaseTokenObserver<LuckyDrawGetBean>(getView()) {
            @Override
            public void next(LuckyDrawGetBean bean) {
                if(getView()!=null){
                    getView().luckyDraw(bean.getData());
                }
            }
        });
    }
}
