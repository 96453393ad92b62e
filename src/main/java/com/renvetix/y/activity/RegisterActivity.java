/*
 * Turns ForgetActivity's flow into sign-up by overriding four steps: the title, the account check,
 * the account validator and the final request. checkAccountAndSendCode goes on only when the
 * server answers 4002. It then disables the code button and requests runtime permissions with code
 * 100, and the flow continues in the permission callbacks. resetPassword posts account, password
 * and code to register and signs in with loginWithCode on success.
 */
package com.renvetix.y.activity;

import com.fitsleep.sunshinelibrary.utils.ValidatorUtils;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.via.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * register: the steps of ForgetActivity, but the account is an email, as LoginActivity takes it,
 * and must be free (checkAccount 4002; 4004 gets BaseObserver's "already registered");
 * register sets the password.
 */
public class RegisterActivity extends ForgetActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarText.setText(getString(R.string.register));
        signIn.setText(R.string.register);
    }

    @Override
    protected void checkAccountAndSendCode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", account);
            // A success reply does nothing here; for sign-up, only the 4002 error moves the flow
            // forward.
            ApiClient.getApiService().checkAccount(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                }

                @Override
                protected void handleStatusError(String error) {
                    // Any other status goes to BaseObserver's default handling and ends the flow
                    // here.
                    if (!error.equals("4002")) {
                        super.handleStatusError(error);
                        return;
                    }
                    // Disabling the code button keeps the request from being started twice.
                    btCode.setFocusable(false);
                    btCode.setClickable(false);
                    // Code 100 identifies this request in onPermissionGranted or
                    // onPermissionDenied; if all four are already held, the grant callback runs at
                    // once.
                    requestRuntimePermissions(new String[]{
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.CAMERA"
                    }, 100);
                }
            });
        } catch (JSONException e) {
            // A JSON error is only logged: nothing is sent and the screen shows nothing.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isValidAccount(String account) {
        // Replaces ForgetActivity's check, so only an email address passes as the account.
        return ValidatorUtils.isEmail(account);
    }

    @Override
    protected void resetPassword() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", account);
            jsonObject.put("password", password);
            jsonObject.put("code", verificationCode);
            ApiClient.getApiService().register(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    // Signs in with the new account straight after registration.
                    loginWithCode();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
