/*
 * Full-screen, dimmed image viewer that pages through a list of image URLs with zoomable photo
 * views and can offer a download for each image. Callers go through createFactory or Builder,
 * which construct the dialog and then pass in the list, the starting page and the download flag.
 * ImgAdapter builds each page from imgList and isShowDownload as they stand when that page is
 * created. A download tap checks storage permission before handing the URL to DCIMDownloadService,
 * and tapping an image dismisses the dialog.
 */
package com.ralratro.app.growthpie.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.PhotoViewPager;
import com.ralratro.app.common.widget.photoview.OnPhotoTapListener;
import com.ralratro.app.common.widget.photoview.PhotoView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.service.DCIMDownloadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//查看大图的弹窗
public class ViewBigImgDialog extends BaseDialog {

    /**
     * Created in initView and reused; setImgList notifies it so the pager rebuilds its pages.
     */
    private ImgAdapter imgAdapter;

    private List<String> imgList = new ArrayList<>();


    private boolean isShowDownload = false;


    /**
     * The varargs form wraps the URLs with Arrays.asList, so the resulting list is fixed-size and
     * backed by the given array.
     */
    public static ViewBigImgDialog createFactory(Context context, int index, boolean isShowDownload, String... dataBeans) {
        return createFactory(context, index, Arrays.asList(dataBeans), isShowDownload);
    }


    /**
     * Download stays off here because the Builder default is false.
     */
    public static ViewBigImgDialog createFactory(Context context, int index, ArrayList<String> dataBeans) {
        return new Builder().setIndex(index).setDataBeans(dataBeans).create(context);
    }

    public static ViewBigImgDialog createFactory(Context context, int index, List<String> dataBeans, boolean isShowDownload) {
        return new Builder().setIndex(index).setDataBeans(dataBeans).setShowDownload(isShowDownload).create(context);
    }

    @Override
    protected void initView() {
        PhotoViewPager viewpager = findViewById(R.id.vp_dialog_baby_album_img);

        imgAdapter = new ImgAdapter();
        viewpager.setAdapter(imgAdapter);
    }

    /**
     * Stores the given list reference rather than a copy, and needs imgAdapter from initView to
     * exist. A null list is allowed and shows no pages.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * The jump is immediate, with no scroll animation.
     */
    public void setCurrentIndex(int currentIndex) {
        PhotoViewPager viewpager = findViewById(R.id.vp_dialog_baby_album_img);
        viewpager.setCurrentItem(currentIndex, false);
    }

    /**
     * This only affects pages instantiated after the call, since each page reads the flag once
     * when it is built.
     */
    public void setShowDownload(boolean showDownload) {
        isShowDownload = showDownload;
    }

    @Override
    public float getDimAmount() {
        // Darkens the backdrop behind the images with a dim amount of 0.8.
        return 0.8F;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_baby_album_img;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    private class ImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list, as from a Builder that never received data, yields zero pages instead
            // of a NullPointerException.
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_baby_album_img,
                    null);

            PhotoView imageView = rootView.findViewById(R.id.iv_adapter_baby_album_img);
            imageView.setScaleMode(257);
            imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    dismiss();
                }
            });
            // Loads the URL at this page's position into this page's PhotoView, passing the owner
            // activity to GlideUtils.
            GlideUtils.loadWithActivity(imgList.get(position), getOwnerActivity(), imageView);

            // The visibility here and the listener below both follow the same flag: when it is
            // false the icon is hidden and no click listener is attached.
            ViewUtils.setVisible(rootView.findViewById(R.id.iv_adapter_baby_album_img_download), isShowDownload);

            if (isShowDownload) {
                ViewUtils.setOnClickListener(rootView.findViewById(R.id.iv_adapter_baby_album_img_download),
                        v -> {
                            // Without write storage permission the permission is requested first,
                            // and the download runs only on grant; a denial ends silently.
                            // position is captured from this page, so the download targets the
                            // image the icon sits on.
                            if (!permissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                permissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                                    @Override
                                    public void onGranted() {
                                        downloadFile(position);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {

                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            } else {
                                downloadFile(position);
                            }
                        });
            }


            // Returning the page view itself as the key object is what lets isViewFromObject
            // compare by identity and destroyItem remove it with a cast.
            container.addView(rootView);

            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    private PermissionUtils permissionUtils = new PermissionUtils();

    /**
     * Sends the image URL for this position to DCIMDownloadService under the "url" extra and
     * leaves the saving to that service.
     */
    private void downloadFile(int position) {
        Intent intent = new Intent(getContext(), DCIMDownloadService.class);
        intent.putExtra("url", imgList.get(position));
        getContext().startService(intent);
    }

    /**
     * Collects the start index, URL list and download flag. create applies the list before the
     * index, so the pager already has pages to move to, and sets the flag last.
     */
    public static class Builder {

        /**
         * Starts on the first image when setIndex is never called.
         */
        private int index = 0;
        private List<String> dataBeans;
        private boolean isShowDownload = false;

        public Builder setIndex(int index) {

            this.index = index;
            return this;
        }


        public Builder setDataBeans(List<String> dataBeans) {
            this.dataBeans = dataBeans;
            return this;
        }

        public Builder setShowDownload(boolean showDownload) {
            isShowDownload = showDownload;
            return this;
        }


        public ViewBigImgDialog create(Context context) {
            ViewBigImgDialog viewBigImgDialog = new ViewBigImgDialog();
            viewBigImgDialog.setImgList(dataBeans);
            viewBigImgDialog.setCurrentIndex(index);
            viewBigImgDialog.setShowDownload(isShowDownload);
            return viewBigImgDialog;
        }
    }
}
