/*
 * Shows six archive entry images, and each one opens ArchivesPageActivity with its own type code
 * from 1 to 6. When Constants.SCHOOLTYPE is 3, entries 1, 3, 5 and 6 show a not-joined toast and
 * stop there. Entries 1 and 4 first show a loading dialog and ask the presenter whether a
 * milestone is done. The answer arrives later in onSuccess, which reads the type field the click
 * set, so that field links each click to its answer. Entries 2, 3, 5 and 6 open the page at once
 * with -1 as the third argument.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.ArchivesPageActivity;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ArchivesManagerPresenter;

public class ArchivesManagerFragment extends BaseFragment<HomeModel, ISuccessView<Integer>, ArchivesManagerPresenter>
        implements ISuccessView<Integer> {

    /**
     * Holds the last tapped entry type. It is set before each milestone request and read in
     * onSuccess, so a second tap before the answer arrives changes which type the page opens with.
     */
    private int type = 0;

    public static ArchivesManagerFragment newInstance() {
        return new ArchivesManagerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archives_manager;
    }

    @Override
    public void initWidget() {
        hideLeftImg();
        setMidTitle(R.string.home_jdss_menu_archives_manager);

        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_one), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With school type 3 the entry is refused before any dialog or request starts.
                if (Constants.SCHOOLTYPE == 3) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }

                // The dialog is closed again in onSuccess or onError.
                showLoadingDialog();
                type = 1;
                isDoneMilestone();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_two), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                ArchivesPageActivity.open(getContext(), type, -1);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_three), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.SCHOOLTYPE == 3) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }

                type = 3;
                ArchivesPageActivity.open(getContext(), type, -1);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_four), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike entry 1, this entry has no school type check, but it also waits for the
                // milestone answer before opening.
                showLoadingDialog();
                type = 4;
                isDoneMilestone();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_five), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.SCHOOLTYPE == 3) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }

                type = 5;
                ArchivesPageActivity.open(getContext(), type, -1);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_jibing), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.SCHOOLTYPE == 3) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }

                type = 6;
                ArchivesPageActivity.open(getContext(), type, -1);
            }
        });
    }

    private void isDoneMilestone() {
        presenter.isDoneMilestone();
    }

    /**
     * isDone serves both as a flag and as the value passed on. Any positive number opens the page
     * for the stored type with that number, so with type 4 and isDone 7 the call is open(context,
     * 4, 7). Zero or a negative number shows the not-milestone toast instead.
     */
    @Override
    public void onSuccess(Integer isDone) {
        closeLoadingDialog();
        if (isDone > 0) {
            ArchivesPageActivity.open(getContext(), type, isDone);
        } else {
            ToastUtils.show(R.string.not_milestone_test_tip);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed request only dismisses the dialog, with no page and no toast.
        closeLoadingDialog();
    }

    @Override
    public void onLazyLoad() {

    }

}
