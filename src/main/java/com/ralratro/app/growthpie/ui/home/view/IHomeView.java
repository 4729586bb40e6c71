/*
 * Aggregates ISignInView, ITravelView and IUserView, and adds many callbacks for home data, tasks,
 * props, energy, friends, version checks and travel info. An implementer must supply the inherited
 * methods as well. Any method declared with the same signature in more than one parent collapses
 * into a single implementation.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.growthpie.bean.FeedPetBean;
import com.ralratro.app.growthpie.bean.FriendPropBean;
import com.ralratro.app.growthpie.bean.FriendsBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean;
import com.ralratro.app.growthpie.bean.IndexActivity;
import com.ralratro.app.growthpie.bean.MaybeKnowPeopleBean;
import com.ralratro.app.growthpie.bean.PropBean;
import com.ralratro.app.growthpie.bean.ReceiveTaskRewardBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;

import java.util.List;

public interface IHomeView extends ISignInView, ITravelView, IUserView {
    void getHomeInfo(HomeBean.DataBean.UserIndexDataBean dataBean);
    /**
     * Three lists arrive in one call, in this order: daily tasks, achievement tasks and baby
     * tasks.
     */
    void getTaskList(List<HomeTaskBean.DataBean.DailyTasksBean> dailyList, List<HomeTaskBean.DataBean.AchievementTaskBean> achievementList,
                     List<HomeTaskBean.DataBean.BabyTaskBean> BabyTaskBean);
    void getMessageCount(int count);
    /**
     * Overloaded with the three-int getTaskCount below, so the call is resolved by the number of
     * arguments.
     */
    void getTaskCount(int selectCount);
    void getProp(PropBean bean);
    void getPropInfo(String imgUrl);
    /**
     * Energy is passed as a long, the same type signInSuccess uses.
     */
    void onUserEnergySuccess(long nowEnergy);
    void onFriendPropSuccess(FriendPropBean.DataBean dataBean);
    void inviteFriend();
    void getInviteNum(int count);
    void onAddFriendSuccess();
    void onCheckSuccess(VersionInfoBean.DataBean bean);
    void getActiveInfo(IndexActivity activity);
    /**
     * Order matters: selected finished count, then selected task count, then finished count. All
     * three are plain ints, so the compiler cannot catch a swap.
     */
    void getTaskCount(int selectFinishedCount,int selectTaskCount,int finishedCount);
    void receiveTaskReward(int awardIntegral, ReceiveTaskRewardBean.DataBean dataBean);
    /**
     * Four values in fixed order: an image URL followed by three ints.
     */
    void exchangeProp(String imgUrl, int vobiIntegral, int propCount, int integral);
    void feedPet(FeedPetBean.DataBean bean);
    /**
     * The total count is passed separately from the list, so nothing here ties it to the list's
     * size.
     */
    void getMaybeKnowPeople(int totalCount, List<MaybeKnowPeopleBean.DataBean> list);
    void newAccount(HomeBean.DataBean.PopupTipsBean tips);
    void getFriends(List<FriendsBean.DataBean> list);
    /**
     * Has the same signature as getTravelInfo in IMyPracticeView.
     */
    void getTravelInfo(HomeBean.DataBean.TravelInfoBean travelInfo);
    void signInSuccess(long energy);

}
