/*
 * Four callbacks on IView. Three receive whole beans, for interaction types, the screen guideline
 * and interaction data, and recordSuccess takes no argument.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.bean.ScreenGuidelineBean;

public interface IParentChildInteractionView extends IView {

    void getParentChildInteractionType(InteractionTypeBean dataBean);

    void getScreenGuideline(ScreenGuidelineBean dataBean);

    void getInteraction(InteractionBean interactionBean);

    void recordSuccess();
}
