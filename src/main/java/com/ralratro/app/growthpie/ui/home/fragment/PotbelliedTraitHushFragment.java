/*
 * Records one stool entry for a baby and submits it through the presenter. The entry holds two
 * six-item color pickers, a radio group for consistency, a free-text description and up to nine
 * pictures. The save button is enabled only while a time string is set; that string comes from the
 * arguments first and from PotbelliedSwapTimeEvent afterwards. On save, pictures are uploaded one
 * at a time: each uploadImgSuccess adds the returned id and starts the next upload, and after the
 * last one addFeces is sent with the comma-joined ids. With no pictures, addFeces is sent straight
 * away, and onSuccess finishes the activity when the isExitActivity argument is true.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HushColorBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.event.PotbelliedSwapTimeEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.adapter.HushColorAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyPotbelliedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大便形态.
 *
 */
public class PotbelliedTraitHushFragment extends BaseFragment<BabyTaskModel, IBabyPotbelliedRecordView,
        BabyPotbelliedRecordPresenter> implements IBabyPotbelliedRecordView, IFeedRecordBaby {

    private EditText descEt;
    private TextView saveTv;
    private HushColorAdapter hushColorAdapter;

    /**
     * The time sent to the presenter; an empty or null value keeps the save button disabled.
     */
    private String time;

    private RadioGroup potbelliedMenuRg;

    /**
     * Second color list, whose clicks also swap the preview drawable in potbelliedColorIv.
     */
    private HushColorAdapter potbelliedColorAdapter;
    private ImageView potbelliedColorIv;
    /**
     * Indexed by adapter position in potbelliedColorAdapter, so its order and count must match the
     * six beans added in onLazyLoad; a seventh bean would index past the end.
     */
    private final int[] colorDrawableIds = {R.drawable.potbellied_grey, R.drawable.potbellied_green,
            R.drawable.potbellied_yellow, R.drawable.potbellied_brown, R.drawable.potbellied_black,
            R.drawable.potbellied_red};

    private EditImageAdapter<ImageSelectBean> descImageAdapter;
    /**
     * Backing list of chosen pictures; it is passed back to the selector so earlier picks stay
     * selected, replaced as a whole on each selection, and shrunk by the delete listener.
     */
    private final List<ImageSelectBean> descImgList = new ArrayList<>();
    private ImageSelectorHelper mImageHelper;

    /**
     * Index of the picture whose upload is in flight; it equals descImgList.size() once every
     * picture has been uploaded.
     */
    private int uploadIndex = 0;
    /**
     * Collects uploaded ids, each followed by a comma; the trailing comma is cut before the ids
     * are sent.
     */
    private final StringBuilder imagesBuilder = new StringBuilder();

    public static PotbelliedTraitHushFragment newInstance(int studentId, int schoolType, String time) {
        // Defaults needFinish to true, so a successful save closes the host activity.
        return newInstance(studentId, schoolType, time, true);
    }

    public static PotbelliedTraitHushFragment newInstance(int studentId, int schoolType, String time, boolean needFinish) {
        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        args.putInt("schoolType", schoolType);
        args.putString("time", time);
        // Read back in onSuccess to decide whether to finish the activity.
        args.putBoolean("isExitActivity", needFinish);
        PotbelliedTraitHushFragment fragment = new PotbelliedTraitHushFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so time events are delivered for the whole life
        // of the fragment instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapTime(PotbelliedSwapTimeEvent event) {
        // Fields are not zero-padded, so month 3, hour 9 and minute 7 come out as 3, 9 and 7.
        time = String.format("%d-%d-%d %d:%d", event.getYear(), event.getMonth(), event.getDay(),
                event.getHour(), event.getMinute());
        presenter.setTime(time);
        // Any non-empty string enables the save button.
        changeSaveStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper reports picks through the OnImageSelectListener set up in onLazyLoad.
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initWidget() {
        // Arguments seed the presenter; getBaby can overwrite these two values later.
        presenter.setStudentId(getArguments().getInt("studentId"));
        presenter.setSchoolType(getArguments().getInt("schoolType"));
        time = getArguments().getString("time");
        presenter.setTime(time);

        descEt = findViewById(R.id.et_potbellied_trait_hush_desc);
        saveTv = findViewById(R.id.tv_potbellied_trait_hush_save);
        // Must run after saveTv is looked up on the line above, since it styles that view.
        changeSaveStatus();

        BaseQuickRecyclerView hushColorRv = findViewById(R.id.rv_potbellied_trait_hush_color);
        hushColorRv.setAdapter(hushColorAdapter = new HushColorAdapter());

        // The array needs at least six entries, because indexes 0 to 5 are read below.
        String[] hushDesc = AppUtils.getIdArray(R.array.hush_color);

        // The first constructor value, 1 to 6, is the id that getSelectedId reports and addFeces
        // sends.
        hushColorAdapter.add(new HushColorBean(1, R.drawable.shape_oval_ffffff_stroke_dp1_ebebeb, hushDesc[0]));
        hushColorAdapter.add(new HushColorBean(2, R.drawable.shape_oval_fff4f4, hushDesc[1]));
        hushColorAdapter.add(new HushColorBean(3, R.drawable.shape_oval_fff4ba, hushDesc[2]));
        hushColorAdapter.add(new HushColorBean(4, R.drawable.shape_oval_fcb935, hushDesc[3]));
        hushColorAdapter.add(new HushColorBean(5, R.drawable.shape_oval_855656, hushDesc[4]));
        hushColorAdapter.add(new HushColorBean(6, R.drawable.shape_oval_ee4141, hushDesc[5]));

        hushColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HushColorBean>() {
            @Override
            public void onItemClick(View view, HushColorBean item, int position) {
                hushColorAdapter.setSelectedIndex(position);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Builds the rest of the form: image picker, consistency group, second color list and the
        // picture grid with its save handler.
        mImageHelper = ImageSelectorHelper.newInstance(this).setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
            @Override
            public void onSelect(List<ImageSelectBean> mSelectList) {
                descImgList.clear();
                descImgList.addAll(mSelectList);
                descImageAdapter.update(mSelectList);
            }
        });

        potbelliedMenuRg = findViewById(R.id.rg_potbellied_trait_hush_menu);
        // Pre-checks the third button, so liquid is sent as 3 unless the user picks another.
        RadioButton menuBtn = (RadioButton) potbelliedMenuRg.getChildAt(2);
        menuBtn.setChecked(true);
        String[] potbelliedColors = AppUtils.getIdArray(R.array.potbellied_trait_color);
        potbelliedColorIv = findViewById(R.id.iv_potbellied_trait_hush_color);

        BaseQuickRecyclerView potbelliedColorRv = findViewById(R.id.rv_potbellied_trait_hush_potbellied_color);
        potbelliedColorRv.setAdapter(potbelliedColorAdapter = new HushColorAdapter());
        potbelliedColorAdapter.add(new HushColorBean(1, R.drawable.shape_oval_f4f4f4, potbelliedColors[0]));
        potbelliedColorAdapter.add(new HushColorBean(2, R.drawable.shape_oval_05720e, potbelliedColors[1]));
        potbelliedColorAdapter.add(new HushColorBean(3, R.drawable.shape_oval_fcb935, potbelliedColors[2]));
        potbelliedColorAdapter.add(new HushColorBean(4, R.drawable.shape_oval_855656, potbelliedColors[3]));
        potbelliedColorAdapter.add(new HushColorBean(5, R.drawable.shape_oval_333333, potbelliedColors[4]));
        potbelliedColorAdapter.add(new HushColorBean(6, R.drawable.shape_oval_ee4141, potbelliedColors[5]));
        // The preview starts on the third drawable, before any color is clicked.
        potbelliedColorIv.setImageResource(colorDrawableIds[2]);

        potbelliedColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HushColorBean>() {
            @Override
            public void onItemClick(View view, HushColorBean item, int position) {
                potbelliedColorAdapter.setSelectedIndex(position);
                // Position 0 to 5 picks the matching preview drawable.
                potbelliedColorIv.setImageResource(colorDrawableIds[position]);
            }
        });

        BaseQuickRecyclerView descImageRv = findViewById(R.id.rv_potbellied_trait_hush_desc);
        descImageRv.setAdapter(descImageAdapter = new EditImageAdapter<>());

        descImageAdapter.setShowSelectSymptom(false);
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Caps the selection at nine and passes the current list so the picker can show
                // what is already chosen.
                mImageHelper.selectImage(9, descImgList);
            }
        });

        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean imageSelectBean) {
                // Removes by object equality, keeping descImgList in step with the grid.
                descImgList.remove(imageSelectBean);
            }
        });

        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                if (descImgList.size() > 0) {
                    // Reset on every click, so a retry after a failed upload starts again from the
                    // first picture with no leftover ids.
                    uploadIndex = 0;
                    imagesBuilder.setLength(0);
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    // liquid is the 1-based child index of the checked button within the group,
                    // not its view id, as the 大便 tab sends it.
                    int liquid = potbelliedMenuRg.indexOfChild(findViewById(potbelliedMenuRg.getCheckedRadioButtonId())) + 1;
                    // Passes null for the images because nothing was uploaded.
                    presenter.addFeces(3, hushColorAdapter.getSelectedId(), liquid,
                            potbelliedColorAdapter.getSelectedId(), null, descEt.getText().toString());
                }
            }
        });
    }

    /**
     * The button's look and its enabled state both follow one rule: whether time is non-empty.
     */
    private void changeSaveStatus() {
        boolean canSave = !TextUtils.isEmpty(time);
        if (canSave) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
        saveTv.setEnabled(canSave);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_potbellied_trait_hush;
    }

    @Override
    public void onSuccess(Object o) {
        // Closes the dialog opened by the save click, whichever path led to addFeces.
        closeLoadingDialog();
        boolean isExitActivity = getArguments().getBoolean("isExitActivity");
        if (isExitActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // If data is null or the id is 0, it is handled as an upload failure.
        if (uploadBean.getData() != null && uploadBean.getData().getAvatorId() != 0) {
            // Adds a separator only if the builder does not already end in one; the append below
            // always leaves a trailing comma.
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            imagesBuilder.append(uploadBean.getData().getAvatorId()).append(",");
            ++uploadIndex;
            // Example: ids 11 and 12 build "11," and then "11,12,", and the cut leaves "11,12" for
            // addFeces.
            if (uploadIndex == descImgList.size()) {
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                int liquid = potbelliedMenuRg.indexOfChild(findViewById(potbelliedMenuRg.getCheckedRadioButtonId())) + 1;
                presenter.addFeces(3, hushColorAdapter.getSelectedId(), liquid,
                        potbelliedColorAdapter.getSelectedId(), imagesBuilder.toString(), descEt.getText().toString());
            } else {
                // Uploads run one after another; the next starts only after the previous one has
                // returned an id.
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            // A missing id goes down the same path as a failed upload.
            uploadImgFail(uploadBean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        // Only the index is reset here; the id builder is cleared on the next save click.
        uploadIndex = 0;
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Closes the dialog so the user can press save again.
        uploadIndex = 0;
        closeLoadingDialog();
    }

    @Override
    public IBabyPotbelliedRecordView createView() {
        return this;
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean userInfoBean) {
        // Overrides the student id and school type taken from the arguments, leaving time as it
        // is.
        presenter.setStudentId(userInfoBean.getId());
        presenter.setSchoolType(userInfoBean.getSchool_type());
    }
}
