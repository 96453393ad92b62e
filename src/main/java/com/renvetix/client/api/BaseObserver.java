/*
 * Rx observer for API calls that unwraps the server's JSON envelope and turns its status codes
 * into user messages. Each emitted ResponseBody is read as text and parsed. Status "2000" passes
 * the "result" field to the subclass's onSuccess, and any other status goes to handleStatusError.
 * Reading and parsing failures, and exceptions thrown by onSuccess, are routed into onError. An
 * optional loading dialog is shown in onSubscribe and dismissed in onComplete or onError,
 * whichever comes first.
 */
package com.renvetix.client.api;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.renvetix.via.R;
import com.renvetix.y.app.App;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * class desc：统一处理接口返回的状态码
 */
public abstract class BaseObserver implements Observer {

    private Context context;
    private boolean isShowProgress;
    private Dialog progressDialog;

    protected BaseObserver(Context context, boolean showProgress) {
        // Only the application context is kept for strings and toasts, while the dialog below is
        // built from the caller's context because it has to attach to a window.
        this.context = context.getApplicationContext();
        isShowProgress = showProgress;
        if(isShowProgress){
            progressDialog = DialogUtils.createLoadingDialog(context,"");
        }
    }

    protected abstract void onSuccess(String response);

    /**
     * For a body of {"status":"2000","result":"ok"}, onSuccess receives "ok". A missing "status"
     * or "result" key throws JSONException, which the catch routes into onError.
     */
    public void onResponse(ResponseBody responseBody) {
        try {
            String res = responseBody.string();
            LogUtils.d("BaseObserver", "onNext:" + res);
            JSONObject response = new JSONObject(res);
            String status = response.getString("status");
            if (status.equals("2000")) {
                onSuccess(response.getString("result"));
            } else {
                handleStatusError(status);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Codes with no case here ("0", "5001", "5007", "1003" and any unknown code) show nothing.
     * Subclasses can override this to handle a code themselves.
     */
    protected void handleStatusError(String status){
        switch (status){
            case "0":
                break;
            case "2001":
                ToastUtils.show(context.getString(R.string.code_error));
                break;
            case "3001":
                ToastUtils.show(context.getString(R.string.login_fail_again_login));
                // For "3001", stored users and the in-memory user are cleared, and every activity
                // tracked by AppManager is then finished.
                App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                App.getInstance().setUserBean(null);
                AppManager.getInstance().finishAllActivity();
                break;
            case "5002":
                ToastUtils.show(context.getString(R.string.repeat_authorization));
                break;
            case "4002":
                ToastUtils.show(context.getString(R.string.user_info_not_exist));
                break;
            case "5005":
                ToastUtils.show(context.getString(R.string.lock_name_same));
                break;
            case "5003":
                ToastUtils.show(context.getString(R.string.no_device_access));
                break;
            case "4004":
                ToastUtils.show(context.getString(R.string.account_exist));
                break;
            case "7001":
                ToastUtils.show(context.getString(R.string.not_use_email_code));
                break;
            case "8000":
                ToastUtils.show(context.getString(R.string.account_pwd_error));
                break;
            case "1002":
                ToastUtils.show(context.getString(R.string.code_send_fail));
                break;
            case "4003":
                ToastUtils.show(context.getString(R.string.has_been_firend));
                break;
            case "4000":
                ToastUtils.show(R.string.sent_success);
                break;
            case "5001":

                break;
            case "5007":

                break;
            case "1003":

                break;
        }

    }

    @Override
    public void onComplete() {
        // Nulling the dialog after dismissing it means a later onError finds nothing left to
        // dismiss.
        Log.d("BaseObserver", "onComplete");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseObserver", "onError:" + e.toString());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onNext(Object responseBody) {
        // Every emitted item must be a ResponseBody. The cast happens before onResponse's try
        // block, so any other type throws back into the Rx chain instead of reaching onError.
        onResponse((ResponseBody) responseBody);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // onSubscribe runs before any onNext, so the dialog is on screen before the response is
        // handled.
        if(isShowProgress){
            progressDialog.show();
        }
    }
}
