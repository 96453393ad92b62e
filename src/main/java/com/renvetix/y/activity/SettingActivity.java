/*
 * Settings screen with a back control and five buttons, each wired to a handler through @OnClick.
 * Logout first asks for confirmation, then posts the current user id to the logout API. On success
 * it deletes the stored user, finishes all open activities and resets the saved preferences.
 * applyTheme gives every button a fresh background selector built from the app's theme colors.
 */
package com.renvetix.y.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.base.BaseH5Activity;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.ui.view.DialogUtils;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_user)
    FontTextView tvUser;//返回
    @BindView(R.id.title_bar_text)
    TextView titleBarText;//抬头
    @BindView(R.id.tv_more)
    FontTextView tvMore;//更多按钮

    /**
     * These buttons are also restyled in applyTheme, so they must be bound before it runs.
     */
    @BindView(R.id.bt_update)
    Button btUpdate;
    @BindView(R.id.bt_about)
    Button btAbout;
    @BindView(R.id.bt_logout)
    Button btLogout;
    @BindView(R.id.bt_change_theme)
    Button btChangeTheme;
    @BindView(R.id.bt_help)
    Button btHelp;


    /**
     * 初始化变量
     */
    private void initViews() {
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(getResources().getString(R.string.back_icon));

        titleBarText.setText(getString(R.string.setting));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which searches the inflated layout,
        // and initViews must follow bind because it uses the bound fields.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    /**
     * 检查更新（暂不可用）
     */
    @OnClick(R.id.bt_update)
    void setBtUpdate() {
        // Only shows a toast; no update check is made.
        ToastUtils.show(getString(R.string.funtion_unavailable));
    }

    /**
     * 关于
     */
    @OnClick(R.id.bt_about)
    void setBtAbout() {
        Navigator.startActivity(this, AboutActivity.class);
    }

    /**
     * 帮助
     */
    @OnClick(R.id.bt_help)
    public void onViewClicked() {
        // The title and address go to BaseH5Activity as string extras under the keys name and url.
        Bundle bundle = new Bundle();
        bundle.putString("name", getString(R.string.use_desc));
        bundle.putString("url", "http://www.vendor.example/grapp_5a/help.html");
        Navigator.startActivity(this, BaseH5Activity.class, bundle);
    }


    /**
     * logout
     */
    @OnClick(R.id.bt_logout)
    void logout() {
        // logoutRequest runs only from the confirm listener, so dismissing the dialog sends
        // nothing.
        DialogUtils.showConfirmDialog(this, getString(R.string.logout_confirm), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutRequest();
            }
        });
    }

    /**
     * 退出请求
     */
    private void logoutRequest() {
        try {
            JSONObject params = new JSONObject();
            // If the current user bean is null, the resulting exception is caught below and only
            // printed, and no request is sent.
            params.put("userId", App.getInstance().getUserBean().getId());
            params.put("cid", "");
            ApiClient.getApiService()
                    .logout(params.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, false) {
                        @Override
                        protected void onSuccess(String result) {
                            // Removes the user from both the database and memory, then closes
                            // every activity before resetting the open-type value to 0 and the
                            // token to empty.
                            App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                            App.getInstance().setUserBean(null);
                            AppManager.getInstance().finishAllActivity();
                            PreferenceUtils.putInt(SettingActivity.this, "com.renvetix.via.activity.openTpye", 0);
                            PreferenceUtils.putString(SettingActivity.this, "com.renvetix.via.APP_TOKEN", "");
                        }

                        @Override
                        protected void handleStatusError(String error) {
                            // On a status error only a toast appears; local user data is left
                            // untouched.
                            ToastUtils.show(SettingActivity.this.getString(R.string.exit_failure));
                        }
                    });
        } catch (Exception e) {
            // Failures while building the JSON or starting the request are printed only; the user
            // gets no message.
            e.printStackTrace();
        }
    }

    /**
     * 切换主题
     */
    @OnClick(R.id.bt_change_theme)
    public void setBtChangeTheme() {
        Navigator.startActivity(this, SelectThemeActivity.class);
    }

    @Override
    public void applyTheme() {
        // Each button gets its own StateListDrawable because a single Drawable instance can have
        // only one view as its callback. The colors come from the app's current theme config each
        // time this runs.
        StateListDrawable updateButtonDrawable = DrawableHelper.createSelector(btUpdate.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btUpdate.setBackgroundDrawable(updateButtonDrawable);

        StateListDrawable aboutButtonDrawable = DrawableHelper.createSelector(btAbout.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btAbout.setBackgroundDrawable(aboutButtonDrawable);

        StateListDrawable logoutButtonDrawable = DrawableHelper.createSelector(btLogout.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btLogout.setBackgroundDrawable(logoutButtonDrawable);

        StateListDrawable changeThemeButtonDrawable = DrawableHelper.createSelector(btChangeTheme.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btChangeTheme.setBackgroundDrawable(changeThemeButtonDrawable);

        StateListDrawable helpButtonDrawable = DrawableHelper.createSelector(btHelp.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btHelp.setBackgroundDrawable(helpButtonDrawable);
    }
}
