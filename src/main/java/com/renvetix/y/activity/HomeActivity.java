/*
 * Home screen that lists the user's locks and starts each way of opening or adding one. onResume
 * reapplies the theme and reloads the lock list from the server. Tapping a lock, or finishing a QR
 * scan or barcode entry, loads that lock's key and password into the shared BleConfig arrays and
 * opens LockInfoActivity. openLockMode, set by whichever action sheet the user last chose from,
 * decides whether a barcode lookup result is opened or bound as a new lock. Push broadcasts
 * trigger list reloads and notifications, and onDestroy unregisters both receivers registered in
 * onCreate.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolu.blelibrary.config.BleConfig;
import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.igexin.sdk.PushManager;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.DeviceListAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.base.BaseH5Activity;
import com.renvetix.y.bean.BindBean;
import com.renvetix.y.bean.DeviceListBean;
import com.renvetix.y.bean.LockBean;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.y.helper.ThemeMenu;
import com.renvetix.app.utils.DownLoadCompleteReceiver;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.ListDividerDecoration;
import com.renvetix.app.utils.NotificationHelper;
import com.renvetix.app.utils.PushFilters;
import com.renvetix.y.view.DeviceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.android.view.QrCodeActivity;

/**
 * Home page
 * 首页
 */

public class HomeActivity extends BaseActivity {

    /**
     * Points at the text field of whichever input dialog was built last, rename or barcode; each
     * dialog's confirm callback reads this field, so it reads the most recently built dialog's
     * input.
     */
    private EditText lockInput;

    @BindView(R.id.tv_more)
    FontTextView tvMore;

    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_user)
    FontTextView tvUser;

    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_not_font)
    TextView tvNotFont;
    /**
     * Created in initViews and used to sort each freshly loaded list in loadDeviceList.
     */
    private DeviceComparator deviceComparator;

    /**
     * Locks in sorted server order, searched by MAC for duplicates and for the lock to open, and
     * indexed by adapter click position. Each successful load replaces the list object rather than
     * changing it, so the adapter built in initViews keeps the initial empty list.
     */
    private List<DeviceListBean> deviceList = new ArrayList<>();

    /**
     * Request code passed to the camera permission request; onPermissionGranted does not check it.
     */
    private final static int RC_CAMERA = 100;
    /**
     * Request code for the QR scanner; onActivityResult handles only results that carry it.
     */
    private final static int REQUEST_QR_CODE = 3638;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * True after a choice in the open-type sheet, false after a choice in the binding-method
     * sheet; handleScannedLock opens a matching bound lock when true and offers to bind a new one
     * when false.
     */
    private boolean openLockMode = false;
    /**
     * Registered in registerDownloadReceiver, then unregistered and nulled in onDestroy.
     */
    private DownLoadCompleteReceiver downloadReceiver;


    /**
     * Shows the pushed text through NotificationHelper, titled with the message_hint string.
     */
    private void showMessageDialog(Context context, String message) {
        NotificationHelper.show(getString(R.string.message_hint), message);
    }

    /**
     * Handle a lock returned by a barcode query: open it in unlock mode, otherwise add it
     *
     * @param json lock information as JSON
     */
    private void handleScannedLock(String json) {
        // Both branches match the looked-up lock to the list by MAC with String.equals, so the
        // match is exact and case-sensitive.
        final LockBean lockBean = JsonUtils.parseObject(json, LockBean.class);
        int position = 0;

        // Open mode needs Bluetooth on; if it is off, enabling is requested and the method
        // returns, so the scan or barcode entry has to be repeated once it is on.
        if (openLockMode) {
            if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
                App.getInstance().getBleManager().enableBluetooth();
                return;
            }
            position = -1;

            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getMac().equals(lockBean.getMac())) {
                    position = i;
                    break;
                }
            }

            // A lock that is not in the user's list cannot be opened here, and the user is told to
            // bind it first.
            if (position == -1) {
                ToastUtils.show(getString(R.string.unbinding_please_bind));
                return;
            }
            DeviceListBean boundLock = deviceList.get(position);

            // Key selection, shared with the list click in loadDeviceList: a stored key with at
            // least 16 comma-separated values is parsed value by value into BleConfig.currentKey;
            // otherwise the default key (type 0) or the secondary key (any other type) is used.
            // For example "12,-5,7" gives 3 values, so a type 0 lock gets defaultKey.
            String lockKeyStr = boundLock.getLockKey().trim();

            if (!TextUtils.isEmpty(lockKeyStr)) {
                String[] strArray = lockKeyStr.split(",");
                if (strArray.length >= 16) {
                    for (int i = 0; i < strArray.length; i++) {
                        BleConfig.currentKey[i] = Byte.parseByte(strArray[i]);
                    }
                } else {
                    // Cloning means the in-place writes to currentKey in the parsing branch never
                    // change defaultKey or secondaryKey themselves.
                    BleConfig.currentKey = (boundLock.getType() == 0 ? BleConfig.defaultKey : BleConfig.secondaryKey).clone();
                }
            } else {
                // With no stored key, the default or secondary key is chosen by lock type.
                BleConfig.currentKey = (boundLock.getType() == 0 ? BleConfig.defaultKey : BleConfig.secondaryKey).clone();
            }

            // A lock without a stored password stops here, before navigation, with its key already
            // written to BleConfig.currentKey.
            String lockPwd = boundLock.getLockPwd();
            if (TextUtils.isEmpty(lockPwd))
                return;
            // Each character is narrowed to one byte at the same index of BleConfig.password; for
            // example "123456" fills indexes 0 to 5 with 49 to 54.
            char[] pwdChars = lockPwd.toCharArray();
            for (int i = 0; i < pwdChars.length; i++) {
                BleConfig.password[i] = (byte) pwdChars[i];
            }


            // LockInfoActivity receives the lock's details under these keys; enterOpen is true on
            // this scan or barcode path and false on the list click in loadDeviceList.
            Bundle bundle = new Bundle();
            bundle.putString("lockId", "" + boundLock.getId());
            bundle.putString("mac", boundLock.getMac());
            bundle.putString("name", boundLock.getName());
            bundle.putInt("isAdmin", boundLock.getIsAdmin());
            bundle.putInt("isLock", boundLock.getIsLock());
            bundle.putString("barcode", boundLock.getBarcode());
            bundle.putString("password", boundLock.getLockPwd());
            bundle.putString("account", boundLock.getAccount());
            bundle.putString("deviceId", boundLock.getDeviceId());
            bundle.putString("firmwareVersion", boundLock.getFirmwareVersion());
            bundle.putBoolean("enterOpen", true);
            Navigator.startActivity(HomeActivity.this, LockInfoActivity.class, bundle);
        } else {
            // Add mode: a lock that is already in the list is refused before any dialog is shown.
            position = -1;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getMac().equals(lockBean.getMac())) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                //重复添加
                ToastUtils.show(getString(R.string.has_been_in_control));
                return;
            }

            // Captured by the focus listener below to check whether the input method is active.
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // Rename dialog: confirm (index 0) takes the trimmed text from lockInput, rejects an
            // empty name, and passes the original lookup JSON and the name to addDevice.
            final AlertView alertView = new AlertView(getString(R.string.rename), null,
                    getString(R.string.cancel), null,
                    new String[]{getString(R.string.confirm)},
                    this,
                    AlertView.Style.Alert, new OnAlertItemListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    DialogUtils.hideSoftInput(HomeActivity.this);
                    if (position == 0) {

                        String name = lockInput.getText().toString().trim();

                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(getString(R.string.lock_name_not_empty));
                            return;
                        }
                        addDevice(json, name);
                    }
                }
            });

            // The shared form layout has two text fields; this dialog hides etName and uses
            // etName1, while showBarcodeInputDialog does the reverse.
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
            EditText etName = (EditText) extView.findViewById(R.id.etName);
            etName.setVisibility(View.GONE);
            lockInput = (EditText) extView.findViewById(R.id.etName1);

            lockInput.setVisibility(View.VISIBLE);
            lockInput.setHint(getString(R.string.please_enter_lock_name));

            // Shift the dialog up while the keyboard is shown for this field
            lockInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    boolean isOpen = inputMethodManager.isActive();
                    alertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                    System.out.println(isOpen);
                }
            });
            alertView.addExtView(extView);
            alertView.show();
        }
    }

    /**
     * Register for a device 注册锁
     *
     * @param json A Json string containing the lock information that was scanned
     * @param name The name of the lock to be displayed by the system
     */
    private void addDevice(String json, String name) {

        // The MAC check runs again here against the list as it is when confirm is pressed, and
        // push-triggered reloads can change that list while the dialog is open.
        final LockBean lockBean = JsonUtils.parseObject(json, LockBean.class);
        BindBean bindBean = new BindBean();
        bindBean.setUserId(App.getInstance().getUserBean().getId());
        bindBean.setMac(lockBean.getMac());
        bindBean.setName(name);

        for (DeviceListBean boundLock : deviceList) {
            if (boundLock.getMac().equals(lockBean.getMac())) {
                ToastUtils.show(getString(R.string.has_been_in_control));
                return;
            }
        }

        // The bind request carries the current user's id, the looked-up MAC and the chosen name;
        // on success the list is reloaded so the new lock appears.
        ApiClient.getApiService()
                .bindLock(bindBean)
                .compose(applySchedulers(bindToLifecycle()))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    protected void onSuccess(String s) {
                        ToastUtils.show(getString(R.string.device_add_success));
                        loadDeviceList();
                    }

                    @Override
                    protected void handleStatusError(String errorCode) {
                        // After the base handling, error code 5001 also shows a confirm dialog
                        // whose action asks the server for authorization on this lock's id; other
                        // codes get only the base handling.
                        super.handleStatusError(errorCode);
                        if ("5001".equals(errorCode))
                            com.renvetix.ui.view.DialogUtils.showConfirmDialog(HomeActivity.this, getString(R.string.device_has_been_bound_hint),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestAuthorization(lockBean.getId());
                                        }
                                    });
                    }
                });
    }

    /**
     * 发送申请锁授权
     *
     * @param lockId
     */
    private void requestAuthorization(int lockId) {
        // Sends userId and lockId as a JSON string and shows a toast on success; a JSONException
        // while building the body skips the request.
        try {
            JSONObject params = new JSONObject();
            params.put("userId", App.getInstance().getUserBean().getId());
            params.put("lockId", lockId);
            ApiClient.getApiService()
                    .requestAuth(params.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, false) {
                        @Override
                        protected void onSuccess(String s) {
                            ToastUtils.show(getString(R.string.sent_success));
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册下载广播接收器
     */
    private void registerDownloadReceiver() {
        // Listens for both download completion and notification clicks; the receiver stays
        // registered until onDestroy.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        downloadReceiver = new DownLoadCompleteReceiver();
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * Runs the delayed Runnables that open dialogs or pass lookup results on, and receives the
     * delayed empty message queued in initViews.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private void initViews() {
        // The comparator must exist before loadDeviceList sorts, which onResume calls after
        // onCreate has run this.
        deviceComparator = new DeviceComparator();
        tvUser.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
        titleBarText.setText(R.string.app_name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);
        ryView.setHasFixedSize(true);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new ListDividerDecoration(this,
                LinearLayoutManager.VERTICAL));

        // The adapter starts on the empty list; loadDeviceList installs a new adapter once server
        // data arrives.
        DeviceListAdapter adapter = new DeviceListAdapter(deviceList);
        ryView.setAdapter(adapter);

        // Upload Client Id to be stored on the server for push-messages from server
        uploadClientId();

        // Delay in milliseconds for the what-0 message; onDestroy removes it if it is still
        // pending.
        int checkSoftVersion = 3000;

        handler.sendEmptyMessageDelayed(0, checkSoftVersion);
    }

    @Override
    public void applyTheme() {
        // Reads the stored theme index: values 0 to 5 select one of six styles, and any other
        // value leaves the style as it is. The title bar and the empty-list hint are then
        // recolored from the App theme config.
        int currentTheme = PreferenceUtils.getInt(getApplicationContext(), "com.renvetix.via.APP_THEME");
        DrawableHelper.setThemeMenu(ThemeMenu.valueOf(currentTheme));
        switch (currentTheme) {
            case 0:
                setTheme(R.style.AppTheme);
                break;
            case 1:
                setTheme(R.style.TwoTheme);
                break;
            case 2:
                setTheme(R.style.ThreeTheme);
                break;
            case 3:
                setTheme(R.style.FourTheme);
                break;
            case 4:
                setTheme(R.style.FiveTheme);
                break;
            case 5:
                setTheme(R.style.SixTheme);
                break;
            default:
                break;
        }

        // Needs the content view and the ButterKnife binding from onCreate, which runs before
        // onResume calls this.
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        titleBar.setBackgroundResource(App.getInstance().getThemeConfig().getMainColor());
        tvNotFont.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
    }

    /**
     * Upload this device's unique ID for use in push-notifications
     */
    private void uploadClientId() {
        // Sends the user id and the push client id so the server can address pushes to this
        // install; the response is ignored, and any exception is only printed.
        try {
            JSONObject params = new JSONObject();
            params.put("userId", App.getInstance().getUserBean().getId());
            params.put("cid", PushManager.getInstance().getClientid(getApplicationContext()));
            ApiClient.getApiService()
                    .uploadCid(params.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, false) {
                        @Override
                        protected void onSuccess(String s) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The most recent action sheet, either binding method or open type; onBackPressed dismisses it
     * while it is showing, before the exit logic applies.
     */
    private AlertView alertView;

    private void loadDeviceList() {
        try {
            // The user id comes from the first user row in the local database; with no stored user
            // no request is made and the list stays as it was.
            List<UserBean> users = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
            if (users.size() > 0) {

                JSONObject params = new JSONObject();

                params.put("userId", users.get(0).getId());

                ApiClient.getApiService()
                        .getDeviceList(params.toString())
                        .compose(applySchedulers(bindToLifecycle()))
                        .subscribe(new BaseObserver(this, true) {
                            @Override
                            protected void onSuccess(String deviceJson) {
                                // Replaces the list with the server's and sorts it, builds a new
                                // adapter on it, and shows the not-found hint only when the list
                                // is empty.
                                deviceList = JsonUtils.parseList(deviceJson, DeviceListBean.class);
                                Collections.sort(deviceList, deviceComparator);
                                DeviceListAdapter adapter = new DeviceListAdapter(deviceList);
                                ryView.setAdapter(adapter);
                                tvNotFont.setVisibility(deviceList.size() == 0 ? View.VISIBLE : View.GONE);
                                adapter.setOnItemClickListener(new OnAlertItemListener() {
                                    @Override
                                    public void onItemClick(Object obj, int position) {
                                        // A position one past the last lock opens the
                                        // binding-method sheet; any smaller position opens that
                                        // lock.
                                        if (position == deviceList.size()) {

                                            alertView = new AlertView(getString(R.string.binding_method), null,
                                                    getString(R.string.cancel), null,
                                                    new String[]{getString(R.string.scan),
                                                            getString(R.string.bluetooth_connect),
                                                            getString(R.string.number)},
                                                    HomeActivity.this,
                                                    AlertView.Style.ActionSheet, new OnAlertItemListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    // Every binding choice switches later lookup results
                                                    // to add mode: 0 scans a QR code after the camera
                                                    // permission, 1 opens SearchTipsActivity, and 2
                                                    // shows the barcode dialog after 500 ms.
                                                    openLockMode = false;
                                                    if (position == 1) {
                                                        Navigator.startActivity(HomeActivity.this, SearchTipsActivity.class);
                                                    } else if (position == 0) {
                                                        requestCameraPermission();
                                                    } else if (position == 2) {
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showBarcodeInputDialog();
                                                            }
                                                        }, 500);
                                                    }
                                                }
                                            }).setCancelable(true);
                                            alertView.show();
                                        } else {

                                            // Same Bluetooth check and key and password loading as
                                            // the open path of handleScannedLock, but enterOpen is
                                            // false in the extras.
                                            if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
                                                App.getInstance().getBleManager().enableBluetooth();
                                                return;
                                            }
                                            DeviceListBean lockBean = deviceList.get(position);
                                            String lockKeyStr = lockBean.getLockKey().trim();

                                            if (!TextUtils.isEmpty(lockKeyStr)) {
                                                String[] strArray = lockKeyStr.split(",");
                                                if (strArray.length < 16) {
                                                    BleConfig.currentKey = (lockBean.getType() == 0 ? BleConfig.defaultKey : BleConfig.secondaryKey).clone();
                                                } else {
                                                    for (int i = 0; i < strArray.length; i++) {
                                                        BleConfig.currentKey[i] = Byte.parseByte(strArray[i]);
                                                    }
                                                }
                                            } else {
                                                BleConfig.currentKey = (lockBean.getType() == 0 ? BleConfig.defaultKey : BleConfig.secondaryKey).clone();
                                            }

                                            String lockPwd = lockBean.getLockPwd();
                                            if (TextUtils.isEmpty(lockPwd))
                                                return;

                                            char[] pwdChars = lockPwd.toCharArray();
                                            for (int i = 0; i < pwdChars.length; i++) {
                                                BleConfig.password[i] = (byte) pwdChars[i];
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putString("lockId", "" + lockBean.getId());
                                            bundle.putString("mac", lockBean.getMac());
                                            bundle.putString("name", lockBean.getName());
                                            bundle.putInt("isAdmin", lockBean.getIsAdmin());
                                            bundle.putInt("isLock", lockBean.getIsLock());
                                            bundle.putString("barcode", lockBean.getBarcode());
                                            bundle.putString("password", lockBean.getLockPwd());
                                            bundle.putString("account", lockBean.getAccount());
                                            bundle.putString("deviceId", lockBean.getDeviceId());
                                            bundle.putString("firmwareVersion", lockBean.getFirmwareVersion());
                                            bundle.putBoolean("enterOpen", false);
                                            Navigator.startActivity(HomeActivity.this, LockInfoActivity.class, bundle);
                                        }
                                    }
                                });
                            }
                        });

            }
        } catch (Exception e) {
            // Exceptions from the database read, the JSON building or the request setup are
            // printed, and the list stays unchanged.
            e.printStackTrace();
        }
    }


    /**
     * Method to handle camera permission
     */
    private void requestCameraPermission() {
        // onPermissionGranted below responds by opening the QR scanner.
        requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, RC_CAMERA);
    }

    /**
     * 显示锁序列号输入框
     */
    private void showBarcodeInputDialog() {

        // Used by the focus listener to check whether the input method is active.
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        final AlertView alertView = new AlertView(getString(R.string.enter_number), null, getString(R.string.cancel), null, new String[]{
                getString(R.string.confirm)}, HomeActivity.this, AlertView.Style.Alert, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                DialogUtils.hideSoftInput(HomeActivity.this);
                if (position == 0) {
                    // Reads lockInput, which this dialog sets to its etName field. Barcodes must
                    // be exactly 12 characters: empty input shows accout_not_null, a non-empty
                    // entry of another length such as 11 shows input_number, and 12 characters are
                    // sent to queryDevice.
                    String inputGwSn = lockInput.getText().toString().trim();
                    if (TextUtils.isEmpty(inputGwSn)) {
                        ToastUtils.show(R.string.accout_not_null);
                        return;
                    }
                    if (!TextUtils.isEmpty(inputGwSn) && inputGwSn.length() == 12) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("barcode", inputGwSn);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiClient.getApiService()
                                .queryDevice(params.toString())
                                .compose(applySchedulers(bindToLifecycle()))
                                .subscribe(new BaseObserver(HomeActivity.this, true) {
                                    @Override
                                    protected void onSuccess(final String json) {
                                        // A found device is passed to handleScannedLock 500 ms
                                        // later, which opens or binds it according to
                                        // openLockMode.
                                        Log.e(HomeActivity.class.getSimpleName(), "queryDevice: " + json);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                handleScannedLock(json);
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    protected void handleStatusError(String errorCode) {
                                        // After the base handling, any status error from the
                                        // lookup is reported as device_not_in_server.
                                        super.handleStatusError(errorCode);
                                        com.renvetix.ui.view.DialogUtils.showMessageDialog(HomeActivity.this,
                                                getString(R.string.device_not_in_server));
                                    }
                                });
                    } else {
                        ToastUtils.show(getString(R.string.input_number));
                    }
                }
            }

        });

        // Uses etName and hides etName1 here, the reverse of the rename dialog.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        EditText etName1 = (EditText) extView.findViewById(R.id.etName1);
        etName1.setVisibility(View.GONE);
        lockInput = (EditText) extView.findViewById(R.id.etName);

        lockInput.setVisibility(View.VISIBLE);
        lockInput.setHint(getString(R.string.enter_lock_acount));

        // Shift the dialog up while the keyboard is shown for this field
        lockInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = inputMethodManager.isActive();
                alertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        alertView.addExtView(extView);
        // Unlike the action sheets, this dialog cannot be cancelled.
        alertView.setCancelable(false);
        alertView.show();
    }


    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Opens the scanner for any granted request code; its result comes back to
        // onActivityResult under REQUEST_QR_CODE.
        super.onPermissionGranted(requestCode);
        //打开二维码扫描页面
        startActivityForResult(new Intent(this, QrCodeActivity.class), REQUEST_QR_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans are handled. The scanned text is read from the code extra and
        // looked up by barcode just like typed input, and an empty code sends nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_QR_CODE:
                    try {
                        String qrCode = data.getStringExtra("code");
                        if (!TextUtils.isEmpty(qrCode)) {
                            JSONObject params = new JSONObject();
                            params.put("barcode", qrCode);
                            ApiClient.getApiService().queryDevice(params.toString())
                                    .compose(applySchedulers(bindToLifecycle()))
                                    .subscribe(new BaseObserver(HomeActivity.this, true) {
                                        @Override
                                        protected void onSuccess(final String json) {
                                            Log.e(HomeActivity.class.getSimpleName(), "queryDevice: " + json);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleScannedLock(json);
                                                }
                                            }, 500);
                                        }

                                        @Override
                                        protected void handleStatusError(String errorCode) {
                                            super.handleStatusError(errorCode);
                                            com.renvetix.ui.view.DialogUtils.showMessageDialog(HomeActivity.this,
                                                    getString(R.string.device_not_in_server));
                                        }
                                    });

                        }
                    } catch (Exception e) {
                        // A null data intent or a JSON error lands here and is only printed.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {

        // Open-type sheet: both choices set openLockMode so that the lookup result opens a bound
        // lock; 0 scans a QR code and 1 shows the barcode dialog after 500 ms. Storing it in
        // alertView lets back press dismiss it.
        alertView = new AlertView(getString(R.string.select_open_type), null,
                getString(R.string.cancel), null,
                new String[]{getString(R.string.scan_unlock),
                        getString(R.string.account_unlock)
                },
                HomeActivity.this,
                AlertView.Style.ActionSheet, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                openLockMode = true;
                if (position == 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBarcodeInputDialog();
                        }
                    }, 500);
                } else if (position == 0) {
                    requestCameraPermission();
                }
            }
        }).setCancelable(true);
        alertView.show();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.startActivity(HomeActivity.this, UserActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initViews, which uses the bound views.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initViews();
        registerDownloadReceiver();

        // Asks to enable Bluetooth up front; each attempt to open a lock checks again.
        if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
            App.getInstance().getBleManager().enableBluetooth();
        }

        /** register receiver */
        registerReceiver(actionReceiver, PushFilters.buildPushFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks and nulling keep each receiver from being unregistered twice.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        handler.removeMessages(0);
    }

    @Override
    public void onBackPressed() {
        // An open action sheet is dismissed first. Otherwise two presses within 2000 ms exit: a
        // second press 1500 ms after the first exits, while one 2500 ms later shows the hint again
        // and restarts the window.
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            alertView = null;
        } else {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.show(getString(R.string.press_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Navigator.exitApp(HomeActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme and list are refreshed on every resume, so returning from another screen such as
        // LockInfoActivity or UserActivity reloads the locks.
        applyTheme();
        loadDeviceList();


    }

    @OnClick(R.id.tv_not_font)
    void setTvNotFont() {
        // Opens the help page in BaseH5Activity, with its title and URL passed in the extras.
        Bundle bundle = new Bundle();
        bundle.putString("name", getString(R.string.help));
        bundle.putString("url", "http://www.smartlock.example/grapp_5a/fond_device.html");
        Navigator.startActivity(HomeActivity.this, BaseH5Activity.class, bundle);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Authorization and friend pushes only show a notification; unauthorize, device-list
            // update and unbind reload the list and also show the message; deleteAuth only
            // reloads. Other actions are ignored.
            final String action = intent.getAction();
            final String message = intent.getStringExtra("data");

            switch (action) {
                case "com.renvetix.via.utils.config.REQUEST_AUTH":
                case "com.renvetix.via.utils.config.sendFriend":
                case "com.renvetix.via.utils.config.consentAuth":
                case "com.renvetix.via.utils.config.rejectAuth":
                    showMessageDialog(getApplicationContext(), message);
                    break;

                case "com.renvetix.via.utils.config.UNAUTH_LOCK":
                case "com.renvetix.via.utils.config.UPDATE_DEVICE_LIST":
                case "com.renvetix.via.utils.config.UNBIND_LOCK":
                    loadDeviceList();
                    showMessageDialog(getApplicationContext(), message);
                    break;
                case "com.renvetix.via.utils.config.deleteAuth":
                    loadDeviceList();
                    break;
            }
        }
    };
}
