/*
 * Android screen for adding or editing one growth record: time, height, weight, head
 * circumference, BMI, a description and up to nine images. open() starts it for a result, and
 * initEditData switches to edit mode when an item extra is present. Saving is a chain of calls.
 * The save click scans descImgList; from the first image without an http URL, images are uploaded
 * one at a time through the presenter. Each uploadImgSuccess starts the next upload and finally
 * the add or edit request. The fields uploadIndex, imagesBuilder and descImgList carry the state
 * along that chain, and onSuccess turns the presenter's reply into an activity result before
 * finishing.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.GrowthDevelopmentPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生长发育新增、修改
 */
public class GrowthDevelopmentActivity extends BaseActivity<BabyTaskModel, IBabyPotbelliedRecordView,
        GrowthDevelopmentPresenter> implements IBabyPotbelliedRecordView {

    /**
     * Request codes passed to startActivityForResult, so the caller's onActivityResult can tell a
     * new record from an edited one.
     */
    public static final int ACTION_ADD = 0x103;
    public static final int ACTION_EDIT = 0x102;

    /**
     * Add mode: position -1 and no item, so no item extra is written and ACTION_ADD is used.
     */
    public static void open(Activity activity) {
        open(activity, -1, null);
    }

    /**
     * @param activity
     * @param position 当为添加时 position = -1
     * @param item     当为添加时 item = null
     */
    public static void open(Activity activity, int position, GrowthDevelopmentCountBean.DataBean.ListBean item) {
        Intent intent = new Intent(activity, GrowthDevelopmentActivity.class);
        // The position is echoed back unchanged in onSuccess, so the caller can find which list
        // row to update.
        intent.putExtra("position", position);
        if (item != null) {
            intent.putExtra("item", item);
            activity.startActivityForResult(intent, ACTION_EDIT);
        } else {
            activity.startActivityForResult(intent, ACTION_ADD);
        }
    }

    private TextView timeTv;
    private EditText heightEt;
    private EditText weightEt;
    private EditText headEt;
    private EditText bmiEt;
    private EditText descEt;
    private TextView saveTv;
    private FeedBreastTimeSelectedDialog timeSelectedDialog;
    private EditImageAdapter<GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean> descImageAdapter;
    /**
     * The images currently shown, in order; the adapter, the upload chain and the edited item
     * returned to the caller all read this same list.
     */
    private List<GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean> descImgList;
    private ImageSelectorHelper mImageHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the image helper, because picked images arrive only through
        // this callback.
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_development;
    }

    /**
     * Index of the image currently being uploaded, or -1 when no upload is running; the save
     * handler only sets it when it finds an image to upload, so the failure paths must reset it.
     */
    private int uploadIndex = -1;
    /**
     * Comma-separated server ids of the images, built up across the save scan and the upload
     * callbacks.
     */
    private StringBuilder imagesBuilder;
    /**
     * Record being edited; null in add mode, and every add-versus-edit branch in the class tests
     * it.
     */
    private GrowthDevelopmentCountBean.DataBean.ListBean item;

    @Override
    protected void init() {
        descImgList = new ArrayList<>();
        imagesBuilder = new StringBuilder();
        setMidTitle(R.string.growth_development);
        setRightImageResource(R.drawable.temperature_account);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrowthDevelopmentCountActivity.open(mContext);
            }
        });
        mImageHelper = ImageSelectorHelper.newInstance(this).
                setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
                    @Override
                    public void onSelect(List<ImageSelectBean> imageList) {
                        covertImg(imageList);
                    }
                });
        timeTv = findViewById(R.id.tv_growth_development_time);
        heightEt = findViewById(R.id.tv_growth_development_height);
        weightEt = findViewById(R.id.tv_growth_development_weight);
        headEt = findViewById(R.id.tv_growth_development_head);
        bmiEt = findViewById(R.id.tv_growth_development_bmi);
        descEt = findViewById(R.id.et_growth_development_desc);
        descImageAdapter = new EditImageAdapter();
        BaseQuickRecyclerView imageRv = findViewById(R.id.rv_growth_development_desc);
        imageRv.setAdapter(descImageAdapter);
        descImageAdapter.setShowSelectSymptom(false);
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Limits one pick so the total stays at nine, e.g. with 3 images already present
                // only 6 more can be chosen.
                mImageHelper.selectImage(9 - descImgList.size(), null);
            }
        });
        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean>() {
            @Override
            public void onDelete(int position, GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean item) {
                // Removing the same bean from the backing list keeps the later save and upload
                // steps in step with what the adapter shows.
                descImgList.remove(item);
            }
        });
        saveTv = findViewById(R.id.tv_growth_development_save);

        timeSelectedDialog = new FeedBreastTimeSelectedDialog(mContext, R.string.time);
        timeSelectedDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                // The dialog gives strings such as "3月5日", "8时" and "7分"; after stripping the
                // suffixes they become "<current year>-03-05 08:07". The year always comes from
                // the current calendar.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String monthAndDay[] = date.split("月");
                int month = Integer.parseInt(monthAndDay[0]);
                int day = Integer.parseInt(monthAndDay[1].replace("日", ""));
                int hourInt = Integer.parseInt(hour.replace("时", ""));
                int minuteInt = Integer.parseInt(minute.replace("分", ""));
                timeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, hourInt, minuteInt));
                changeSaveStatus();
            }
        });
        // Must run after the dialog and adapter are created, because edit mode calls
        // timeSelectedDialog.setDate and descImageAdapter.update.
        initEditData();
        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectedDialog.show();
            }
        });
        // One shared watcher re-checks the save button whenever any required numeric field
        // changes.
        heightEt.addTextChangedListener(mTxtChangeWatcher);
        weightEt.addTextChangedListener(mTxtChangeWatcher);
        headEt.addTextChangedListener(mTxtChangeWatcher);
        bmiEt.addTextChangedListener(mTxtChangeWatcher);

        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Cleared so ids from an earlier, failed save attempt are not sent again.
                imagesBuilder.setLength(0);
                for (int i = 0; i < descImgList.size(); i++) {
                    GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean itemImg = descImgList.get(i);
                    // Images with an http URL are treated as already on the server and only their
                    // ids are collected. The first local image stops the scan, and it and every
                    // later image are then uploaded in turn by uploadImgSuccess.
                    if (!itemImg.getImageUrl().startsWith("http")) {
                        uploadIndex = i;
                        break;
                    } else {
                        imagesBuilder.append(itemImg.getId()).append(",");
                    }
                }
                // Only the first upload is started here; the rest of the save continues in
                // uploadImgSuccess or, on failure, ends in uploadImgFail or onError.
                if (uploadIndex != -1) {
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    // Drops the trailing separator, e.g. "12,15," becomes "12,15".
                    if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) == ',') {
                        imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                    }
                    if (item != null) {
                        presenter.editGrowthDevelopment(
                                item.getDevelopmentId(),
                                heightEt.getText().toString(),
                                weightEt.getText().toString(),
                                headEt.getText().toString(),
                                bmiEt.getText().toString(), timeTv.getText().toString(),
                                descEt.getText().toString(), imagesBuilder.toString());
                    } else {
                        // The add request here is sent with null for the images argument, unlike
                        // the edit request above.
                        presenter.addGrowthDevelopment(Constants.STUID, Constants.SCHOOLTYPE,
                                heightEt.getText().toString(),
                                weightEt.getText().toString(),
                                headEt.getText().toString(),
                                bmiEt.getText().toString(), timeTv.getText().toString(),
                                descEt.getText().toString(), null);
                    }
                }
            }
        });
    }

    private void covertImg(final List<ImageSelectBean> imageList) {
        // Wraps each picked image in an ImageBean on an io thread, and toList gathers them into
        // one list so the adapter is updated once per pick.
        Observable.fromIterable(imageList).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Function<ImageSelectBean, GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean>() {
                    @Override
                    public GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean apply(ImageSelectBean imageSelectBean) throws Exception {
                        GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean imageBean = new GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean();
                        imageBean.setImage(imageSelectBean.getImageUrl());
                        return imageBean;
                    }
                }).toList().subscribe(new Consumer<List<GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean>>() {
            @Override
            public void accept(final List<GrowthDevelopmentCountBean.DataBean.ListBean.ImageBean> imageBeans) throws Exception {
                // The subscriber runs on an io thread, so the list and adapter changes are posted
                // to the UI thread through a view.
                timeTv.post(new Runnable() {
                    @Override
                    public void run() {
                        descImgList.addAll(imageBeans);
                        descImageAdapter.update(descImgList);
                    }
                });
            }
        });
    }

    private void initEditData() {
        // The presence of this extra is what puts the whole screen into edit mode.
        item = getIntent().getParcelableExtra("item");
        if (item != null) {
            // Joined with one space, matching the "date time" shape that onSuccess later splits on
            // a space.
            String time = item.getRecord_date() + " " + item.getRecord_time();
            timeTv.setText(time);
            timeSelectedDialog.setDate(time);
            heightEt.setText(item.getHeight());
            weightEt.setText(item.getWeight());
            headEt.setText(item.getHead_circumference());
            bmiEt.setText(item.getBmi());
            descEt.setText(item.getDescribe());
            descImgList.addAll(item.getImage());
            descImageAdapter.update(descImgList);
            changeSaveStatus();
            // The delete button is only shown and wired in edit mode, since deleting needs the
            // record's development id.
            ViewUtils.setVisible(findViewById(R.id.tv_growth_development_delete), true);
            ViewUtils.setOnClickListener(findViewById(R.id.tv_growth_development_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    presenter.deleteGrowthDevelopment(item.getDevelopmentId());
                }
            });
        }
    }

    /**
     * Enables saving only when time, height, weight, head circumference and BMI are all non-empty;
     * the description and images are optional.
     */
    private void changeSaveStatus() {
        boolean enable = true;
        if (enable) {
            enable = !TextUtils.isEmpty(timeTv.getText());
        }
        if (enable) {
            enable = !TextUtils.isEmpty(heightEt.getText());
        }
        if (enable) {
            enable = !TextUtils.isEmpty(weightEt.getText());
        }
        if (enable) {
            enable = !TextUtils.isEmpty(headEt.getText());
        }
        if (enable) {
            enable = !TextUtils.isEmpty(bmiEt.getText());
        }
        if (enable) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
        // Disabling the view blocks the save click itself, not just its look.
        saveTv.setEnabled(enable);
    }

    /**
     * onTextChanged is the only callback used; it re-checks the button on every edit of the four
     * fields.
     */
    private TextWatcher mTxtChangeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeSaveStatus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    @Override
    public void uploadImgFail(UploadBean uploadBean) {
        // Resetting ends the upload chain so the next save scan starts from scratch; the loading
        // dialog is closed and the screen stays open.
        uploadIndex = -1;
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onSuccess(Object t) {
        // A SignInSuccessBean only triggers a toast when its cultivation value is non-zero; no
        // result is set, but the screen still finishes below.
        if (t instanceof SignInSuccessBean) {
            int value = ((SignInSuccessBean) t).getData().getCultivationValue();
            if (value != 0) {
                ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + value);
            }
        } else {
            // Any other payload is read as an Integer flag. Flag 1 returns the action and position
            // only. Flag 2 also returns the item rebuilt from the fields. A flag of 0 or less
            // finishes without setting a result.
            int flag = (Integer) t;
            if (flag > 0) {
                Intent intent = new Intent();
                if (flag == 1) {
                    intent.putExtra("action", 1);
                    intent.putExtra("position", getIntent().getIntExtra("position", -1));
                    setResult(Activity.RESULT_OK, intent);
                } else if (flag == 2) {
                    intent.putExtra("action", 2);
                    intent.putExtra("position", getIntent().getIntExtra("position", -1));
                    String time = timeTv.getText().toString();
                    // The time text has the "yyyy-MM-dd HH:mm" shape written by the picker or by
                    // initEditData, so part 0 is the date and part 1 the time.
                    item.setRecord_time(time.split(" ")[1]);
                    item.setRecord_date(time.split(" ")[0]);
                    item.setHeight(heightEt.getText().toString());
                    item.setWeight(weightEt.getText().toString());
                    item.setHead_circumference(headEt.getText().toString());
                    item.setBmi(bmiEt.getText().toString());
                    item.setDescribe(descEt.getText().toString());
                    // The item takes this same list object, including the ids and files filled in
                    // by the upload chain, so the caller gets the images as stored on the server.
                    item.setImage(descImgList);
                    item.setImageCount(descImgList.size());
                    intent.putExtra("item", item);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
        closeLoadingDialog();
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // Same reset as a failed upload, so an add, edit or delete error leaves the screen open
        // for another try.
        uploadIndex = -1;
        closeLoadingDialog();
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {
        // A missing data block or an id of 0 counts as a failed upload and goes through
        // uploadImgFail.
        if (uploadBean.getData() != null && uploadBean.getData().getAvatorId() != 0) {
            // Adds a separator when the builder already holds ids that do not end in a comma.
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            imagesBuilder.append(uploadBean.getData().getAvatorId()).append(",");
            // Writes the returned id and file back onto the bean, so the list sent back to the
            // caller matches the server.
            descImgList.get(uploadIndex).setId(uploadBean.getData().getAvatorId());
            descImgList.get(uploadIndex).setImage(uploadBean.getData().getFile());
            uploadIndex++;
            // Worked example with three images where the first is already on the server with id 7.
            // The scan leaves "7," and uploadIndex 1. Uploads returning 20 and 21 give "7,20,21,"
            // and uploadIndex 3, which equals the size, so the trailing comma is dropped and
            // "7,20,21" is submitted.
            if (uploadIndex == descImgList.size()) {
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                if (item != null) {
                    presenter.editGrowthDevelopment(
                            item.getDevelopmentId(),
                            heightEt.getText().toString(),
                            weightEt.getText().toString(),
                            headEt.getText().toString(),
                            bmiEt.getText().toString(), timeTv.getText().toString(),
                            descEt.getText().toString(), imagesBuilder.toString());
                } else {
                    presenter.addGrowthDevelopment(Constants.STUID, Constants.SCHOOLTYPE,
                            heightEt.getText().toString(),
                            weightEt.getText().toString(),
                            headEt.getText().toString(),
                            bmiEt.getText().toString(), timeTv.getText().toString(),
                            descEt.getText().toString(), imagesBuilder.toString());
                }
            } else {
                // Continues the chain with the next index; each upload starts only after the
                // previous one has succeeded.
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(uploadBean);
        }
    }

    /**
     * Nothing to do here; finishing happens in onSuccess and cleanup in the error callbacks.
     */
    @Override
    public void onComplete() {

    }
}
