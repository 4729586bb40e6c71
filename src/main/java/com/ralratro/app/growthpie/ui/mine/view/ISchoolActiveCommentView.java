/*
 * List view of comment data with a callback that takes no arguments, called when a comment has
 * been added.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.SchoolActiveCommentBean;

public interface ISchoolActiveCommentView extends IDataListView<SchoolActiveCommentBean.DataBean> {

    void addCommentSuccess();
}
