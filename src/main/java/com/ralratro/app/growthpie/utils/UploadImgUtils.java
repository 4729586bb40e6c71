/*
 * Starts an upload through UploadUtils and reports the outcome to the given view. The raw string
 * reply is parsed with Gson into an UploadBean, and only a bean with code 200 reaches
 * uploadImgSuccess. A reply that parses with another code goes to uploadImgFail with that bean. A
 * parse error or a transport error goes to uploadImgFail with null.
 */
package com.ralratro.app.growthpie.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.http.UploadUtils;
import com.ralratro.app.common.view.IUploadView;

public final class UploadImgUtils {

    private UploadImgUtils() {
    }

    /**
     * Each call returns a fresh instance; the class keeps no state between uploads.
     */
    public static UploadImgUtils getInstance() {
        return new UploadImgUtils();
    }

    public <T extends IUploadView> void upload(final T mView, String uploadFileName, int type, int tag) {

        UploadUtils.getInstance()
                .setOnUploadResultListener(new UploadUtils.OnUploadResultListener() {

                    @Override
                    public void onNext(String value) {

                        String json = value;
                        UploadBean bean;
                        // A JsonParseException leaves bean null, which sends the reply to the
                        // failure branch.
                        try {
                            bean = new Gson().fromJson(json, UploadBean.class);
                        } catch (JsonParseException e) {
                            bean = null;
                        }
                        if (null != mView) {

                            // Example: a reply with code 500 parses fine but still calls
                            // uploadImgFail, passing the parsed bean.
                            if (null != bean && bean.getCode() == 200) {
                                mView.uploadImgSuccess(bean);
                            } else {
                                mView.uploadImgFail(bean);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (null != mView) {
                            mView.uploadImgFail(null);
                        }
                    }
                })
                .upload(mView, uploadFileName, type, tag);
    }
}
