/*
 * Screens each response before the base observer's success path sees it: strings pass straight
 * through, and other objects are checked by reflection for a numeric code. A code of 200 forwards
 * the response to super.onNext. A code of 20001 logs the user out, shows a toast, reports an error
 * to the tag when it is an IView, and opens the login screen. Any other code reads a message by
 * reflection and reports it as an error. The tag given to the constructors decides whether errors
 * go to a view or to this observer's own onError.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.http.BaseObserver;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.utils.LoginUtils;

import java.lang.reflect.Method;

public abstract class BaseTokenObserver<T> extends BaseObserver<T> {

    public BaseTokenObserver(Object tag) {
        super(tag);
    }

    public BaseTokenObserver(Object tag, boolean showToast) {
        super(tag, showToast);
    }

    @Override
    public void onNext(T t) {
        // t must not be null, since its runtime class drives the reflection below.
        Class<?> clazz = t.getClass();
        // String responses carry no code, so they skip every check.
        if (clazz == String.class) {
            super.onNext(t);
        } else {
            // Stays -1 when getCode is absent, throws or returns null, which routes the response
            // to the message branch.
            int code = -1;
            try {
                // getDeclaredMethod finds only methods declared on the runtime class itself, so a
                // getCode inherited from a superclass leaves code at -1.
                Method method = clazz.getDeclaredMethod("getCode");
                code = (Integer) method.invoke(t);
            } catch (Exception e) {
            }
            // Only this branch passes the response on to super.onNext.
            if (code == 200) {
                super.onNext(t);
            } else if (code == 20001) {
                //登录状态过期
                LoginUtils.logout();
                // The toast shows whatever the tag is; the view callback below runs only for an
                // IView tag.
                ToastUtils.show(R.string.login_status_be_overdue);
                if (getTag() != null && getTag() instanceof IView) {
                    IView mView = (IView) getTag();
                    mView.onError(new Throwable(AppUtils.getIdString(R.string.login_status_be_overdue)));
                }
                // Opened from the application instance rather than the view, so it runs even when
                // the tag is not an IView.
                LoginActivity.open(App.getInstance());
            } else {
                try {
                    Method method = clazz.getDeclaredMethod("getMsg");
                    String message = (String) method.invoke(t);
                    // With an IView tag, the message is both toasted and sent to the view.
                    if (getTag() != null && getTag() instanceof IView) {
                        ToastUtils.show(message);
                        IView mView = (IView) getTag();
                        mView.onError(new Throwable(message));
                    } else {
                        // Without an IView tag, the message goes to this observer's own onError
                        // and no toast is shown here.
                        onError(new Throwable(message));
                    }
                } catch (Exception e) {
                    // Reached when getMsg is missing or throws, or when it returns a non-String
                    // that fails the cast; the data_null string then replaces the message.
                    if (getTag() != null && getTag() instanceof IView) {
                        IView mView = (IView) getTag();
                        mView.onError(new Throwable(AppUtils.getIdString(R.string.data_null)));
                    } else {
                        onError(new Throwable(AppUtils.getIdString(R.string.data_null)));
                    }
                }


            }
        }

    }
}
