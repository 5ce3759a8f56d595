/*
 * Request observer that adds its subscription to the page's CompositeDisposable, shows the
 * progress dialog on subscribe and routes each reply by status. Exceptions thrown by
 * onHandleSuccess are caught and reported through onHandleError. Network failures arrive there
 * with code -1, and the default onHandleError shows msg as a toast.
 */
package com.mirilia.sharedpark.retrofit;

import android.app.Dialog;
import android.content.Context;

import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * status 为 1 交给 onHandleSuccess，其余交给 onHandleError
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {
    private final Context context;
    private final Dialog dialog;
    private final CompositeDisposable compositeDisposable;
    /** false 时进度框由页面自己显示和关闭，出错时才关闭 */
    private final boolean showDialog;

    public BaseObserver(Context context, Dialog dialog, CompositeDisposable compositeDisposable) {
        this(context, dialog, compositeDisposable, true);
    }

    public BaseObserver(Context context, Dialog dialog, CompositeDisposable compositeDisposable, boolean showDialog) {
        this.context = context;
        this.dialog = dialog;
        this.compositeDisposable = compositeDisposable;
        this.showDialog = showDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (compositeDisposable != null) {
            // Once registered, disposing the page's CompositeDisposable cancels the request and
            // stops these callbacks.
            compositeDisposable.add(d);
        }
        // The isShowing check lets several requests share one dialog without showing it a second
        // time.
        if (showDialog && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onNext(BaseEntity<T> value) {
        if (value.getStatus() == 1) {
            try {
                onHandleSuccess(value.getData());
            } catch (Exception e) {
                MyLog.e(BaseObserver.class, "onHandleSuccess: " + e);
                // The status passed is still 1, so an override can tell a processing failure from
                // a server error status.
                onHandleError(value.getStatus(), "数据处理出错");
            }
        } else {
            onHandleError(value.getStatus(), value.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        MyLog.e(BaseObserver.class, "onError: " + e);
        // The dialog is closed here even when showDialog is false.
        dismiss();
        onHandleError(-1, "网络连接失败，请检查网络");
    }

    @Override
    public void onComplete() {
        if (showDialog) {
            // Retrofit's observable completes after its single reply, so the dialog closes after
            // both success and error statuses.
            dismiss();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract void onHandleSuccess(T t) throws Exception;

    public void onHandleError(int code, String msg) {
        MyToast.show(context, msg);
    }
}
