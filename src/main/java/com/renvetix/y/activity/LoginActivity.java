/*
 * Login screen. On creation it binds its views, checks BLE support and pre-fills the last saved
 * account. Each time it starts, it slides the form into place. Sign-in validates the input, posts
 * a login request and saves the returned token. It then fetches the user profile, replaces the
 * stored user record in the local database, saves the account and opens the home screen. The other
 * taps open the forgot-password, register and user-agreement screens, and applyTheme recolors the
 * controls from the app's theme config.
 */
package com.renvetix.y.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.utils.ValidatorUtils;
import com.google.gson.Gson;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.app.utils.EmptyUtils;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.base.BaseH5Activity;
import com.renvetix.y.bean.LoginBean;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.ui.view.DialogUtils;
import com.renvetix.ui.view.EditText_PassWordDisplay;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Tag for the log line written when a login returns a token.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText_PassWordDisplay password;
    @BindView(R.id.sign_in)
    Button signIn;
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.linear_content)
    LinearLayout linearContent;
    @BindView(R.id.ft_icon_use)
    FontTextView ftIconUse;
    @BindView(R.id.ft_pwd_icon)
    FontTextView ftPwdIcon;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_line2)
    View viewLine2;

    /**
     * Runs only after a login that returned a token and a non-zero user id; the token is already
     * saved under "com.renvetix.via.APP_TOKEN" by then.
     */
    private void loadUser(int userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // The request body is a JSON string holding only userId. The call is composed with the
            // activity's lifecycle binding before subscribing, and results arrive in the callbacks
            // below.
            ApiClient.getApiService().getUserInfo(jsonObject.toString()).compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String data) {
                            UserBean userBean = new Gson().fromJson(data, UserBean.class);
                            LogUtils.d(LoginActivity.class.getSimpleName(), userBean.toString());
                            /*-----------------数据库插入用户信息------------------*/
                            App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                            // Because deleteAll runs on the line above, the fetched user is left
                            // as the only record in the user table.
                            App.getInstance().getDaoSession().getUserBeanDao().insert(userBean);
                            /*-----------------保存SP数据------------------*/
                            PreferenceUtils.putString(getApplicationContext(), "LOGIN_ACCOUNT",
                                    email.getText().toString().trim());
                            // The account saved just above is the trimmed email text, which
                            // initData reads back to pre-fill the next login. The app then moves
                            // to HomeActivity.
                            Navigator.startActivityAndFinish(LoginActivity.this, HomeActivity.class);
                        }

                        @Override
                        protected void handleStatusError(String errorMsg) {
                            // Only an error message equal to "4002" produces a toast, which shows
                            // the account-does-not-exist string. Any other message, and any empty
                            // one, is ignored here.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                if (errorMsg.equals("4002")) {
                                    ToastUtils.show(getString(R.string.accout_dose_not_exist));
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            // A JSONException from put is only printed, and in that case no profile request is
            // sent.
            e.printStackTrace();
        }
    }


    private void initData() {
        //判断蓝牙是否支持
        boolean isSupport = App.getInstance().getBleManager().isBleSupported();
        // When BLE is unsupported, a dialog appears whose button exits the app. The rest of
        // initData still runs, so the account field is filled behind the dialog.
        if (!isSupport) {
            //如果不支持BLE则弹出窗口并退出APP
            DialogUtils.showAlertDialog(LoginActivity.this, getString(R.string.not_support_low_power_ble), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.exitApp(LoginActivity.this);
                }
            });
        }

        // Pre-fills the account that was saved after the last successful profile load.
        email.setText(PreferenceUtils.getString(getApplicationContext(), "LOGIN_ACCOUNT"));
        // When an account was saved, focus moves to the password field so the user can type the
        // password straight away. With no saved account, focus is left as it was.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "LOGIN_ACCOUNT"))) {
            password.setFocusable(true);//可以获得焦点
            password.setFocusableInTouchMode(true);//可以在触屏模式下获得焦点
            password.requestFocus();//选中输入框
        }

    }

    @Override
    public void applyTheme() {
        // The sign-in background is a state selector built from the theme's main and secondary
        // colors.
        StateListDrawable topBg = DrawableHelper.createSelector(signIn.getContext(), App.getInstance().getThemeConfig()
                        .getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        signIn.setBackgroundDrawable(topBg);
        // getMainColor returns a color resource id. Text colors resolve it through getColor, while
        // the two divider lines below pass the same id to setBackgroundResource.
        tvProtocol.setTextColor(getResources().getColor(App.getInstance().getThemeConfig()
                .getMainColor()));
        tvForget.setTextColor(getResources().getColor(App.getInstance().getThemeConfig()
                .getMainColor()));
        tvRegister.setTextColor(getResources().getColor(App.getInstance().getThemeConfig()
                .getMainColor()));
        ftIconUse.setTextColor(getResources().getColor(App.getInstance().getThemeConfig()
                .getMainColor()));
        ftPwdIcon.setTextColor(getResources().getColor(App.getInstance().getThemeConfig()
                .getMainColor()));
        viewLine.setBackgroundResource(App.getInstance().getThemeConfig()
                .getMainColor());
        viewLine2.setBackgroundResource(App.getInstance().getThemeConfig()
                .getMainColor());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before initData, because
        // initData reads the email and password fields.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /*A. 补间(TWEEN)动画有5种类型.
                1. AlphaAnimation:透明度动画效果
                2. ScaleAnimation:伸缩动画效果
                3. RotateAnimation:旋转动画效果
                4. TranslateAnimation:移动动画效果
                5. AnimationSet:上面的动画混合操作
        B.逐帧(FRAME)动画有1种方法:
                1. AnimationDrawable:主要使用这一个方法*/
        TranslateAnimation translateAnimation = new TranslateAnimation (Animation.ABSOLUTE,0f,
                Animation.ABSOLUTE,0f,
                Animation.ABSOLUTE,450f,
                Animation.ABSOLUTE,0f);
        // The form moves from 450 pixels below its laid-out position up to its place (x unchanged)
        // over 900 ms. Because this runs in onStart, it replays each time the activity becomes
        // visible again after being stopped.
        translateAnimation.setDuration (900);
        linearContent.startAnimation (translateAnimation);
    }

    @OnClick(R.id.tv_protocol)
    public void onTvProtocol() {
        // Opens the user agreement in BaseH5Activity, passing the page title under "name" and the
        // page address under "url".
        Bundle bundle = new Bundle();
        bundle.putString("name",getString(R.string.user_agreement));
        bundle.putString("url","http://www.vendor.example/grapp_5a/user.html");
        Navigator.startActivity(LoginActivity.this, BaseH5Activity.class,bundle);
    }



    @OnClick(R.id.tv_forget)
    void setTvForget() {
        Navigator.startActivity(LoginActivity.this, ForgetActivity.class);
    }

    @OnClick(R.id.tv_register)
    void setTvRegister() {
        Navigator.startActivity(LoginActivity.this, RegisterActivity.class);
    }

    @OnClick(R.id.sign_in)
    void signIn() {
        try {
            // Both values are trimmed before the checks, so input made only of spaces counts as
            // empty. The account must also pass isEmail, so a phone number is rejected here.
            String emailString = email.getText().toString().trim();
            String passwordString = password.getText().toString().trim();
            if (EmptyUtils.isAnyEmpty(emailString, passwordString)) {
                ToastUtils.show(getString(R.string.account_pwd_not_empty));
                return;
            }
            if (!ValidatorUtils.isEmail(emailString)) {
                ToastUtils.show(getString(R.string.please_enter_correct_account));
                return;
            }
            // Login body: the account, the password under the key "code", and the string "0" under
            // "type".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", emailString);
            jsonObject.put("code", passwordString);
            jsonObject.put("type", "0");
            ApiClient.getApiService().login(jsonObject.toString()).compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String data) {
                            LoginBean loginBean = new Gson().fromJson(data, LoginBean.class);
                            // Login continues only with a non-empty token and a non-zero userId;
                            // otherwise nothing further happens. The token is stored before the
                            // profile request is made.
                            if (!TextUtils.isEmpty(loginBean.getToken()) && loginBean.getUserId() != 0) {
                                Log.e(TAG, "token received");
                                PreferenceUtils.putString(getApplicationContext(), "com.renvetix.via.APP_TOKEN", loginBean.getToken());
                                loadUser(loginBean.getUserId());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches a JSONException from put and anything else thrown while building or sending
            // the request. The error is printed and the user sees no message.
            e.printStackTrace();
        }
    }
}
