/*
 * Callbacks the lucky-draw presenter uses. The inherited getDataList takes the prize list, and the
 * two extra methods take the header values and a single draw result.
 */
package com.ralratro.app.growthpie.ui.lucky.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.LuckyDrawBean;
import com.ralratro.app.growthpie.bean.LuckyDrawGetBean;

public interface ILuckyDrawView extends IDataListView<LuckyDrawBean.DataBean.ListBean> {
    //获取能量、免费次数、是否有地址及抽奖消耗能量
    void getOtherInfo(long energy,int freeCount,boolean isAddress,int payEnergy);
    //抽奖回调
    void luckyDraw(LuckyDrawGetBean.DataBean dataBean);
}
