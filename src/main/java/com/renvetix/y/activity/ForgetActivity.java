/*
 * Password-recovery screen: the user enters a phone number or email, requests a verification code,
 * then enters that code and a new password. Requesting a code first checks the account; a 4004
 * status triggers a permission request, and the code is sent only once all four permissions are
 * held, which starts a 60-second countdown on the code button. Resetting chains three requests:
 * reset, then login, then a user-info fetch that caches the user, stores the account and opens the
 * home screen. The account, password and code fields carry state from the click handlers into
 * these asynchronous callbacks.
 */
package com.renvetix.y.activity;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.HashUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.ValidatorUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.LoginBean;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.LockTypeUtils;
import com.renvetix.app.utils.EmptyUtils;
import com.renvetix.ui.view.EditText_PassWordDisplay;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * forget password
 */
public class ForgetActivity extends BaseActivity {
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.bt_code)
    TextView btCode;
    @BindView(R.id.text_new_pwd)
    EditText_PassWordDisplay textNewPwd;
    @BindView(R.id.linear_get_code)
    LinearLayout linearGetCode;
    @BindView(R.id.sign_in)
    Button signIn;
    @BindView(R.id.text_code)
    EditText textCode;
    @BindView(R.id.ft_use_icon)
    FontTextView ftUseIcon;
    @BindView(R.id.ft_code_icon)
    FontTextView ftCodeIcon;
    @BindView(R.id.ft_pwd_icon)
    FontTextView ftPwdIcon;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.view_line3)
    View viewLine3;

    /**
     * Created in onCreate and cancelled in onDestroy. It drives the disabled state and label of
     * btCode while a code is pending.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * These fields are filled by the click handlers from the input views and read later by the
     * callbacks. For example, onPermissionGranted sends whatever account onBtCodeClicked last
     * stored.
     */
    protected String account = "";
    protected String password = "";
    protected String verificationCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so the ids resolve, and binding
        // must come before initTitleBar, which uses tvUser.
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        initTitleBar();
        initCountDownTimer();
    }

    private void initCountDownTimer() {
        // The timer runs 60000 ms in total and ticks every 1000 ms, so btCode's label updates
        // about once per second for a minute.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    protected void initTitleBar() {
        tvUser.setVisibility(View.VISIBLE);
        // setTextSize(float) takes scaled pixels, so 25 here is 25sp.
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        titleBarText.setText(getString(R.string.retrieve_password));

    }

    @OnClick(R.id.tv_user)
    public void onTvUserClicked() {
        Navigator.finishActivity(this);
    }

    /*
     * checkout account
     */
    protected void checkAccountAndSendCode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", account);
            // The account is sent under the key userId, while the later requests use the key
            // account.
            ApiClient.getApiService().checkAccount(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                }

                @Override
                protected void handleStatusError(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        // Status 4004 locks the code button and asks for four permissions with
                        // request code 100. The code itself is sent from onPermissionGranted. Any
                        // other non-empty status except 4002 is ignored.
                        if (error.equals("4004")) {
                            btCode.setFocusable(false);
                            btCode.setClickable(false);
                            requestRuntimePermissions(new String[]{
                                            "android.permission.ACCESS_COARSE_LOCATION",
                                            "android.permission.WRITE_EXTERNAL_STORAGE",
                                            "android.permission.READ_PHONE_STATE",
                                            "android.permission.CAMERA"
                                    },

                                    100);
                        } else if (error.equals("4002")) {
                            ToastUtils.show(getString(R.string.user_info_not_exist));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_code)
    public void onBtCodeClicked() {
        account = email.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (EmptyUtils.isAnyEmpty(account)) {
            ToastUtils.show(getString(R.string.account_not_empty));
            return;
        }
        // The checks run in order, empty first and format second. Each shows its own toast and
        // returns before any network call.
        if (!isValidAccount(account)) {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }
        checkAccountAndSendCode();
    }

    protected boolean isValidAccount(String account) {
        // The account passes if either validator accepts it. A string matching neither, such as a
        // bare name, is rejected.
        return ValidatorUtils.isPhone(account) || ValidatorUtils.isEmail(account);
    }

    /*
       reset password
     */
    protected void resetPassword() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The new password and the typed code are sent together. On success, loginWithCode
            // runs with the same stored fields.
            jsonObject.put("account", account);
            jsonObject.put("password", password);
            jsonObject.put("code", verificationCode);
            ApiClient.getApiService().resetPassword(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    loginWithCode();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * check code when login
     */
    protected void loginWithCode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", account);
            jsonObject.put("code", password);
            jsonObject.put("type", "0");
            ApiClient.getApiService().login(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                    // A login result continues only if it has both a non-empty token and a
                    // non-zero userId. Otherwise nothing further happens and this screen stays
                    // open.
                    if (!TextUtils.isEmpty(loginBean.getToken()) && loginBean.getUserId() != 0) {
                        // The token is stored before fetchUserInfo starts, so it stays saved even
                        // if that fetch fails.
                        PreferenceUtils.putString(getApplicationContext(), "com.renvetix.via.APP_TOKEN", loginBean.getToken());
                        fetchUserInfo(loginBean.getUserId());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchUserInfo(int userId) {
        try {
            JSONObject paraObj  = new JSONObject();
            paraObj.put("userId", userId);
            ApiClient.getApiService().getUserInfo(paraObj.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this,true) {
                @Override
                protected void onSuccess(String result) {
                    UserBean info = new Gson().fromJson(result,UserBean.class);
                    LogUtils.d(ForgetActivity.class.getSimpleName(),info.toString());
                    // All cached users are deleted before the insert, so when the insert succeeds
                    // the fetched user is the only UserBean row.
                    App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                    App.getInstance().getDaoSession().getUserBeanDao().insert(info);
                    // The account is saved and the home screen opened only after the user cache is
                    // written, and this screen closes at the same step.
                    PreferenceUtils.putString(getApplicationContext(), "LOGIN_ACCOUNT", account);
                    Navigator.startActivityAndFinish(ForgetActivity.this,HomeActivity.class);
                }

                @Override
                protected void handleStatusError(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        if (error.equals("4002")) {
                            ToastUtils.show(getString(R.string.accout_dose_not_exist));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.sign_in)
    public void onSignInClicked() {
        account = email.getText().toString().trim();
        password = textNewPwd.getText().toString().trim();
        verificationCode = textCode.getText().toString().trim();

        // All three trimmed inputs must be non-empty before any other rule is checked.
        if (EmptyUtils.isAnyEmpty(account, password, verificationCode)) {
            ToastUtils.show(getString(R.string.account_verification_pwd_not_empty));
            return;
        }
        if (!isValidAccount(account)) {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }

        // The length bounds are inclusive: 6 and 15 characters pass, while 5 or 16 fail. The space
        // check after it only catches inner spaces such as "abc def1", since trim already removed
        // leading and trailing ones.
        if (password.length() < 6 || password.length() > 15) {
            ToastUtils.show(getString(R.string.please_ento_6to15_pwd));
        } else if (password.contains(" ")) {
            ToastUtils.show(getString(R.string.pwd_not_contain_spaces));
        } else {
            // The reset request is sent only when the password passes
            // LockTypeUtils.isAlphanumeric. At most one toast shows per click.
            if (LockTypeUtils.isAlphanumeric(password)) {
                resetPassword();
            } else {
                ToastUtils.show(getString(R.string.pwd_not_contain_special_characters));
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // requestCode is not checked here, so the code is sent whenever all four permissions are
        // held when this callback runs.
        if (hasPermissions(new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA"
        })) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account", account);
                // The code value is the hash of the stored account joined with a fixed string.
                jsonObject.put("code", HashUtils.hash(account + "SALT_PLACEHOLDER"));
                ApiClient.getApiService().sendVerificationCode(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                    @Override
                    protected void onSuccess(String result) {
                        // Starting the timer keeps btCode disabled for the next minute through
                        // onTick.
                        countDownTimer.start();
                    }

                    @Override
                    protected void handleStatusError(String error) {
                        // On failure, the button disabled in checkAccountAndSendCode is enabled
                        // again so the user can retry.
                        ToastUtils.show(getString(R.string.verification_code_sent_failed));
                        btCode.setFocusable(true);
                        btCode.setClickable(true);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Refusing the permissions closes the screen, so no code is sent.
        Navigator.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update btCode
        // after the activity is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void applyTheme() {
        // Each button gets its own StateListDrawable because a drawable tracks pressed state for
        // the view that holds it. The two -1 arguments are passed through unchanged.
        StateListDrawable drawable = DrawableHelper.createSelector(signIn.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(),
                -1,
                -1 );
        signIn.setBackgroundDrawable(drawable);
        StateListDrawable codeDrawable = DrawableHelper.createSelector(btCode.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(),
                -1,
                -1 );
        btCode.setBackgroundDrawable(codeDrawable);

        // getMainColor is used as a color resource id. Here it is resolved through
        // getResources().getColor, and below it is passed to setBackgroundResource.
        ftUseIcon.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        ftPwdIcon.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        ftCodeIcon.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        viewLine.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
        viewLine2.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
        viewLine3.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
    }

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // This restores the themed background in place of the gray set in onTick, and makes
            // the button usable again for another request.
            btCode.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
            btCode.setText(getString(R.string.get_it_again));

            btCode.setClickable(true);
            btCode.setFocusable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btCode.setBackgroundColor(Color.parseColor("#AAAAAA"));
            // Integer division gives the whole seconds remaining; for example, 45500 ms shows 45
            // followed by the retry text.
            btCode.setText(millisUntilFinished / 1000 + getString(R.string.retry_after_seconds));
            // The button is disabled again on every tick, so it stays locked for the whole
            // countdown even if something enabled it in between.
            btCode.setClickable(false);
            btCode.setFocusable(false);
        }
    }
}
