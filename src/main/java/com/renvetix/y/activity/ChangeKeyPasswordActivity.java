/*
 * Lets the user enter a four-digit key password from buttons for the digits 1 to 4 and send it to
 * the connected Bluetooth device. Digit and delete clicks edit the password string and mirror it
 * into four text views, and commit is enabled only once four digits are present. Committing checks
 * the network and Bluetooth, shows a loading dialog and writes the digits, built from the text
 * views, through the app's BLE manager. The dialog stays up until the broadcast receiver,
 * registered in onCreate and removed in onDestroy, gets a success or failure action, and success
 * closes the screen.
 */
package com.renvetix.y.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.PushFilters;

public class ChangeKeyPasswordActivity extends BaseActivity {

    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.bt_commit)
    Button btCommit;
    /**
     * Digits typed so far, at most four characters, each one of "1" to "4"; the text views only
     * mirror this string while typing.
     */
    String password = "";
    @BindView(R.id.txt_key_password_1)
    TextView txt_key_password_1;
    @BindView(R.id.txt_key_password_2)
    TextView txt_key_password_2;
    @BindView(R.id.txt_key_password_3)
    TextView txt_key_password_3;
    @BindView(R.id.txt_key_password_4)
    TextView txt_key_password_4;

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    /**
     * Filled in onCreate after binding so that index i matches the i-th character of password; the
     * click handlers index it directly and assume it holds four views.
     */
    TextView[] passwordTextViews;
    /**
     * A non-null dialog marks a password change in progress: onBackPressed refuses to leave, and
     * the receiver clears it when a result arrives.
     */
    private Dialog progressDialog;//加载对话框.

    private BroadcastReceiver passwordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            // Only the two result actions are handled; any other action passing the push filter is
            // ignored and leaves the dialog showing.
            switch (action) {
                case "com.renvetix.via.utils.config.CHANGE_PWD_OK":
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        // Nulling the dialog after dismissing it lets onBackPressed close the
                        // screen again and makes the next commit create a fresh dialog.
                        progressDialog = null;
                    }
                    //成功的提示框
                    ToastUtils.show(getString(R.string.successfully_modified));
                    //返回到之前的操作界面界面
                    closeActivity();
                    break;
                case "com.renvetix.via.utils.config.CHANGE_PWD_FAIL":
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // On failure the screen stays open with the entered digits, so commit can be
                    // pressed again directly.
                    ToastUtils.show(getString(R.string.reset_password_failed));
                    break;
            }

        }
    };

    //关闭当前页面.
    private void closeActivity() {
        Navigator.finishActivity(this);
    }

    /**
     * 初始化界面.
     */
    private void initViews() {
        titleBarText.setText(getString(R.string.change_password));
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setVisibility(View.VISIBLE);
        // Commit starts disabled because no digits are entered yet; onPasswordChange enables it
        // once four are present.
        btCommit.setEnabled(false);
    }

    @Override
    public void applyTheme() {
        StateListDrawable stateListDrawable = DrawableHelper.createSelector(btCommit.getContext(), App.getInstance().getThemeConfig().getSecondaryColor(), App.getInstance().getThemeConfig().getMainColor(), 0xFFFFFFFF, App.getInstance().getThemeConfig().getMainColor());
        btCommit.setBackgroundDrawable(stateListDrawable);
    }

    @Override
    public void onBackPressed() {
        //正在修改密码
        if (progressDialog != null) {
            ToastUtils.show(getString(R.string.changing_open_pwd_please_exit_later));//展示提示框
        } else {
            this.closeActivity();
        }
    }

    @OnClick({R.id.btn_set_password_1, R.id.btn_set_password_2, R.id.btn_set_password_3, R.id.btn_set_password_4})
    void onPasswordChange(View view) {
        // Presses beyond four digits are dropped, so password never outgrows the four text views.
        if (password.length() == 4) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_set_password_1:
                password += "1";
                break;
            case R.id.btn_set_password_2:
                password += "2";
                break;
            case R.id.btn_set_password_3:
                password += "3";
                break;
            case R.id.btn_set_password_4:
                password += "4";
                break;
        }
        // Rewrites every filled slot from password; e.g. after pressing 2 then 4, password is
        // "24", slot 0 shows "2", slot 1 shows "4", and commit stays disabled.
        for (int i = 0; i < password.length(); i++) {
            passwordTextViews[i].setText(password.charAt(i) + "");
        }
        if (password.length() == 4) {
            btCommit.setEnabled(true);
        } else {
            btCommit.setEnabled(false);
        }

    }

    @OnClick(R.id.btn_set_password_delete)
    void onPasswordDelete(View view) {
        if (password.length() == 0) {
            return;
        }
        password = password.substring(0, password.length() - 1);

        // All slots are reset to "0" before the remaining digits are written back, which clears
        // the slot of the removed digit; e.g. "243" becomes "24" and the slots show 2, 4, 0, 0.
        for (int i = 0; i < passwordTextViews.length; i++) {
            passwordTextViews[i].setText("0");
        }
        for (int i = 0; i < password.length(); i++) {
            passwordTextViews[i].setText(password.charAt(i) + "");
        }
        // After a deletion fewer than four digits remain, so commit is disabled here in every
        // case.
        btCommit.setEnabled(false);
    }

    @OnClick(R.id.bt_commit)
    public void onBtCommit() {
        //先检测网络状态
        if (!isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.network_poor_state));//展示网络连接差，重试
            return;
        } else {
            //然后检测蓝牙连接状态
            if (App.getInstance().getBleManager().isConnected()) {
                // An existing dialog from an earlier commit still waiting for its result is reused
                // rather than replaced.
                if (progressDialog == null) {
                    progressDialog = DialogUtils.createLoadingDialog(ChangeKeyPasswordActivity.this, "");
                }
                progressDialog.show();
                //每位数字按 ASCII 的十六进制拼接
                String data = "";
                // Digits are read from the text views, not from password; commit is enabled only
                // when all four slots hold typed digits, so for 1, 2, 3, 4 data becomes "31323334"
                // before hexStringToBytes converts it for the write.
                for (int i = 0; i < passwordTextViews.length; i++) {
                    data += "3" + passwordTextViews[i].getText();
                }
                // Connection is checked again just before writing; if it dropped after the first
                // check, the write is skipped.
                if (App.getInstance().getBleManager().isConnected()) {

                    App.getInstance().getBleManager().write(HexUtils.hexStringToBytes(data));
                }
            } else {
                ToastUtils.show(getString(R.string.ble_not_connect_please_connected));//展示提示框
            }
        }
    }


    @OnClick(R.id.tv_user)
    public void onTvUserClicked() {
        this.closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_key_password);
        ButterKnife.bind(this);
        //init views here
        this.initViews();
        // Registered in onCreate, before any commit can run, so that result broadcasts are
        // received; onDestroy unregisters it.
        registerReceiver(passwordReceiver, PushFilters.buildPushFilter());
        passwordTextViews = new TextView[4];
        passwordTextViews[0] = txt_key_password_1;
        passwordTextViews[1] = txt_key_password_2;
        passwordTextViews[2] = txt_key_password_3;
        passwordTextViews[3] = txt_key_password_4;

        for (int i = 0; i < passwordTextViews.length; i++) {
            // setPaintFlags replaces all paint flags with underline alone, which is why
            // anti-aliasing is switched back on in the next line.
            passwordTextViews[i].setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            passwordTextViews[i].getPaint().setAntiAlias(true);//抗锯齿

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check combined with nulling the field keeps unregisterReceiver from being
        // called twice for the same receiver.
        if (passwordReceiver != null) {
            unregisterReceiver(passwordReceiver);
            passwordReceiver = null;
        }
    }


}
