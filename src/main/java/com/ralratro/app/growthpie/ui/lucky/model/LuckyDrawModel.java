/*
 * Wraps the lucky-draw HTTP endpoints as RxJava Observables for the lucky-draw presenters. Each
 * method creates an ILuckyDraw service from the shared HttpRequest instance. It runs the request
 * on the IO scheduler and delivers the result on the Android main thread, so subscribers can
 * update views directly.
 */
package com.ralratro.app.growthpie.ui.lucky.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LuckyDrawBean;
import com.ralratro.app.growthpie.bean.LuckyDrawGetBean;
import com.ralratro.app.growthpie.bean.PrizeRecordBean;
import com.ralratro.app.growthpie.http.ILuckyDraw;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LuckyDrawModel implements IModel {
    /**
     * Loads the draw screen state. The presenter reads energy, free count, the address flag, the
     * draw cost and the prize list from it.
     */
    public Observable<LuckyDrawBean> getLuckyDraw(){
        return HttpRequest.getInstance().create(ILuckyDraw.class)
                .getLuckyDraw()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Performs one draw. The reply carries the drawn result that the presenter hands to the view.
     */
    public Observable<LuckyDrawGetBean> luckyDraw(){
        return HttpRequest.getInstance().create(ILuckyDraw.class)
                .luckyDraw()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The status value is passed straight to the service as given; this method adds no checking of
     * it.
     */
    public Observable<PrizeRecordBean> prizeRecordList(int status){
        return HttpRequest.getInstance().create(ILuckyDraw.class)
                .prizeRecordList(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Confirms receipt of the prize with this id. The reply is a plain BaseBean whose message the
     * presenter shows.
     */
    public Observable<BaseBean> makeSureReceipt(int prizeId){
        return HttpRequest.getInstance().create(ILuckyDraw.class)
                .makeSureReceipt(prizeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The arguments are positional, and four of them are ints, so their order must match the
     * service's modifyAddress exactly; a swap would not be caught at compile time.
     */
    public Observable<BaseBean> modifyAddress(int id,String userName,String phone,int provinceId,int cityId,int countryId,String address){
        return HttpRequest.getInstance().create(ILuckyDraw.class)
                .modifyAddress(id,userName,phone,provinceId,cityId,countryId,address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
