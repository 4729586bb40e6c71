/*
 * Wraps the cash-related network calls used by the cash presenters. Each method builds the ICash
 * service from the HttpRequest singleton and forwards its arguments unchanged. It returns the
 * resulting Observable set to run on the io scheduler and to deliver on the Android main thread.
 * The methods share no state, and the returned Observable is left for the presenter to subscribe
 * to, so presenter observers can update views directly.
 */
package com.ralratro.app.growthpie.ui.cash.model;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CashOutBean;
import com.ralratro.app.growthpie.bean.MyIncomeBean;
import com.ralratro.app.growthpie.http.ICash;
import com.ralratro.app.growthpie.ui.home.model.CommonModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CashModel extends CommonModel {
    public Observable<CashOutBean> getCashOutData() {
        return HttpRequest.getInstance().create(ICash.class).getCashOutData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MyIncomeBean> getMyIncome(int pageNo) {
        return HttpRequest.getInstance().create(ICash.class).getMyIncome(pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No checks are made here; energy and maxAmount reach the service exactly as the presenter
     * passed them.
     */
    public Observable<BaseBean> exchangeCash(long energy, double maxAmount) {
        return HttpRequest.getInstance().create(ICash.class).exchangeCash(energy, maxAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<String>> bindAli(String account) {
        return HttpRequest.getInstance().create(ICash.class).bindAli(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type is the transfer-kind string that ThirdAccountBindPresenter.cashOut builds from its int
     * argument.
     */
    public Observable<BaseBean> cashOut(String type, double amount) {
        return HttpRequest.getInstance().create(ICash.class).cashOut(type, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
