/*
 * Extends ISuccessView with Integer and adds callbacks for the card bean and for an order result.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ClassScheduleCardBean;

public interface IClassScheduleCardView extends ISuccessView<Integer> {
    void getClassScheduleCard(ClassScheduleCardBean bean);
    /**
     * Receives the month and the count as two plain ints, so their order must be kept.
     */
    void orderSuccess(int month, int count);
}
