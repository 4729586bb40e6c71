/*
 * Handles the friends screen's prop actions through HomeModel: listing the user's own props,
 * reading the traps on a member, releasing a prop on a friend with a message, and deleting an
 * entry. The two write calls reach IFriendsView only when the response code is 200. The two reads
 * forward their data whenever the view is present.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.MyPropBean;
import com.ralratro.app.growthpie.bean.PropTrapBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IFriendsView;

public class FriendsPresenter extends BasePresenter<HomeModel, IFriendsView> {

    public void getMyProp() {
        model.getMyProp().subscribe(new BaseTokenObserver<MyPropBean>(getView()) {
            @Override
            public void next(MyPropBean bean) {
                if (getView() != null) {
                    getView().getPropListSuccess(bean.getData());
                }
            }
        });
    }

    public void getMemberTrap(int memberId) {
        model.getMemberTrap(memberId).subscribe(new BaseTokenObserver<PropTrapBean>(getView()) {
            @Override
            public void next(PropTrapBean bean) {
                if (getView() != null) {
                    getView().getMemberTrap(bean.getData());
                }
            }
        });
    }

    /**
     * On code 200, the view gets back the same friendId, goodsId and message it sent, so it can
     * update the matching item without another request. No toast is shown here.
     */
    public void releaseProp(int friendId, int goodsId, String message) {
        model.releaseProp(friendId, goodsId, message).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                if (getView() != null && bean.getCode() == 200) {
                    getView().onReleasePropSuccess(friendId, goodsId, message);
                }
            }
        });
    }

    public void delete(int uuid) {
        // The uuid is sent with a fixed second argument of 2. The server message is toasted for
        // any code, but onDeleteSuccess fires only for 200.
        model.delete(uuid, 2).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                ToastUtils.show(bean.getMsg());
                if (getView() != null && bean.getCode() == 200) {
                    getView().onDeleteSuccess();
                }
            }
        });
    }

}
