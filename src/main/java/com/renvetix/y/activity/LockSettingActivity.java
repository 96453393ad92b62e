/*
 * Runs the settings screen for one lock: it reads the lock's details from the launching Intent,
 * shows them, and hides rows according to the barcode type and the admin flag. The user picks an
 * opening mode (0, 1 or 2, as the openType field comment lists). The mode currently in force
 * decides which check must pass first: fingerprint, device credential or PasswordNumberActivity.
 * Results come back through fingerprint callbacks or onActivityResult and are applied from
 * pendingOpenType. The chosen mode is saved per MAC in preferences and returned to the caller with
 * the name and password when the screen closes. The activity can also rename the lock on the
 * server and opens the password, fingerprint, keyboard-password and card screens.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.OpenLockType;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.LockTypeUtils;

import org.json.JSONObject;

public class LockSettingActivity extends BaseActivity {
    /**
     * Built in initData from lockId and mac.
     */
    private OpenLockType openLockType;


    @BindView(R.id.title_bar_text)
    TextView titleBarText; //标题
    @BindView(R.id.tv_user)
    FontTextView tvUser;    //返回
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;  //门锁名称
    @BindView(R.id.tv_device_mac)
    TextView tvDeviceMac;   //门锁mac

    @BindView(R.id.bg_type_anniu)
    ImageView bgTypeAnniu;      //按钮开锁背景
    @BindView(R.id.tv_type_anniu)
    TextView tvTypeAnniu;       //按钮开锁
    @BindView(R.id.bg_type_zhiwen)
    ImageView bgTypeZhiwen;     //指纹开锁背景
    @BindView(R.id.tv_type_zhiwen)
    TextView tvTypeZhiwen;      //指纹开锁
    @BindView(R.id.bg_type_pwd)
    ImageView bgTypePwd;        //密码开锁背景
    @BindView(R.id.tv_type_pwd)
    TextView tvTypePwd;         //密码开锁
    @BindView(R.id.iv_device_head)
    ImageView ivDeviceHead;    //门锁图标

    @BindView(R.id.tv_device)
    TextView tvDevice;           //门锁信息

    @BindView(R.id.tv_open_type)
    TextView tvOpenType;        //开锁方式

    @BindView(R.id.rl_type_anniu)
    RelativeLayout rlTypeAnniu;    //按钮开锁选项
    @BindView(R.id.rl_type_zhiwen)
    RelativeLayout rlTypeZhiwen;   //指纹开锁选项
    @BindView(R.id.rl_type_pwd)
    RelativeLayout rlTypePwd;       //密码开锁选项

    @BindView(R.id.ft_icon_lock)
    ImageView ftIconLock;           //锁型图标

    @BindView(R.id.tv_more)
    FontTextView tvMore;           //右上角更多

    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;      //标题栏主父布局

    @BindView(R.id.tv_change_name)
    TextView tvChangeName;             //修改名称
    @BindView(R.id.tv_change_pwd)
    TextView tvChangePwd;           //管理员密码
    @BindView(R.id.tv_enter_fingerprint)
    TextView tvEnterFingerprint;          //录入指纹
    @BindView(R.id.tv_change_key_pwd)
    TextView tvChangeKeyPwd;            //键盘密码

    @BindView(R.id.tv_admin_account)
    TextView tvAdminAccount;        //管理员账号
    @BindView(R.id.ll_admin)
    LinearLayout llAdmin;           //管理员布局

    @BindView(R.id.view_line)
    View viewLine;        //根据类型隐藏分割线
    @BindView(R.id.view_line2)
    View viewLine2;       //根据类型隐藏分割线
    @BindView(R.id.view_line3)
    View viewLine3;       //根据类型隐藏分割线
    @BindView(R.id.view_line5)
    View viewLine5;       //根据类型隐藏分割线
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;  //设备版本
    private String mac;                     //门锁MAC
    private String lockName;                //门锁名称
    private String lockId;                  //设备id
    private String password;                //管理员密码
    /**
     * Passed to LockTypeUtils to pick the lock icon and to decide whether the fingerprint-entry
     * and keyboard-password rows are shown.
     */
    private String barcode;                 //锁条码，用于区别锁型
    /**
     * Read from the isAdmin extra with default 0; 0 selects the ordinary-user layout, and any
     * other value selects the admin layout.
     */
    private int adminFlag;                  //是否管理员
    private String account;                 //管理员账号
    private String firmwareVersion;         //版本号
    private EditText nameEditText;          //自定义重命名

    private FingerprintManager fingerprintManager;      //指纹管理类
    private KeyguardManager keyguardManager;
    /**
     * Restored in initData and written again by each showOpenType call, under a preference key
     * that starts with the MAC.
     */
    private int openType;                           //开锁方式 0点击,1指纹,2密码
    private Dialog dialog;                          //指纹扫描对话框
    /**
     * Replaced on each startFingerprintAuth call; onDestroy cancels only the most recent one.
     */
    private CancellationSignal fingerprintCancel;  //离开界面时停止指纹扫描
    /**
     * Set by the row click handlers before any check runs, so the fingerprint, credential and
     * password callbacks know which mode to apply once the check passes.
     */
    private int pendingOpenType;                    //待使用的开锁方式

    /**
     * 修改开锁类型
     */
    private void changeOpenType(int type) {
        // Tapping the mode already in force does nothing, so no check is started.
        if (type == openType) {
            return;
        }
        // Branches on the current mode, not the requested one: leaving a mode requires passing
        // that mode's check, and the target is taken later from pendingOpenType.
        switch (openType) {
            case 0://按钮开锁
                switch (type) {
                    case 0://按钮开锁
                        showOpenType(type);
                        break;
                    case 1://指纹开锁
                        // From mode 0 to mode 1: a fingerprint match ends in showOpenType(1) via
                        // the success callback's final branch.
                        if (LockTypeUtils.checkFingerprintSupport(this)) {
                            startFingerprintAuth(null);
                        }
                        break;
                    case 2://密码开锁
                        // From mode 0 to mode 2 the password screen opens with type 1 under
                        // request 1002.
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("type", 1);
                        bundle1.putString("mac", mac);
                        Intent intent1 = new Intent(LockSettingActivity.this, PasswordNumberActivity.class);
                        intent1.putExtras(bundle1);
                        startActivityForResult(intent1, 1002);
                        break;
                }
                break;
            case 1://指纹开锁
                // Leaving mode 1 requires a fingerprint whatever the target. For example, with
                // pendingOpenType 0, a match leads to showOpenType(0) after one second.
                // startFingerprintAuth dismisses the dialog opened here and shows its own.
                if (LockTypeUtils.checkFingerprintSupport(this)) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    dialog = com.renvetix.ui.view.DialogUtils.showFingerprintDialog(this, "开始指纹识别", 0);
                    startFingerprintAuth(null);
                }
                break;
            case 2://密码开锁
                // Leaving mode 2 opens the password screen with type 0; a successful type-0 result
                // in onActivityResult then applies pendingOpenType, or for mode 1 starts a
                // fingerprint check first.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("mac", mac);
                Intent intent = new Intent(LockSettingActivity.this, PasswordNumberActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    /**
     * 显示开锁方式
     */
    @SuppressLint("ResourceAsColor")
    private void showOpenType(int type) {
        // openType and its preference are updated before the switch, so for type 1 on a device
        // without fingerprint support the value is saved even though the early return below leaves
        // the highlighting unchanged.
        openType = type;
        // Concatenating the MAC with a fixed suffix gives each lock its own stored mode.
        PreferenceUtils.putInt(this, mac + "com.renvetix.via.activity.openTpye", openType);
        switch (type) {
            case 0://按钮
                bgTypeAnniu.setBackgroundResource(App.getInstance().getThemeConfig().getSelectedBackground());
                tvTypeAnniu.setTextColor(Color.BLACK);
                bgTypeZhiwen.setBackgroundResource(App.getInstance().getThemeConfig().getNormalBackground());
                tvTypeZhiwen.setTextColor(Color.GRAY);
                bgTypePwd.setBackgroundResource(App.getInstance().getThemeConfig().getNormalBackground());
                tvTypePwd.setTextColor(Color.GRAY);
                break;
            case 1://指纹开锁
                if (!LockTypeUtils.checkFingerprintSupport(this)) {
                    return;
                }
                bgTypeAnniu.setBackgroundResource(App.getInstance().getThemeConfig().getNormalBackground());
                tvTypeAnniu.setTextColor(Color.GRAY);
                bgTypeZhiwen.setBackgroundResource(App.getInstance().getThemeConfig().getSelectedBackground());
                tvTypeZhiwen.setTextColor(Color.BLACK);
                bgTypePwd.setBackgroundResource(App.getInstance().getThemeConfig().getNormalBackground());
                tvTypePwd.setTextColor(Color.GRAY);
                break;
            case 2://密码开锁
                bgTypeAnniu.setBackgroundResource(App.getInstance().getThemeConfig().getNormalBackground());
                tvTypeAnniu.setTextColor(Color.GRAY);
                bgTypeZhiwen.setBackgroundResource(App.getInstance().getThemeConfig().getNormalBackground());
                tvTypeZhiwen.setTextColor(Color.GRAY);
                bgTypePwd.setBackgroundResource(App.getInstance().getThemeConfig().getSelectedBackground());
                tvTypePwd.setTextColor(Color.BLACK);
                break;
        }
    }

    /**
     * Returns the current name, password and openType to the caller before finishing, the same as
     * onBackPressed, so a rename or password change made here reaches the previous screen.
     */
    @OnClick(R.id.tv_user)
    void setTvUser() {
        Intent intent = new Intent();
        intent.putExtra("name", lockName);
        intent.putExtra("password", password);
        intent.putExtra("openType", openType);
        setResult(RESULT_OK, intent);
        Navigator.finishActivity(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //指纹服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The fingerprint and keyguard managers are fetched only from API 23; below that they
            // stay null, and startFingerprintAuth returns before using them on those versions.
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        }
        mac = getIntent().getStringExtra("mac");
        lockName = getIntent().getStringExtra("name");
        lockId = getIntent().getStringExtra("lockId");
        password = getIntent().getStringExtra("password");
        barcode = getIntent().getStringExtra("barcode");
        adminFlag = getIntent().getIntExtra("isAdmin", 0);
        account = getIntent().getStringExtra("account");
        firmwareVersion = getIntent().getStringExtra("firmwareVersion");
        titleBarText.setText(getString(R.string.setting));
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setVisibility(View.VISIBLE);
        tvDeviceMac.setText(mac);
        tvDeviceName.setText(lockName);
        tvAdminAccount.setText(account);
        // Prefixes a non-empty version with V, e.g. 1.2 becomes V1.2; a null or empty version
        // shows an empty string.
        tvDeviceVersion.setText(TextUtils.isEmpty(firmwareVersion) ? "" : "V" + firmwareVersion);
        ftIconLock.setImageResource(LockTypeUtils.getLockTypeIcon(barcode, false));
        openLockType = new OpenLockType();
        // lockId must be a decimal number string; a null or non-numeric extra makes Long.parseLong
        // throw and aborts onCreate.
        openLockType.setId(Long.parseLong(lockId));
        openLockType.setMac(mac);
        // The barcode checks run first, and the admin block below then overrides some of the same
        // views: viewLine3 ends up hidden in both branches, and the fingerprint-entry row is
        // hidden for admins even on a J-type lock.
        if (!LockTypeUtils.isTypeJ(barcode)) {
            viewLine3.setVisibility(View.GONE);
            tvEnterFingerprint.setVisibility(View.GONE);
        }
        if (!LockTypeUtils.isTypeT(barcode)) {
            viewLine5.setVisibility(View.GONE);
            tvChangeKeyPwd.setVisibility(View.GONE);
        }

        if (adminFlag == 0) {//普通用户
            tvChangeName.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvChangePwd.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.GONE);
            llAdmin.setVisibility(View.GONE);
        } else {//管理员
            tvChangeName.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tvChangePwd.setVisibility(View.GONE);
            viewLine2.setVisibility(View.VISIBLE);
            tvEnterFingerprint.setVisibility(View.GONE);
            viewLine3.setVisibility(View.GONE);
            llAdmin.setVisibility(View.VISIBLE);
        }
        // Restores this lock's saved mode and repaints the three rows to match it.
        openType = PreferenceUtils.getInt(this, mac + "com.renvetix.via.activity.openTpye");
        showOpenType(openType);
    }


    /**
     * 修改锁名称弹窗
     */
    private void showRenameDialog() {
        //输入法管理类（使用输入框时，动态设置弹窗位置）
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        //AlertView类，自定义弹窗
        final AlertView alertView = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)}, this, AlertView.Style.Alert, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                DialogUtils.hideSoftInput(LockSettingActivity.this);
                if (position == 0) {
                    saveName();
                }
            }
        });
        // The inflated form has two edit texts; the first is hidden and the second holds the name,
        // so saveName reads nameEditText.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        final EditText contentTextView = viewGroup.findViewById(R.id.etName);
        contentTextView.setVisibility(View.GONE);
        nameEditText = viewGroup.findViewById(R.id.etName1);
        nameEditText.setVisibility(View.VISIBLE);
        nameEditText.setHint(getString(R.string.rename));
        nameEditText.setText(lockName);
        //监听输入框焦点
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean active = inputMethodManager.isActive();
                // Raises the dialog by 120 while the input method is active and the name field has
                // focus, and resets it to 0 otherwise.
                alertView.setMarginBottom(active && hasFocus ? 120 : 0);
                System.out.println(active);
            }
        });
        alertView.addExtView(viewGroup);
        alertView.show();
    }


    /**
     * 点击修改锁名称保存按钮
     */
    private void saveName() {
        // The name is trimmed before checks, so "  ab  " is sent as "ab" and a name of only spaces
        // counts as empty.
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.lock_name_not_empty));
            return;
        }
        // A trimmed name of 9 or more characters is rejected, e.g. "abcdefghi"; 8 characters pass.
        if (name.length() > 8) {
            ToastUtils.show(getString(R.string.lock_name_long_10));
            return;
        }
        // An unchanged name returns without a request or a message.
        if (name.equals(lockName)) {
            return;
        }
        try {
            // JSONObject.put declares JSONException, which is why the request is built inside this
            // try.
            JSONObject params = new JSONObject();
            params.put("userId", App.getInstance().getUserBean().getId());
            params.put("lockId", lockId);
            params.put("name", name);
            ApiClient.getApiService()
                    .updateLockName(params.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String data) {
                            // lockName is updated only on a successful response, so the result
                            // Intent sent on exit carries the new name only after the server
                            // accepted it.
                            lockName = name;
                            tvDeviceName.setText(name);
                            ToastUtils.show(getString(R.string.successfully_modified));
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据当前系统版本，开启不同的指纹解锁方式
     */
    public void startFingerprintAuth(FingerprintManager.CryptoObject cryptoObject) {
        // The permission check runs before the version check, so a missing permission shows the
        // message dialog even on versions below 23.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            com.renvetix.ui.view.DialogUtils.showMessageDialog(this, getString(R.string.not_fingerprint_permission));
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //指纹：6.0以上版本方能识别
            ToastUtils.show(getString(R.string.mobile_version_not_support_feature));
            return;
        }
        //6.0及以上，指纹认证
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any previous dialog is dismissed first so only one fingerprint dialog is open at a
            // time.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = com.renvetix.ui.view.DialogUtils.showFingerprintDialog(this, getString(R.string.start_fingerprint_recognition), 0);
            // A fresh signal for each scan; onDestroy cancels it, and the error callback checks it
            // to ignore errors caused by that cancellation.
            fingerprintCancel = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, fingerprintCancel, 0, new FingerprintManager.AuthenticationCallback() {
                //指纹识别成功
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    dialog = com.renvetix.ui.view.DialogUtils.showFingerprintDialog(LockSettingActivity.this, getString(R.string.fingerprint_recognition_success), 1);
                    // Waits one second so the success dialog is visible, then dismisses it and
                    // applies pendingOpenType in the same way as the credential result under
                    // request 2000.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (pendingOpenType == 0) {
                                showOpenType(pendingOpenType);
                            } else if (pendingOpenType == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putString("mac", mac);
                                Intent intent = new Intent(LockSettingActivity.this, PasswordNumberActivity.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1002);
                            } else {
                                showOpenType(1);
                            }
                        }
                    }, 1000);
                }

                //指纹识别失败
                @Override
                public void onAuthenticationFailed() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // A failed match is not final for the framework's scan, so only the dialog is
                    // swapped and the same authentication keeps listening.
                    dialog = com.renvetix.ui.view.DialogUtils.showFingerprintDialog(LockSettingActivity.this, getString(R.string.recognition_failed__try_again), 2);
                }

                //指纹认证出错，改用系统密码验证
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // An error after cancellation comes from onDestroy and is ignored; any other
                    // error closes the dialog and falls back to the device credential screen.
                    if (fingerprintCancel.isCanceled()) {
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    startCredentialConfirm();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                }
            }, null);
        }
    }

    /**
     * 启动密码/手势解锁
     */
    private void startCredentialConfirm() {
        Intent credentialConfirm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set,
            // in which case nothing is launched and the mode stays as it was.
            credentialConfirm = keyguardManager.createConfirmDeviceCredentialIntent("finger", getString(R.string.fingerprint_recognition));
        }
        if (credentialConfirm != null) {
            // Request 2000 is handled in onActivityResult with the same pendingOpenType branches
            // as a fingerprint match.
            startActivityForResult(credentialConfirm, 2000);
        }
    }

    @Override
    public void applyTheme() {
        // Builds selectors from the current theme's backgrounds for the header views, then calls
        // showOpenType so the mode rows also pick up the theme's selected and normal backgrounds.
        StateListDrawable drawableHead = DrawableHelper.createSelector(ivDeviceHead.getContext(), App.getInstance().getThemeConfig().getSelectedBackground(), -1, -1, -1);
        ivDeviceHead.setImageDrawable(drawableHead);
        StateListDrawable drawableDevice = DrawableHelper.createSelector(tvDevice.getContext(), App.getInstance().getThemeConfig().getHeaderBackground(), -1, -1, -1);
        tvDevice.setBackgroundDrawable(drawableDevice);
        StateListDrawable drawableOpenType = DrawableHelper.createSelector(tvOpenType.getContext(), App.getInstance().getThemeConfig().getHeaderBackground(), -1, -1, -1);
        tvOpenType.setBackgroundDrawable(drawableOpenType);
        showOpenType(openType);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1001 is the password-change screen, 1002 the PasswordNumberActivity
        // check, and 2000 the device credential screen; 1003 has no branch, so a keyboard-password
        // result changes nothing here.
        if (requestCode == 1001) {
            password = data.getStringExtra("password");
        } else if (requestCode == 1002) {
            // A missing type extra counts as 0, the password check started when leaving mode 2.
            int type = data.getIntExtra("type", 0);
            boolean result = data.getBooleanExtra("result", false);
            switch (type) {
                case 0://密码验证
                    if (result) {//密码验证成功
                        ToastUtils.show(getString(R.string.pwd_correct));
                        //开启指纹开锁
                        if (pendingOpenType == 1 && LockTypeUtils.checkFingerprintSupport(this)) {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            dialog = com.renvetix.ui.view.DialogUtils.showFingerprintDialog(this, getString(R.string.start_fingerprint_recognition), 0);
                            startFingerprintAuth(null);
                        } else {
                            showOpenType(pendingOpenType);
                        }
                    }
                    break;
                // A result with type 1 leaves the mode and the preference unchanged.
                case 1://开锁密码校验
                    break;
                case 2://检查密码标识
                    if (result) {//密码验证成功
                        // Two calls in a row: the row state and the stored preference end at
                        // pendingOpenType, e.g. pending 0 gives mode 0 after passing through mode
                        // 2.
                        showOpenType(2);
                        showOpenType(pendingOpenType);
                    }
                    break;
            }
        } else if (requestCode == 2000) {//手势验证
            // Only RESULT_OK counts as a passed credential check; any other result shows a toast
            // and keeps the current mode.
            if (resultCode == RESULT_OK) {
                if (pendingOpenType == 0) {
                    showOpenType(pendingOpenType);
                } else if (pendingOpenType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("mac", mac);
                    Intent intent = new Intent(LockSettingActivity.this, PasswordNumberActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                } else {
                    showOpenType(1);
                }
            } else {
                ToastUtils.show(getString(R.string.recognition_failed));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back action so the caller receives the latest name, password and
        // mode, matching setTvUser.
        Intent intent = new Intent();
        intent.putExtra("name", lockName);
        intent.putExtra("password", password);
        intent.putExtra("openType", openType);
        setResult(RESULT_OK, intent);
        Navigator.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a scan still in progress so callbacks do not run against a destroyed activity; the
        // error callback sees isCanceled and returns.
        if (fingerprintCancel != null) {
            fingerprintCancel.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        // Binding must come before initData, which writes to the bound views at once.
        ButterKnife.bind(this);

        initData();
    }


    @OnClick(R.id.rl_type_anniu)
    public void onRlTypeAnniuClicked() {
        // pendingOpenType is set before changeOpenType because the checks it starts read this
        // value when they finish.
        pendingOpenType = 0;
        changeOpenType(0);
    }

    @OnClick(R.id.rl_type_zhiwen)
    public void onRlTypeZhiwenClicked() {
        pendingOpenType = 1;
        // On a device without fingerprint support the pending mode is still recorded, but no check
        // starts and the current mode stays.
        if (LockTypeUtils.checkFingerprintSupport(this)) {
            changeOpenType(1);
        }
    }

    @OnClick(R.id.rl_type_pwd)
    public void onRlTypePwdClicked() {
        pendingOpenType = 2;
        changeOpenType(2);
    }

    @OnClick(R.id.tv_change_name)
    public void onTvChangeNameClicked() {
        showRenameDialog();
    }

    @OnClick(R.id.tv_change_pwd)
    public void onTvChangePwdClicked() {
        // The password, fingerprint-entry and keyboard-password screens all require a live BLE
        // connection and stop with a toast otherwise.
        if (!App.getInstance().getBleManager().isConnected()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putString("password", password);
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        intent.putExtras(bundle);
        // The new password comes back under request 1001 and replaces the password field returned
        // to the caller.
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.tv_enter_fingerprint)
    public void onViewClicked() {
        if (!App.getInstance().getBleManager().isConnected()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        // Started without a result, so nothing on this screen changes when it returns.
        Navigator.startActivity(this, FingerprintSettingActivity.class, bundle);
    }

    @OnClick(R.id.tv_change_key_pwd)
    public void onTvChangeKeyPwdClicked() {
        if (!App.getInstance().getBleManager().isConnected()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        Intent intent = new Intent(this, ChangeKeyPasswordActivity.class);
        // Started for result under 1003, which onActivityResult does not handle.
        startActivityForResult(intent, 1003);
    }

    @OnClick(R.id.tv_enter_card)
    public void enterCard(){
        // Opened without checking the BLE connection, unlike the other settings rows.
        startActivity(new Intent(this, CardSettingActivity.class));
    }
}
