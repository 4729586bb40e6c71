/*
 * Two callbacks: one takes a benchmarks string plus list items, the other a list of strings.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;

import java.util.List;

public interface IGrowthDevelopmentCountView extends IView {

    void getCount(String benchmarks, List<GrowthDevelopmentCountBean.DataBean.ListBean> List);

    /**
     * The parameter is named String. Java allows this because type names and variable names live
     * in separate namespaces.
     */
    void getDate(List<String> String);
}
