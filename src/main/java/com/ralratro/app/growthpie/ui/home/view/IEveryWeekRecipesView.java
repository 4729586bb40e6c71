/*
 * One callback taking the whole EveryWeekRecipesBean, not an unwrapped data field.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesBean;

public interface IEveryWeekRecipesView extends IView {
    void getEveryWeekRecipes(EveryWeekRecipesBean bean);
}
