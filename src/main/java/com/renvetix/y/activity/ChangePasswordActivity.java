/*
 * Lets the user change the six-character password of a lock reached over BLE. Three text watchers
 * and a focus listener keep two flags, whether the old entry equals the password passed in the
 * intent and whether both new entries match at length six, and use them to set field icons, an
 * error hint and the commit button. Committing copies the old and new passwords into BleConfig
 * buffers, shows a loading dialog and uploads the new password; on server success the lock is told
 * to change, and a broadcast receiver registered in onCreate handles its reply. Lock success
 * stores and returns the new password; lock failure or a lost connection sends the old password
 * back to the server.
 */
package com.renvetix.y.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolu.blelibrary.config.BleConfig;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.PushFilters;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.ui.view.DialogUtils;

import org.json.JSONObject;

/**
 * Serves as the focus listener for all three password fields.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.et_old_update_password)
    EditText etOldUpdatePassword;
    @BindView(R.id.et_new_open_password1)
    EditText etNewOpenPassword1;
    @BindView(R.id.et_new_open_password2)
    EditText etNewOpenPassword2;
    @BindView(R.id.tv_password_error_hint)
    TextView tvPasswordErrorHint;
    @BindView(R.id.bt_commit)
    Button btCommit;
    /**
     * Non-null only while a change is in progress; onBackPressed refuses to leave while it is set.
     */
    private Dialog loadingDialog;

    /**
     * True only while the old-password field holds exactly six characters equal to password.
     */
    private boolean oldPasswordValid;
    /**
     * True only while both new-password fields hold the same six characters.
     */
    private boolean passwordsMatch;
    private String lockId;
    /**
     * Starts as the intent's "password" extra and is the reference for the old-password check and
     * the rollback value; only the lock's success reply replaces it with the new password.
     */
    private String password;
    /**
     * Registered in onCreate with the PushFilters filter; only the two lock-result actions below
     * are acted on.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            switch (action) {
                case "com.renvetix.via.utils.config.CHANGE_PWD_OK":
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Store the new password so finishWithResult hands it back to the caller.
                    password = etNewOpenPassword2.getText().toString();
                    // Each character is narrowed to a byte and written at the same index of
                    // BleConfig.currentPassword, replacing the old password copied there on
                    // commit.
                    char[] pwdChars = etNewOpenPassword2.getText().toString().trim().toCharArray();
                    for (int i = 0; i < pwdChars.length; i++) {
                        BleConfig.currentPassword[i] = (byte) pwdChars[i];
                    }
                    // Finishing and the success toast are posted 200 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult();
                            ToastUtils.show(getString(R.string.successfully_modified));
                        }
                    }, 200);
                    break;
                case "com.renvetix.via.utils.config.CHANGE_PWD_FAIL":
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // The lock rejected the change, so the server is given the old password back.
                    resetLockPassword();
                    break;
            }
        }
    };

    /**
     * An empty field loses its icon and disables commit; showFieldError runs this on all three
     * fields.
     */
    private void resetEmptyField(EditText editText) {
        if (editText.getEditableText().toString().length() == 0) {
            editText.setCompoundDrawables(null, null, null, null);
            btCommit.setEnabled(false);
        }
    }


    /**
     * lockId and password come from the launching intent; commit stays disabled until the watchers
     * enable it.
     */
    private void initViews() {
        titleBarText.setText(getString(R.string.change_password));
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setVisibility(View.VISIBLE);
        btCommit.setEnabled(false);
        lockId = getIntent().getStringExtra("lockId");
        password = getIntent().getStringExtra("password");
        etOldUpdatePassword.setOnFocusChangeListener(this);
        etNewOpenPassword1.setOnFocusChangeListener(this);
        etNewOpenPassword2.setOnFocusChangeListener(this);
        etNewOpenPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A mismatch or wrong length disables commit, but only at length six is it flagged
                // as an error: with field one "123456", "12345" just clears the icon while
                // "123457" shows the inconsistent-password hint.
                if (!s.toString().equals(etNewOpenPassword1.getEditableText().toString()) || s.length() != 6) {
                    passwordsMatch = false;
                    btCommit.setEnabled(false);
                    if (etNewOpenPassword2.getText().toString().length() == 6) {
                        tvPasswordErrorHint.setText(getString(R.string.inconsistent_pwd));
                        showFieldError(etNewOpenPassword2);
                    } else {
                        etNewOpenPassword2.setCompoundDrawables(null, null, null, null);
                    }
                    return;
                }
                passwordsMatch = true;
                updateFieldState(etNewOpenPassword2);
                // Matching new passwords enable commit only once the old password is also valid;
                // otherwise the hint asks for the correct old password.
                if (oldPasswordValid) {
                    btCommit.setEnabled(true);
                    return;
                }
                tvPasswordErrorHint.setText(getString(R.string.open_pwd_error));
                tvPasswordErrorHint.setVisibility(View.VISIBLE);
                btCommit.setEnabled(false);
            }
        });

        etNewOpenPassword1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length other than six breaks the match and clears this field's icon.
                if (s.length() != 6) {
                    passwordsMatch = false;
                    etNewOpenPassword1.setCompoundDrawables(null, null, null, null);
                    btCommit.setEnabled(false);
                    return;
                }

                updateFieldState(etNewOpenPassword1);
                // Field one is complete, so compare it with field two; equal values mark both
                // fields valid.
                if (s.toString().equals(etNewOpenPassword2.getText().toString())) {
                    passwordsMatch = true;
                    updateFieldState(etNewOpenPassword2);
                    if (oldPasswordValid) {
                        tvPasswordErrorHint.setVisibility(View.INVISIBLE);
                        btCommit.setEnabled(true);
                    } else {
                        btCommit.setEnabled(false);
                        tvPasswordErrorHint.setText(getString(R.string.open_pwd_error));
                        tvPasswordErrorHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordsMatch = false;
                    btCommit.setEnabled(false);
                    // While field two is still empty, a mismatch is not reported yet.
                    if (etNewOpenPassword2.getText().length() == 0) {
                        return;
                    }
                    showFieldError(etNewOpenPassword2);

                    tvPasswordErrorHint.setText(getString(R.string.inconsistent_pwd));
                    tvPasswordErrorHint.setVisibility(View.VISIBLE);
                }

            }
        });
        etOldUpdatePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old entry is compared with password only at six characters; shorter or
                // longer input just clears validity and the icon.
                if (s.length() == 6) {
                    if (s.toString().equals(password)) {
                        oldPasswordValid = true;
                        updateFieldState(etOldUpdatePassword);
                        tvPasswordErrorHint.setVisibility(View.INVISIBLE);
                        // With the new pair not yet matching, control falls through to the disable
                        // at the end.
                        if (passwordsMatch) {
                            btCommit.setEnabled(true);
                            return;
                        }
                    } else {
                        oldPasswordValid = false;
                        showFieldError(etOldUpdatePassword);
                        tvPasswordErrorHint.setText(getString(R.string.open_pwd_error));
                        tvPasswordErrorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    oldPasswordValid = false;
                    etOldUpdatePassword.setCompoundDrawables(null, null, null, null);
                }
                // Reached for a wrong length, or for a valid old password while the new pair does
                // not match.
                btCommit.setEnabled(false);
            }
        });
    }

    /**
     * Sets the hint by field and flags, then puts the success icon at the right end of whatever
     * field is passed; for the old-password field only the icon changes. For field two with a
     * valid old password but no match, the hint is shown with whatever text it already had.
     */
    private void updateFieldState(EditText editText) {
        switch (editText.getId()) {
            case R.id.et_new_open_password1:
                if (!oldPasswordValid) {
                    tvPasswordErrorHint.setText(getString(R.string.open_pwd_error));
                    tvPasswordErrorHint.setVisibility(View.VISIBLE);
                } else {
                    tvPasswordErrorHint.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.et_new_open_password2:
                if (!oldPasswordValid) {
                    tvPasswordErrorHint.setText(getString(R.string.open_pwd_error));
                    tvPasswordErrorHint.setVisibility(View.VISIBLE);
                } else {
                    if (passwordsMatch) {
                        tvPasswordErrorHint.setVisibility(View.INVISIBLE);
                    } else {
                        tvPasswordErrorHint.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.icon_success_update_password);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Callers set the hint text themselves; this only shows the hint after tidying empty fields
     * and marking this one with the error icon.
     */
    private void showFieldError(EditText editText) {
        resetEmptyField(etOldUpdatePassword);
        resetEmptyField(etNewOpenPassword1);
        resetEmptyField(etNewOpenPassword2);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_error_update_password);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(null, null, drawable, null);
        tvPasswordErrorHint.setVisibility(View.VISIBLE);
    }

    /**
     * Always returns RESULT_OK with password, so the caller gets the new password after a lock
     * success and the original one after back navigation or the back icon.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("password", password);
        setResult(RESULT_OK, intent);
        Navigator.finishActivity(this);
    }

    /**
     * Sends userId, lockId and the trimmed new password as a JSON string through the activity's
     * scheduler and lifecycle composition; the lock is contacted only after the server accepts.
     */
    private void uploadLockPassword() {
        try {
            String lockPwd = etNewOpenPassword2.getText().toString().trim();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", App.getInstance().getUserBean().getId());
            jsonObject.put("lockId", lockId);
            jsonObject.put("lockPwd", lockPwd);
            ApiClient.getApiService().changeLockPassword(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(ChangePasswordActivity.this, true) {
                @Override
                protected void onSuccess(String result) {
                    // Once the server accepted the new password, send it to the connected lock;
                    // a lock that is gone by now has not changed, so the server gets the old one back
                    if (App.getInstance().getBleManager().isConnected()) {
                        App.getInstance().getBleManager().sendChangePasswordCommand();
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        resetLockPassword();
                    }
                }

                @Override
                protected void handleStatusError(String msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showAlertDialog(ChangePasswordActivity.this, getString(R.string.pwd_upload_faild),new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }, 200);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rollback path after the lock refuses or is no longer connected. It re-sends the old password to the server, and the
     * dialog on success tells the user to try again.
     */
    private void resetLockPassword() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", App.getInstance().getUserBean().getId());
            jsonObject.put("lockId", lockId);
            // password still holds the old value here, since only the lock's success reply
            // replaces it.
            jsonObject.put("lockPwd", password);
            ApiClient.getApiService().changeLockPassword(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(ChangePasswordActivity.this, true) {
                @Override
                protected void onSuccess(String result) {
                    // The rollback reached the server; the message asks the user to try again.
                    DialogUtils.showMessageDialog(ChangePasswordActivity.this, getString(R.string.pwd_modification_failed_please_again));
                }

                @Override
                protected void handleStatusError(String msg) {
                    // Rollback refused: an alert is shown 200 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showAlertDialog(ChangePasswordActivity.this, getString(R.string.reset_password_failed), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }, 200);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews touches them.
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initViews();
        // From API 33 a runtime receiver needs an export flag; RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, PushFilters.buildPushFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, PushFilters.buildPushFilter());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultReceiver is nulled after unregistering so a repeat pass through here skips the
        // unregister call.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while a change is in progress: loadingDialog is cleared by the lock's
        // reply, a refused upload or a lock that is no longer connected.
        if (loadingDialog != null) {
            ToastUtils.show(getString(R.string.changing_open_pwd_please_exit_later));
            return;
        }
        finishWithResult();
    }

    @OnClick(R.id.bt_commit)
    public void onBtCommit() {
        // Network and BLE connection are both checked before any buffer is written or dialog
        // shown.
        if (!isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.network_poor_state));
            return;
        }

        if (!App.getInstance().getBleManager().isConnected()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        // Copy the old and new passwords into the BLE command buffers
        char[] pwdChars = etOldUpdatePassword.getText().toString().trim().toCharArray();
        for (int i = 0; i < pwdChars.length; i++) {
            BleConfig.currentPassword[i] = (byte) pwdChars[i];
        }
        char[] newPwdChars = etNewOpenPassword2.getText().toString().trim().toCharArray();
        for (int i = 0; i < newPwdChars.length; i++) {
            BleConfig.newPassword[i] = (byte) newPwdChars[i];
        }

        // Created once and kept until the lock reply, a refused upload or a lost connection
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = com.fitsleep.sunshinelibrary.utils.DialogUtils.createLoadingDialog(ChangePasswordActivity.this, "");
            loadingDialog.show();
        }
        uploadLockPassword();

    }

    @Override
    public void applyTheme() {
        // The commit button's state-list background is built from the theme's secondary and main
        // colours and opaque white.
        StateListDrawable drawable = DrawableHelper.createSelector(btCommit.getContext(), App.getInstance().getThemeConfig().getSecondaryColor(), App.getInstance().getThemeConfig().getMainColor(), 0xffffffff, App.getInstance().getThemeConfig().getMainColor());
        btCommit.setBackgroundDrawable(drawable);
    }

    @OnClick(R.id.tv_user)
    public void onTvUserClicked() {
        finishWithResult();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change rechecks all three fields: a non-empty field under six characters gets
        // the error icon and hint, and later checks overwrite earlier hint text, so old "123" with
        // new "12" ends showing the six-digit prompt.
        if (etOldUpdatePassword.length() != 0 && etOldUpdatePassword.getText().toString().length() < 6) {
            showFieldError(etOldUpdatePassword);
            tvPasswordErrorHint.setText(getString(R.string.open_pwd_error));
            tvPasswordErrorHint.setVisibility(View.VISIBLE);
        }
        if (etNewOpenPassword1.length() != 0 && etNewOpenPassword1.getText().toString().length() < 6) {
            showFieldError(etNewOpenPassword1);
            tvPasswordErrorHint.setText(getString(R.string.please_enter_6digit_pwd));
            tvPasswordErrorHint.setVisibility(View.VISIBLE);
        }
        if (etNewOpenPassword2.length() != 0 && etNewOpenPassword2.getText().toString().length() < 6) {
            showFieldError(etNewOpenPassword2);
            tvPasswordErrorHint.setText(getString(R.string.please_enter_6digit_pwd));
            tvPasswordErrorHint.setVisibility(View.VISIBLE);
        }
    }
}
