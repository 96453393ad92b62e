/*
 * Manages one lock's fingerprints: it shows the server's fingerprint list for the lock id taken
 * from the launch intent, and it sends register, query, reset and delete commands to the lock over
 * Bluetooth. Server calls send a JSON body with lockId, plus the first locally stored user's id
 * when one exists, and their replies refill the adapter. Bluetooth replies arrive as broadcasts to
 * resultReceiver, which updates the on-screen count and fingerprintCount; onBtRegisterZwClicked
 * checks that count before it opens the add screen. The receiver is registered in onCreate and
 * unregistered in onDestroy, and onResume refreshes both the list and the count.
 */
package com.renvetix.y.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolu.blelibrary.config.BleConfig;
import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.FingerprintAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.FingerprintBean;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.ui.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FingerprintSettingActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.bt_register_zw)
    Button btRegisterZw;
    @BindView(R.id.bt_query_number)
    Button btQueryNumber;
    @BindView(R.id.bt_reset_zw)
    Button btResetZw;
    @BindView(R.id.tv_current_finger_number)
    TextView tvCurrentFingerNumber;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Taken from the launch intent's "lockId" extra and null if that extra is missing; it is sent
     * in every server request and passed on to the add screen.
     */
    private String lockId;
    /**
     * The count the lock last reported: QUERY_FINGERPRINT replies set it, and a successful reset
     * sets it back to 0.
     */
    private int fingerprintCount = 0;

    FingerprintAdapter fingerprintAdapter;
    /**
     * Server id of the item whose delete was most recently sent to the lock.
     */
    String pendingDeleteId;

    /**
     * Input field of the rename dialog most recently built; each new dialog replaces it, and that
     * dialog's confirm callback reads it.
     */
    EditText renameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_setting);
        lockId = getIntent().getStringExtra("lockId");
        // The layout must be set before binding, and binding must come before initTitle, which
        // writes to the bound views.
        ButterKnife.bind(this);
        initTitle();
        // The receiver stays registered until onDestroy, so Bluetooth replies are still handled
        // while the activity is paused.
        registerReceiver(resultReceiver, BleConfig.getIntentFilter());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        fingerprintAdapter = new FingerprintAdapter();
        recyclerView.setAdapter(fingerprintAdapter);

        fingerprintAdapter.setOnItemClickListener(new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // o is the child view that was tapped, and its id decides whether the row is being
                // deleted or renamed.
                switch (((View) o).getId()) {
                    case R.id.btn_item_delete:
                        if (!App.getInstance().getBleManager().isConnected()) {
                            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
                            return;
                        }
                        // The lock is addressed by list position, not by the server id: position 0
                        // is slot 1. The server id is kept in pendingDeleteId for the reply that
                        // arrives later.
                        App.getInstance().getBleManager().deleteFingerprint((byte) (position + 1));
                        pendingDeleteId = fingerprintAdapter.getItem(position).getId();
                        break;
                    case R.id.btn_item_rename:

                        InputMethodManager imm = (InputMethodManager) FingerprintSettingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        AlertView alertView = new AlertView(getString(R.string.remark_input), null, getString(R.string.cancel), null, new String[]{getString(R.string.confirm)}, FingerprintSettingActivity.this, AlertView.Style.Alert, new OnAlertItemListener() {
                            @Override
                            public void onItemClick(Object o, int buttonIndex) {
                                // buttonIndex 0 is handled as confirm; a name that is blank after
                                // trimming only shows a hint toast and sends nothing.
                                if (buttonIndex == 0) {
                                    String name = renameInput.getText().toString().trim();
                                    if (TextUtils.isEmpty(name)) {
                                        ToastUtils.show(getString(R.string.remark_input));
                                    } else {
                                        // position was captured from the row click, so the id is
                                        // read when confirm is pressed, from whatever item sits at
                                        // that position then.
                                        renameFingerprint(name, fingerprintAdapter.getItem(position).getId());
                                    }
                                }
                            }
                        });

                        // The form is inflated without a parent and then attached to the dialog
                        // through addExtView.
                        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(FingerprintSettingActivity.this).inflate(R.layout.alertext_form, null);
                        renameInput = viewGroup.findViewById(R.id.etName);
                        renameInput.setHint(getString(R.string.remark_input));
                        renameInput.setInputType(InputType.TYPE_CLASS_TEXT);

                        // Lift the dialog while the soft keyboard is shown
                        renameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                boolean open = imm.isActive();
                                // The margin is 120 only while the input method is active and the
                                // field has focus; losing focus sets it back to 0.
                                alertView.setMarginBottom((open && hasFocus) ? 120 : 0);
                            }
                        });
                        alertView.addExtView(viewGroup);
                        alertView.show();

                        break;
                }
            }
        });
    }

    /**
     * Sends the new name with lockId, the first stored user's id when there is one, and the
     * fingerprint's server id. On success the whole list is reloaded rather than patched, and a
     * JSON error is printed so the request is never sent.
     */
    private void renameFingerprint(String name, String fingerprintId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lockId", lockId);
            jsonObject.put("name", name);

            List<UserBean> userBeans = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
            if (userBeans.size() > 0) {
                UserBean user = userBeans.get(0);
                jsonObject.put("userId", user.getId());
            }

            jsonObject.put("id", fingerprintId);
            ApiClient.getApiService().updateFingerprintName(jsonObject.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String result) {
                            loadFingerprints();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter's data with the list parsed from the server reply. On a status error
     * the data is set to an empty list, so rows from an earlier load do not stay on screen.
     */
    private void loadFingerprints() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lockId", lockId);

            List<UserBean> userBeans = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
            if (userBeans.size() > 0) {
                UserBean user = userBeans.get(0);
                jsonObject.put("userId", user.getId());
            }

            ApiClient.getApiService().getFingerprintList(jsonObject.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String result) {
                            List<FingerprintBean> fingerprints = JsonUtils.parseList(result, FingerprintBean.class);
                            fingerprintAdapter.setData(fingerprints);
                        }

                        @Override
                        protected void handleStatusError(String message) {
                            super.handleStatusError(message);
                            ArrayList<FingerprintBean> fingerprints = new ArrayList<>();
                            fingerprintAdapter.setData(fingerprints);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // value is the "data" extra; when it is empty or missing, reset and delete count as
            // failed and a query reply is ignored.
            String value = intent.getStringExtra("data");
            switch (action) {
                case "com.sunshine.blelibrary.config.RESET_FINGERPRINT":
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.show(getString(R.string.reset_failure));
                    } else {
                        ToastUtils.show(getString(R.string.reset_succeed));
                        tvCurrentFingerNumber.setText(getString(R.string.fingerprint_number) + "0");
                        fingerprintCount = 0;
                    }
                    break;
                case "com.sunshine.blelibrary.config.QUERY_FINGERPRINT":
                    if (!TextUtils.isEmpty(value)) {
                        // Characters 6 and 7 of value are read as one hex byte: "0E" there gives
                        // 14, which still allows registration, while "0F" gives 15 and blocks it.
                        // value needs at least 8 characters with hex digits in that place, or
                        // parsing throws.
                        fingerprintCount = Integer.parseInt(value.substring(6, 8), 16);
                        tvCurrentFingerNumber.setText(getString(R.string.fingerprint_number) + Integer.toString(fingerprintCount));
                    }
                    break;
                case "com.sunshine.blelibrary.config.DELETE_FINGERPRINT":
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.show(getString(R.string.failed));
                        return;
                    }
                    // The delete outcome only shows a toast and triggers a recount; the adapter
                    // list is reloaded only in onResume or after a rename.
                    ToastUtils.show(getString(R.string.successfully_modified));
                    // After a delete the lock is asked for the count it still holds.
                    App.getInstance().getBleManager().queryFingerprint();
                    break;
            }
        }
    };

    private void initTitle() {
        titleBarText.setText(getString(R.string.enter_lock_fingerprint));
        // tvUser shows the back-icon string and acts as the back button; its click handler
        // finishes the activity.
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.tv_user)
    public void onTvUserClicked() {
        Navigator.finishActivity(FingerprintSettingActivity.this);
    }

    @Override
    public void applyTheme() {
        // Each button gets its own selector, because a Drawable tracks the state of one view at a
        // time and a shared one would mix their pressed states.
        StateListDrawable selectBg = DrawableHelper.createSelector(btRegisterZw.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btRegisterZw.setBackgroundDrawable(selectBg);

        selectBg = DrawableHelper.createSelector(btQueryNumber.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btQueryNumber.setBackgroundDrawable(selectBg);

        selectBg = DrawableHelper.createSelector(btResetZw.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btResetZw.setBackgroundDrawable(selectBg);

        // getMainColor is used here as a colour resource id, which getColor resolves.
        tvCurrentFingerNumber.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
    }

    @OnClick(R.id.bt_query_number)
    public void onBtQueryNumberClicked() {
        if (!App.getInstance().getBleManager().isConnected()) {
            // 蓝牙连接判断
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        // The result comes back later as a QUERY_FINGERPRINT broadcast, which resultReceiver
        // handles.
        App.getInstance().getBleManager().queryFingerprint();
    }

    @OnClick(R.id.bt_register_zw)
    public void onBtRegisterZwClicked() {
        if (!App.getInstance().getBleManager().isConnected()) {
            // 蓝牙连接判断
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        // fingerprintCount only holds what the last query or reset reply reported. It
        // stays 0 until a QUERY_FINGERPRINT reply arrives, so registration is allowed until the
        // lock has answered.
        if (fingerprintCount < 15) {
            Bundle bundle = new Bundle();
            bundle.putString("lockId", lockId);
            // The add screen gets the same lockId; when the user comes back, onResume queries the
            // count again.
            Navigator.startActivity(this, AddFingerprintActivity.class, bundle);

        } else {
            DialogUtils.showMessageDialog(this, getString(R.string.fingerprint_upper_limit));
        }
    }

    @OnClick(R.id.bt_reset_zw)
    public void onBtResetZwClicked() {
        if (!App.getInstance().getBleManager().isConnected()) {
            // 蓝牙连接判断
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        // Reset is sent only after the user confirms, and a successful RESET_FINGERPRINT reply
        // sets the count to 0.
        DialogUtils.showConfirmDialog(this, getString(R.string.is_reset_fingerprint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 蓝牙删除指纹
                App.getInstance().getBleManager().resetFingerprint();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list and the count
        // are refreshed after returning from the add screen.
        loadFingerprints();

        // The count is queried only while connected; otherwise fingerprintCount keeps its last
        // value, which is 0 if no reply has arrived yet.
        if (App.getInstance().getBleManager().isConnected()) {
            App.getInstance().getBleManager().queryFingerprint();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver twice throws, so the field is nulled after the first unregister
        // and the check skips any later call.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }
}
