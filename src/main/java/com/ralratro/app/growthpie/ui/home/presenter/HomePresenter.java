/*
 * Drives the home screen. Each public method starts one HomeModel request and fans the parsed
 * response out to one or more IHomeView callbacks. Results are dropped when getView() returns
 * null. Some actions also show the server message as a toast, and that toast appears even when the
 * view is gone. getHomeData also talks to the rest of the app over the default EventBus. It posts
 * the withdrawal-enabled flag and a CloseX5InitDialogEvent, so that dialog can close on both
 * success and failure. No state is shared between calls, so each method can be invoked
 * independently and repeatedly.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.AnimalFoodBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.EnergyBean;
import com.ralratro.app.growthpie.bean.ExchangePropBean;
import com.ralratro.app.growthpie.bean.FeedPetBean;
import com.ralratro.app.growthpie.bean.FriendPropBean;
import com.ralratro.app.growthpie.bean.FriendsBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean;
import com.ralratro.app.growthpie.bean.MaybeKnowPeopleBean;
import com.ralratro.app.growthpie.bean.PropBean;
import com.ralratro.app.growthpie.bean.ReceiveTaskRewardBean;
import com.ralratro.app.growthpie.bean.SignInBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.event.CashOutUsedEvent;
import com.ralratro.app.growthpie.event.CloseX5InitDialogEvent;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IHomeView;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends UserPresenter<HomeModel, IHomeView> {



    public void getHomeData() {

        // The false second argument differs from the one-argument observer used by most requests
        // here. getVersionInfo lets the caller choose this flag.
        model.getHomeData()
                .subscribe(new BaseTokenObserver<HomeBean>(getView(), false) {
                    @Override
                    public void next(HomeBean bean) {

                        if (getView() != null) {

                            getView().getActiveInfo(bean.getData().getIndexActivity());
                            getView().getPropInfo(bean.getData().getPropInfo());
                            getView().getUserList(bean.getData().getUserInfo());
                            getView().getHomeInfo(bean.getData().getUserIndexData());
                            getView().newAccount(bean.getData().getPopupTips());
                            getView().getTaskCount(bean.getData().getTaskCount());
                            // The badge count is the sum of system and withdrawal messages, for
                            // example 3 system plus 2 withdrawal gives 5.
                            getView().getMessageCount(bean.getData().getMessageList().getSystemCount() + bean.getData().getMessageList().getWithdrawalCount());
                            getView().getTravelInfo(bean.getData().getTravelInfo());
                            // Other components learn whether withdrawal is open from this event,
                            // not from a view call. It is posted only inside the null check, so it
                            // is skipped if the view is gone.
                            EventBus.getDefault().post(new CashOutUsedEvent(bean.getData().getIsOpenWithdrawal()));
                            // On success the close event is posted only when the view is non-null.
                            // On error, onError below posts it unconditionally, so the dialog is
                            // still told to close when the request fails.
                            EventBus.getDefault().post(new CloseX5InitDialogEvent());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base observer's error handling still
                        // happens before the event is posted.
                        super.onError(e);
                        EventBus.getDefault().post(new CloseX5InitDialogEvent());
                    }
                });
    }

    public void getVersionInfo(boolean isShowLoading) {
        // The installed version name is read from the application instance and sent so the server
        // can compare it.
        model.getVersionInfo(AppUtils.getVersionName(App.getInstance()))
                .subscribe(new BaseTokenObserver<VersionInfoBean>(getView(), isShowLoading) {
                    @Override
                    public void next(VersionInfoBean bean) {
                        if (getView() != null)
                            getView().onCheckSuccess(bean.getData());
                    }
                });
    }

    public void getTaskList() {
        model.getHomeTaskList().subscribe(new BaseTokenObserver<HomeTaskBean>(getView()) {
            @Override
            public void next(HomeTaskBean data) {
                if(getView()!=null){
                    // The lists come from getData(), but the counts in the next line come from
                    // getTaskCountInfo() on the outer bean, so the two live in different parts of
                    // the response.
                    getView().getTaskList(data.getData().getDailyTasks(),data.getData().getAchievementTask(),data.getData().getBabyTask());
                    getView().getTaskCount(data.getTaskCountInfo().getDailyTasks(),data.getTaskCountInfo().getAchievementTask(),data.getTaskCountInfo().getBabyTask());
                }

            }
        });
    }

    public void getAnimalFood() {
        model.getAnimalFood().subscribe(new BaseTokenObserver<AnimalFoodBean>(getView()) {
            @Override
            public void next(AnimalFoodBean data) {
                if (getView() != null)
                    getView().onSuccess(data.getData().getReceiveCount());
            }
        });
    }

    public void feedPet(int id) {
        model.feedPet(id).subscribe(new BaseTokenObserver<FeedPetBean>(getView()) {
            @Override
            public void next(FeedPetBean data) {
                if (getView() != null)
                    getView().feedPet(data.getData());
            }
        });
    }

    public void getFriends() {
        model.getFriends().subscribe(new BaseTokenObserver<FriendsBean>(getView()) {
            @Override
            public void next(FriendsBean data) {
                if (getView() != null) {
                    // A single response updates both the friend list and the invite count.
                    getView().getFriends(data.getData().getList());
                    getView().getInviteNum(data.getData().getInviteCount());
                }
            }
        });
    }

    public void getMaybeKnowPeople() {
        model.getMaybeKnowPeople().subscribe(new BaseTokenObserver<MaybeKnowPeopleBean>(getView()) {
            @Override
            public void next(MaybeKnowPeopleBean data) {
                if (getView() != null)
                    getView().getMaybeKnowPeople(0, data.getData());
            }
        });
    }

    public void addFriend(int id) {
        model.addFriends(id).subscribe(new BaseTokenObserver<MaybeKnowPeopleBean>(getView()) {
            @Override
            public void next(MaybeKnowPeopleBean data) {
                // The MaybeKnowPeopleBean body is ignored, and the view only learns that the add
                // succeeded.
                if (getView() != null)
                    getView().onAddFriendSuccess();
            }
        });
    }

    public void getTravelDestination(int id) {
        model.getTravelDestination(id).subscribe(new BaseTokenObserver<TravelDestinationBean>(getView()) {
            @Override
            public void next(TravelDestinationBean data) {
                if (getView() != null)
                    getView().getTravelDestination(data.getData().getList());
            }
        });
    }

    public void getProp() {
        model.getProp().subscribe(new BaseTokenObserver<PropBean>(getView()) {
            @Override
            public void next(PropBean data) {
                if (getView() != null)
                    getView().getProp(data);
            }
        });
    }

    public void getSignIn() {
        model.getSignIn().subscribe(new BaseTokenObserver<SignInBean>(getView()) {
            @Override
            public void next(SignInBean data) {
                if (getView() != null) {
                    getView().getSignIn(data.getData().getTotalSignDay(), data.getData().getSignDay(), data.getData().getTemplateList(), data.getData().getSevenDay());
                }
            }
        });
    }

    public void signIn(int times) {
        // The sign-in date is today's date, taken from System.currentTimeMillis() and formatted by
        // DateUtils.covertToYYYYMMDD, so it follows the device clock.
        model.signIn(times, DateUtils.covertToYYYYMMDD(System.currentTimeMillis())).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean data) {
                ToastUtils.show(data.getMsg());
                if (getView() != null) {
                    // Only the energy value from the response reaches the view.
                    getView().signInSuccess(data.getData().getEnergy());
                }
            }
        });
    }

    /**
     * Only id and type go to the server. price and energy are passed unchanged to the view with
     * the returned prop info so the view has them alongside the result.
     */
    public void exchangeProp(int id, int type, int price, int energy) {
        model.exchangeProp(id, type).subscribe(new BaseTokenObserver<ExchangePropBean>(getView()) {
            @Override
            public void next(ExchangePropBean data) {
                ToastUtils.show(data.getMsg());
                if (getView() != null) {
                    getView().exchangeProp(data.getData().getPropInfo(), type, price, energy);
                }
            }
        });
    }

    public void receiveTaskReward(int id) {
        model.receiveTaskReward(id).subscribe(new BaseTokenObserver<ReceiveTaskRewardBean>(getView()) {
            @Override
            public void next(ReceiveTaskRewardBean data) {
                ToastUtils.show(data.getMsg());
                if (getView() != null) {
                    // The request id is echoed back with the reward data so the view can tell
                    // which task was claimed.
                    getView().receiveTaskReward(id,data.getData());
                }
            }
        });
    }

    public void inviteFriend() {
        // This observer also gets false as its second argument, like getHomeData, and the response
        // body is not used.
        model.inviteFriend().subscribe(new BaseTokenObserver<BaseBean>(getView(),false) {
            @Override
            public void next(BaseBean data) {

                if (getView() != null) {
                    getView().inviteFriend();
                }
            }
        });
    }

    public void getUserEnergy() {
        model.getUserEnergy().subscribe(new BaseTokenObserver<EnergyBean>(getView()) {
            @Override
            public void next(EnergyBean data) {
                if (getView() != null) {
                    getView().onUserEnergySuccess(data.getData().getEnergy());
                }
            }
        });
    }

    public void getFriendsProp() {
        model.getFriendsProp().subscribe(new BaseTokenObserver<FriendPropBean>(getView()) {
            @Override
            public void next(FriendPropBean data) {
                if (getView() != null) {
                    getView().onFriendPropSuccess(data.getData());
                }
            }
        });
    }
}
