/*
 * Role selection screen: a horizontal pager of role images picks the role, a grid of relation
 * names picks the relation, and rows specific to each role collect an expected childbirth date, a
 * birthday, an occupation or a daily guardianship time. Page views are built one per entry of the
 * role array on a background thread, and the pager adapter is attached once they all exist.
 * Selecting a page sets roleIndex, which drives the relation list, the visible rows and the save
 * rules. Every input change calls changeSaveStatus to enable or grey out the Save text. Save sends
 * the presenter only the fields that belong to the current role; on success it records the login,
 * opens the baby screen, posts a login event and finishes.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.RoleGuardianshipTimeDialog;
import com.ralratro.app.growthpie.dialog.RoleOccupationDialog;
import com.ralratro.app.growthpie.event.LoginSuccessEvent;
import com.ralratro.app.growthpie.ui.adapter.RoleDetailsAdapter;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.presenter.RoleSelectorPresenter;
import com.ralratro.app.growthpie.ui.home.view.IRoleSelectorView;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RoleSelectorActivity extends BaseActivity<LoginModel, IRoleSelectorView, RoleSelectorPresenter> implements IRoleSelectorView, View.OnClickListener {
    private ViewPager roleVp;
    /**
     * 当前选中的角色
     */
    private int roleIndex = 2;
    private String[] roleArray;
    /**
     * Role that was selected before the latest page change; onPageSelected redraws that page as
     * unselected and then moves this value to the new roleIndex.
     */
    private int lastRoleIndex = 2;
    private BaseQuickRecyclerView roleDetailsRv;
    private RoleDetailsAdapter roleDetailsAdapter;
    private GridLayoutManager roleDetailsLayoutManager;
    /**
     * One page view per entry of roleArray, indexed by pager position; index 0 and the last index
     * are edge pages that cannot be selected, so role indices run from 1 to length - 2.
     */
    private final List<View> viewList = new ArrayList<>();
    private TextView childbirthTv;
    private TextView birthdayTv;
    private TextView occupationTv;
    private TextView everydayGuardianshipTimeTv;
    /**
     * Which field the shared date dialog fills: 0 is the birthday, 1 the expected childbirth date,
     * -1 nothing pending; onSelected treats any value other than 0 as childbirth.
     */
    private int dateSelectedType = -1;
    private DateSelectedUtils mDateSelectedUtils;
    /**
     * 角色关系
     */
    private int roleRelation = -1;
    /**
     * Birthday picked in the date dialog. The expected childbirth date is kept in childbirthTime.
     */
    private long birth;
    private long childbirthTime;
    private EditText familyNameEt;
    private RoleGuardianshipTimeDialog guardianshipTimeDialog;
    private RoleOccupationDialog occupationDialog;
    /**
     * 1-based occupation index, set to the dialog index + 1 on selection; stays null until an
     * occupation is picked.
     */
    private Integer occupationIndex = null;

    public static void open(Context context) {
        Intent intent = new Intent(context, RoleSelectorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_role_selector;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        // Save starts greyed out and disabled; changeSaveStatus enables it once the current role's
        // inputs are complete.
        setRightText(R.string.save);
        showRightText(true);
        setRightTextColor(AppUtils.getIdColor(R.color.color999999));
        setRightTextClickEnable(false);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each optional field stays null unless it belongs to the current role: childbirth
                // for role 1, birthday for roles 2 and 3, guardianship time for role 5.
                String childbirth = null;
                String birthday = null;
                if (roleIndex == 1) {
                    childbirth = DateUtils.covertToYYYYMMDD(childbirthTime);
                }
                if (roleIndex == 2 || roleIndex == 3) {
                    birthday = DateUtils.covertToYYYYMMDD(birth);
                }
                // Occupation is only sent for role 3. For other roles it is sent as null.
                Integer occupation = occupationIndex;
                if (roleIndex != 3) {
                    occupation = null;
                }
                String everydayGuardianshipTimeStr = everydayGuardianshipTimeTv.getText().toString();
                String everydayGuardianshipTime = null;
                if (roleIndex == 5) {
                    everydayGuardianshipTime = everydayGuardianshipTimeStr;
                }
                // The occupation Integer is sent as its decimal string, e.g. 4 becomes "4"; the
                // loading dialog is closed again in onSuccess or onError.
                presenter.setRole(roleIndex, roleRelation, childbirth, everydayGuardianshipTime, occupation != null ? String.valueOf(occupation) : null, familyNameEt.getText().toString(), birthday);
                showLoadingDialog();
            }
        });
        roleArray = AppUtils.getIdArray(R.array.role);
        // Starts on the middle entry of the role array; for a length of 7 this is 3.
        roleIndex = roleArray.length / 2;
        lastRoleIndex = roleIndex;
        // initRole only queues the page building, so the pager adapter is not attached yet;
        // roleVp, looked up next, is used only by initRole's callbacks, which run later on the UI
        // thread.
        initRole();
        roleVp = findViewById(R.id.vp_role_selector_role);
        childbirthTv = findViewById(R.id.tv_role_selector_expected_date_childbirth);
        birthdayTv = findViewById(R.id.tv_role_selector_birthday);
        occupationTv = findViewById(R.id.tv_role_selector_occupation);
        everydayGuardianshipTimeTv = findViewById(R.id.tv_role_selector_everyday_guardianship_time);
        familyNameEt = findViewById(R.id.tv_role_selector_family_name);
        familyNameEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(8)});
        roleDetailsRv = findViewById(R.id.rv_role_selector_role);
        roleDetailsRv.setShowRefreshAnim(false);
        roleDetailsAdapter = new RoleDetailsAdapter();
        roleDetailsRv.setAdapter(roleDetailsAdapter);
        // Assumes the recycler's layout manager is a GridLayoutManager; its span count is switched
        // per role in onPageSelected.
        roleDetailsLayoutManager = (GridLayoutManager) roleDetailsRv.getLayoutManager();
        // Fills the relation grid for the starting role before any page change happens.
        swapRoleDetails(roleIndex);
        roleDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                // Maps the tapped grid position to a relation code with a per-role offset: role 1
                // starts at 1, role 2 at 3, role 3 at 5, role 4 at 7 and role 5 at 11; e.g. role
                // 3, position 1 gives 6.
                roleDetailsAdapter.setRoleDetailsName(item, roleIndex);
                if (roleIndex == 1) {
                    roleRelation = position + 1;
                } else if (roleIndex == 2) {
                    roleRelation = position + 3;
                } else if (roleIndex == 3) {
                    roleRelation = position + 5;
                } else if (roleIndex == 4) {
                    roleRelation = position + 7;
                } else if (roleIndex == 5) {
                    roleRelation = position + 11;
                }
                changeSaveStatus();
            }
        });
        familyNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rechecks Save on every edit, so clearing the family name disables it again.
                changeSaveStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mDateSelectedUtils = new DateSelectedUtils();
        mDateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long timeMillis) {
                // The date is shown in a year-month-day pattern, and the raw millis are kept
                // separately for sending.
                String timestamp = DateUtils.convertToPatter(timeMillis, "yyyy年MM月dd日");
                if (dateSelectedType == 0) {
                    birth = timeMillis;
                    birthdayTv.setText(timestamp);
                } else {
                    childbirthTime = timeMillis;
                    childbirthTv.setText(timestamp);
                }
                // Reset only after the value is stored; both date-row click branches set the type
                // again before they show the dialog.
                dateSelectedType = -1;
                changeSaveStatus();
            }
        });
        guardianshipTimeDialog = new RoleGuardianshipTimeDialog();
        guardianshipTimeDialog.setOwnerActivity(this);
        guardianshipTimeDialog.setOnTimeSelectListener(new RoleGuardianshipTimeDialog.OnTimeSelectListener() {
            @Override
            public void onSelect(String time) {
                everydayGuardianshipTimeTv.setText(time);
                changeSaveStatus();
            }
        });
        occupationDialog = new RoleOccupationDialog();
        occupationDialog.setOnOccupationSelectedListener(new RoleOccupationDialog.OnOccupationSelectedListener() {
            @Override
            public void onSelect(String value, int index) {
                occupationTv.setText(value);
                occupationIndex = index + 1;
                changeSaveStatus();
            }
        });
        // Row clicks go to this activity's onClick, which tells them apart by view id.
        ViewUtils.setOnClickListener(findViewById(R.id.ll_role_selector_expected_date_childbirth), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_role_selector_birthday), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_role_selector_occupation), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_role_selector_everyday_guardianship_time), this);
    }

    private void swapRoleDetails(int roleIndex) {
        // Relation names come from an array resource named role_details_ plus the role's array
        // entry; an id of 0 means no such array, and the grid then keeps its current items.
        int roleDetailsId = AppUtils.getArrayIdByName("role_details_" + roleArray[roleIndex]);
        if (roleDetailsId != 0) {
            roleDetailsAdapter.update(Arrays.asList(AppUtils.getIdArray(roleDetailsId)));
        }
    }

    private void initRole() {
        // Emits 0 to length - 1, one per millisecond, on an io thread, and each value builds one
        // page view. doOnComplete attaches the adapter on the UI thread only after every view has
        // been added, so getCount sees the full list.
        Observable.intervalRange(0, roleArray.length, 1, 1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoleAdapter roleAdapter = new RoleAdapter();
                        roleVp.setAdapter(roleAdapter);
                        roleVp.setPageTransformer(true, new RolePageTransformer());
                        roleVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Pages are a third of the width, so the page centred on screen is
                                // the one after the current item: position p selects role p + 1.
                                roleIndex = position + 1;
                                // A new role discards the relation chosen for the previous role,
                                // so Save stays disabled until a new relation is tapped.
                                roleRelation = -1;
                                roleDetailsAdapter.setRoleDetailsName("", roleIndex);
                                roleDetailsAdapter.setChangeRole(roleIndex);
                                View view = viewList.get(roleIndex);
                                if (view != null) {
                                    modifyRoleStatus(view, roleIndex);
                                }
                                // Runs after roleIndex is updated, so the previous page is redrawn
                                // with its plain image and no check mark.
                                View lastView = viewList.get(lastRoleIndex);
                                if (lastView != null) {
                                    modifyRoleStatus(lastView, lastRoleIndex);
                                }
                                lastRoleIndex = roleIndex;
                                swapRoleDetails(roleIndex);
                                // The last selectable role (length - 2) uses a three-column
                                // relation grid; every other role uses two columns.
                                if (roleIndex == roleArray.length - 2) {
                                    roleDetailsLayoutManager.setSpanCount(3);
                                } else {
                                    roleDetailsLayoutManager.setSpanCount(2);
                                }
                                modifyBottomMenu();
                                roleAdapter.notifyDataSetChanged();
                                changeSaveStatus();
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // Moves to item roleIndex - 1 so the starting role is centred; when that
                        // is not item 0, the change fires onPageSelected, which applies the role's
                        // rows and relation grid.
                        roleVp.setCurrentItem(roleIndex - 1);
                    }
                });
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                int position = aLong.intValue();
                // 多少个角色就多少个view
                View view = buildRoleView(position);
                // Values arrive in order, so each view's list index equals its pager position.
                viewList.add(view);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Draws each page as selected or unselected as soon as it exists, on the
                        // UI thread.
                        modifyRoleStatus(view, position);
                    }
                });
            }
        });
    }

    private void modifyBottomMenu() {
        // Shows only the rows the current role needs; role 4 shows none of them.
        switch (roleIndex) {
            case 1:
                setChildbirthVisible(true);
                setBirthdayVisible(false);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 2:
                setChildbirthVisible(false);
                setBirthdayVisible(true);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 3:
                setChildbirthVisible(false);
                setBirthdayVisible(true);
                setOccupationVisible(true);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 4:
                setChildbirthVisible(false);
                setBirthdayVisible(false);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 5:
                setChildbirthVisible(false);
                setBirthdayVisible(false);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(true);
                break;
        }
    }

    private void setChildbirthVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_role_selector_expected_date_childbirth), visible);
        ViewUtils.setVisible(findViewById(R.id.line_role_selector_expected_date_childbirth), visible);
    }

    private void setBirthdayVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_role_selector_birthday), visible);
        ViewUtils.setVisible(findViewById(R.id.line_role_selector_birthday), visible);
    }

    private void setOccupationVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_role_selector_occupation), visible);
        ViewUtils.setVisible(findViewById(R.id.line_role_selector_occupation), visible);
    }

    private void setEverydayGuardianshipTimeVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_role_selector_everyday_guardianship_time), visible);
        ViewUtils.setVisible(findViewById(R.id.line_role_selector_everyday_guardianship_time), visible);
    }

    /**
     * Save needs the role's own fields, a chosen relation and a non-empty family name. Role 4 has
     * no fields of its own.
     */
    private void changeSaveStatus() {
        boolean clickEnable = false;
        if (roleIndex == 1) {
            clickEnable = !TextUtils.isEmpty(childbirthTv.getText());
        } else if (roleIndex == 2) {
            clickEnable = !TextUtils.isEmpty(birthdayTv.getText());
        } else if (roleIndex == 3) {
            // Role 3 needs both a birthday and an occupation.
            clickEnable = !TextUtils.isEmpty(birthdayTv.getText());
            if (clickEnable) {
                clickEnable = !TextUtils.isEmpty(occupationTv.getText());
            }
        } else if (roleIndex == 4) {
            clickEnable = true;
        } else if (roleIndex == 5) {
            clickEnable = !TextUtils.isEmpty(everydayGuardianshipTimeTv.getText());
        }
        if (clickEnable) {
            clickEnable = roleRelation != -1;
        }
        if (clickEnable) {
            clickEnable = !TextUtils.isEmpty(familyNameEt.getText());
        }
        setRightTextClickEnable(clickEnable);
        // Dark text marks Save as active and light grey marks it as disabled.
        if (clickEnable) {
            setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        } else {
            setRightTextColor(AppUtils.getIdColor(R.color.color999999));
        }
    }

    private View buildRoleView(final int position) {
        // Inflated with no parent; RoleAdapter adds the view to the pager when the page is
        // instantiated.
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_role, null);
        ViewUtils.setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edge pages ignore taps; tapping page p centres it by making p - 1 the current
                // item, which matches the p + 1 rule in onPageSelected.
                if (position != 0 && position != roleArray.length - 1) {
                    roleVp.setCurrentItem(position - 1);
                }
            }
        });
        return view;
    }

    private void modifyRoleStatus(View view, int roleIndex) {
        ImageView roleIv = view.findViewById(R.id.iv_adapter_role_container);
        ImageView roleCheckedIv = view.findViewById(R.id.iv_adapter_role_checked);
        // The check mark shows only on the selected page and never on the edge pages at index 0
        // and length - 1.
        ViewUtils.setVisible(roleCheckedIv, roleIndex > 0 && (roleIndex + 1) != roleArray.length && this.roleIndex == roleIndex);
        // The drawable name is role_ plus the role's array entry, edge pages borrow entry 0, and
        // _checked is appended for the selected role; e.g. selected index 2 gives role_ plus entry
        // 2 plus _checked.
        String roleName = "role_" + roleArray[roleIndex > 0 && (roleIndex + 1) != roleArray.length ? roleIndex : 0];
        if (this.roleIndex == roleIndex) {
            roleName += "_checked";
        }
        // A name with no matching drawable gives 0, and the image is then left unchanged.
        int roleResId = AppUtils.getDrawableIdByName(roleName);
        if (roleResId != 0) {
            GlideUtils.loadWithActivity(roleResId, this, roleResId, roleIv);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object data) {
        // Closes the loading dialog and stores the login flag before the next screen opens and
        // this one finishes.
        closeLoadingDialog();
        SpUtils.getInstance().putLoginStatus(true);
        ModifyBabyActivity.open(mContext, 1);
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed; the inputs stay as they are, so Save can be pressed
        // again.
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any picker dialog is shown.
        KeyBoardUtils.hideSoftInput(familyNameEt);
        int id = v.getId();
        if (id == R.id.ll_role_selector_expected_date_childbirth) {
            dateSelectedType = 1;
            mDateSelectedUtils.showDialog(mContext);
        } else if (id == R.id.ll_role_selector_birthday) {
            // Clearing the birthday first disables Save until a new date is picked.
            birthdayTv.setText("");
            changeSaveStatus();
            dateSelectedType = 0;
            Calendar instance = Calendar.getInstance();
            // Calendar months are 0-based, so this sets the picker's start date to January 1 at
            // midnight, sixty years before the current year.
            instance.set(DateUtils.getCurrentCalendar().get(Calendar.YEAR) - 60, 0, 1, 0, 0, 0);
            mDateSelectedUtils.setStartDate(instance.getTimeInMillis());
            mDateSelectedUtils.showDialog(mContext);
        } else if (id == R.id.ll_role_selector_occupation) {
            occupationDialog.show();
        } else if (id == R.id.ll_role_selector_everyday_guardianship_time) {
            guardianshipTimeDialog.show();
        }
    }

    /**
     * Serves the prebuilt views from viewList instead of inflating one per position; destroyItem
     * removes a page from the container, but the view stays in the list for reuse.
     */
    private class RoleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page takes a third of the pager width, so three roles show at once with the
         * selected one in the middle.
         */
        @Override
        public float getPageWidth(int position) {
            return 0.33f;
        }
    }

    /**
     * Scales pages by their distance from the centre slot: the offset is shifted by 0.33 because a
     * centred third-width page has a position of about 0.33, and the scale is 1 - 2·d². For
     * example, the centre page gives d = 0 and a scale of 1, and the left page gives d = 0.33 and
     * a scale of about 0.78.
     */
    static class RolePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = 0.33f;
            position = Math.abs(position - scale);
            scale = 1 - position * position * 2;
            page.setScaleY(scale);
            page.setScaleX(scale);
        }
    }

}
