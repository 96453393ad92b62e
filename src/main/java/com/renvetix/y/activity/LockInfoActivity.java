/*
 * Shows one lock's state and opens or closes it by Bluetooth, by a server request, or over a USB
 * link for type-N barcodes. onCreate reads the lock's extras, marks the open methods the barcode
 * supports, prepares the button slide animators, starts USB for type-N barcodes, plays an entry
 * animation after the first layout, and registers for push broadcasts. The main open button routes
 * by a per-lock saved openType to Bluetooth directly, to fingerprint and then Bluetooth, or to a
 * password screen and then Bluetooth. BLE callbacks, pushes and USB replies become what codes on
 * statusHandler, which updates the battery, connection and lock icons and closes the wave popup.
 * The flags deviceInfoReady, deviceIdMatched and bleOpening decide which path a button press
 * takes.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.StateListDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.coolu.blelibrary.callback.BleCallback;
import com.coolu.blelibrary.callback.BleSessionCallback;
import com.coolu.blelibrary.callback.OnScanListener;
import com.coolu.blelibrary.config.BleConfig;
import com.coolu.blelibrary.manager.BleManager;
import com.coolu.blelibrary.mode.CmdCloseLock;
import com.coolu.blelibrary.mode.CmdHandshake;
import com.coolu.blelibrary.mode.CmdOpenLock;
import com.coolu.blelibrary.mode.CmdQueryInfo;
import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.CryptoUtils;
import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.DeviceListBean;
import com.renvetix.y.bean.UseLockLogBean;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.y.helper.HintPopup;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.LockTypeUtils;
import com.renvetix.app.utils.PushFilters;
import com.renvetix.app.utils.RingBuffer;
import com.renvetix.app.utils.WaveView;
import com.renvetix.ui.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own BLE listener: loadIntentData registers it for command results, and
 * connectBle passes it to connect for session events.
 */
public class LockInfoActivity extends BaseActivity implements BleCallback, BleSessionCallback {
    private static final String TAG = LockInfoActivity.class.getSimpleName();

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;//更多
    @BindView(R.id.tv_lock_status)
    ImageView tvLockStatus;
    @BindView(R.id.tv_type_zhiwen)
    FontTextView tvTypeZhiwen;
    @BindView(R.id.tv_type_ble)
    FontTextView tvTypeBle;
    @BindView(R.id.tv_type_gprs)
    FontTextView tvTypeGprs;
    @BindView(R.id.tv_type_nfc)
    FontTextView tvTypeNfc;
    @BindView(R.id.tv_type_anjian)
    FontTextView tvTypeAnjian;

    @BindView(R.id.icon_battery)
    FontTextView iconBattery;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.icon_bluetooth)
    FontTextView iconBluetooth;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.icon_mode)
    FontTextView iconMode;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_open_lock)
    TextView tvOpenLock;
    @BindView(R.id.rl_open_bg)
    RelativeLayout rlOpenBg;
    @BindView(R.id.lock_status_bg)
    RelativeLayout lockStatusBg;
    @BindView(R.id.tv_open_ble)
    TextView tvOpenBle;
    @BindView(R.id.tv_open_gprs)
    TextView tvOpenGprs;

    /**
     * Filled once from the launching intent in loadIntentData. lockName, password and openType can
     * later be replaced by the lock settings screen's result.
     */
    private String mac;
    private String lockId;
    private String lockName;
    /**
     * A value of 0 gets the full menu in setTvMore, including unbind and authorization management;
     * any other value gets only the log and settings items.
     */
    private int isAdmin;
    private String barcode;
    private String password;
    private boolean isLock;
    private String account;
    private String deviceId;
    private String firmwareVersion;

    /**
     * Boxed so that null means no location fix yet; uploadUseLog sends 0.0 for both when latitude
     * is still null.
     */
    private Double longitude;
    private Double latitude;

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    private WaveView waveView;
    private TextView hintText;
    private View waveLayout;
    private Dialog hintDialog;
    private HintPopup popup;
    private Dialog progressDialog;

    /**
     * Read from preferences under the key mac plus a fixed suffix. Unbinding the lock and losing
     * access both write 0 back to that key.
     */
    private int openType;//0:蓝牙开锁，   1：指纹开锁， 2：密码开锁

    /**
     * When true, onCreate presses the open button itself as its last step.
     */
    private boolean enterOpen=false;//是否是一进入页面就执行开锁功能

    private FingerprintManager fingerprintManager;//系统指纹管理器
    private KeyguardManager keyguardManager;//系统密码管理器
    private Dialog fingerprintDialog;//指纹识别弹框
    private CancellationSignal fingerprintCancel;//离开界面时停止指纹识别

    /**
     * Both USB flags are set only when usbDataHandler decodes a device-info reply. The USB open
     * and close buttons refuse to send a command until both are true.
     */
    private boolean deviceIdMatched = false;//序列号是否匹配
    private boolean deviceInfoReady = false;//是否获取到设备信息
    /**
     * Set by the Bluetooth button and cleared on disconnect. While it is false, openLock on a lock
     * with a valid code shows the two-method choice instead of connecting.
     */
    private boolean bleOpening = false;//是否正在蓝牙开锁

    /**
     * Built once in initAnimators and restarted by switchOpenButtons, so their distance is fixed
     * by the open button's width at creation.
     */
    private ObjectAnimator hideBleAnim;
    private ObjectAnimator showBleAnim;
    private ObjectAnimator hideGprsAnim;
    private ObjectAnimator showGprsAnim;
    /**
     * Duration in milliseconds. switchOpenButtons(true) also waits this long before swapping
     * visibility, so the side buttons finish sliding back before they are hidden.
     */
    private int animDuration = 300;

    /**
     * Taken from lockStatusBg's measured size at its first layout pass. The orbit positions of the
     * five type icons are computed from them.
     */
    private int layoutHeight, layoutWidth;//布局的尺寸
    /**
     * First set from tvTypeBle's layout width, then replaced by layoutWidth * 7 / 64 in
     * playEntryAnimation. For example, a width of 1080 gives 7560 / 64 = 118.
     */
    private int buttonSize;//按钮的尺寸


    /**
     * Text grows with each device logUsbDevice describes; it is reset to empty when a USB
     * permission grant arrives.
     */
    private String usbInfo = "设备列表:";
    private UsbManager usbManager;//USB设备管理器
    private UsbDevice usbDevice;//USB设备
    private PendingIntent permissionIntent;//是否允许权限广播
    private UsbEndpoint outEndpoint;//外接usb输出口
    private UsbEndpoint inEndpoint;//外接usb输入口
    private UsbDeviceConnection usbConnection;//已打开的usb设备
    /**
     * The read thread pulls at most 16 bytes per transfer into readBuffer and appends them to
     * ringBuffer. usbDataHandler then drains everything collected on the main thread.
     */
    byte[] readBuffer = new byte[16];
    RingBuffer ringBuffer = new RingBuffer(1024);

    /**
     * The AlphaAnimation has zero duration, so the view's fade is immediate, and its end callback
     * starts the orbit animation set.
     */
    private void playEntryAnimation(View view) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
        alphaAnimation.setDuration(0);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int radius = ((int) ((((layoutWidth / Math.sin(2 * Math.PI / 5)) - buttonSize) / 2) - buttonSize / 5)) * 2 / 3;
                // For example, with layoutHeight 900 and buttonSize 118, top starts at 300 and the
                // check sets it to 300 - 39 = 261.
                int top = layoutHeight / 3;
                if (top + buttonSize >= layoutHeight / 3) {
                    top = layoutHeight / 3 - buttonSize / 3;
                }

                // Compares one tenth of the height with the width. For 900 by 1080 this is 90 /
                // 1080, about 0.083, which is below 1.1, so top goes back to 300. The lock icon is
                // then moved up 20 px if its top margin is greater than top.
                if (layoutHeight * 0.1 / layoutWidth < 1.1) {
                    top = layoutHeight / 3;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLockStatus.getLayoutParams();
                    if (params.topMargin > top) {
                        params.setMargins(params.leftMargin, params.topMargin - 20, 0, 0);
                        tvLockStatus.setLayoutParams(params);
                    }

                }
                // Angles 54, 126, 198, 270 and 342 are 72 degrees apart, so the five icons spread
                // evenly around a circle. top is passed as the radius, so each icon moves that
                // many pixels out from the shared start point.
                ValueAnimator anjian = createOrbitAnimator(tvTypeAnjian, 54, top);
                ValueAnimator ble = createOrbitAnimator(tvTypeBle, 126, top);
                ValueAnimator gprs = createOrbitAnimator(tvTypeGprs, 198, top);
                ValueAnimator nfc = createOrbitAnimator(tvTypeNfc, 270, top);
                ValueAnimator zhiwen = createOrbitAnimator(tvTypeZhiwen, 342, top);
                AnimatorSet set = new AnimatorSet();
                Animator alpha = ObjectAnimator.ofFloat(tvLockStatus, "alpha", 0.0f, 1.0f);
                // The lock icon fades in while the five icons move out; all run together over 1000
                // ms.
                set.playTogether(alpha, nfc, zhiwen, gprs, anjian, ble);
                set.setDuration(1000);
                set.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This runs right after startAnimation and before the end callback fires on a later frame.
        // As a result, the orbit animators read the recomputed buttonSize, not the value from
        // setupLayoutListener.
        buttonSize = layoutWidth * 7 / 64;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before loadIntentData writes to them. initAnimators
        // reads tvOpenLock's layout params, and initUsb needs the barcode that loadIntentData has
        // just read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_info);
        ButterKnife.bind(this);
        loadIntentData();
        initAnimators();
        if (LockTypeUtils.isTypeN(barcode)) {
            initUsb();
        }
        setupLayoutListener();
        // Unregistered in onDestroy. The receiver turns GPRS-open pushes into message 2 and
        // access-change pushes into a server check.
        registerReceiver(lockEventReceiver, PushFilters.buildPushFilter());
        if (enterOpen) {
            // Runs after all setup so the automatic open uses the loaded openType and the
            // registered BLE listener.
            setTvOpenLock();
        }
    }


    /**
     * 加载传递过来的数据
     */
    private void loadIntentData() {
        // The fingerprint and keyguard managers are only fetched on API 23 and up;
        // authenticateFingerprint checks the version again before using fingerprintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        mac = getIntent().getStringExtra("mac");
        lockId = getIntent().getStringExtra("lockId");
        // Publishes the current lock id on the application object so other code can see which lock
        // is on screen.
        App.getInstance().currentLockId = lockId;
        lockName = getIntent().getStringExtra("name");
        isAdmin = getIntent().getIntExtra("isAdmin", 0);
        barcode = getIntent().getStringExtra("barcode");
        password = getIntent().getStringExtra("password");
        isLock = getIntent().getIntExtra("isLock", 0) != 0;
        account = getIntent().getStringExtra("account");
        deviceId = getIntent().getStringExtra("deviceId");
        firmwareVersion = getIntent().getStringExtra("firmwareVersion");
        enterOpen = getIntent().getBooleanExtra("enterOpen",false);
        //设置顶部布标题
        titleBarText.setText(lockName);
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvMore.setText(getResources().getString(R.string.more_icon));
        tvUser.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
        tvUser.setTextSize(25);
        // The lock starts out drawn closed until a BLE, USB or push reply reports otherwise.
        updateLockIcon(false);

        // Each supported method's icon turns green, and the barcode checks can overlap. For
        // example, a type J barcode passes both isTypeBOrJ and isTypeJ, so Bluetooth and
        // fingerprint both light up.
        if (LockTypeUtils.isValidLockCode(barcode)) {
            tvTypeGprs.setTextColor(Color.GREEN);
        }
        if (LockTypeUtils.isTypeBOrJ(barcode)) {
            tvTypeBle.setTextColor(Color.GREEN);
        }
        if (LockTypeUtils.isTypeJ(barcode)) {
            tvTypeZhiwen.setTextColor(Color.GREEN);
        }
        if (LockTypeUtils.isTypeG(barcode)) {
            tvTypeAnjian.setTextColor(Color.GREEN);
        }
        if (LockTypeUtils.isTypeF(barcode)) {
            tvTypeNfc.setTextColor(Color.GREEN);
        }
        // The key is the same per-mac key that unbindLock and checkAuthorization reset, so each
        // lock keeps its own open method.
        openType = PreferenceUtils.getInt(this, mac + "com.renvetix.via.activity.openTpye");
        // Without this listener, onCommandResult would receive no battery, open or close results
        // for this screen.
        App.getInstance().getBleManager().setCommandListener(this);//设置蓝牙命令执行状态监听
    }

    /**
     * 设置布局监听，获取控件的宽高，加载动画
     */
    private void setupLayoutListener() {
        // buttonSize starts as the XML width of one type icon, in case the orbit runs before
        // playEntryAnimation recomputes it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTypeBle.getLayoutParams();
        buttonSize = params.width;
        lockStatusBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHeight = lockStatusBg.getMeasuredHeight();
                layoutWidth = lockStatusBg.getMeasuredWidth();
                // The listener removes itself on its first call, so the entry animation plays once
                // per activity instance even though layouts repeat.
                lockStatusBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playEntryAnimation(lockStatusBg);
            }
        });

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // initLocation runs on every onResume and every openLock. Destroying the previous client
        // first keeps only one client delivering updates.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        locationOption.setOnceLocation(true);

        locationOption.setOnceLocationLatest(true);
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // On an error code the coordinates keep their earlier values, which may still be
                // null.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        LogUtils.d(TAG, amapLocation.getLatitude() + "," + amapLocation.getLongitude());
                        longitude = amapLocation.getLongitude();
                        latitude = amapLocation.getLatitude();
                    } else {
                        LogUtils.d(TAG, "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 显示波形
     */
    private void showWaveDialog() {
        // Each call inflates a new layout and replaces waveView, hintText and popup. Callers set
        // hintText only after this returns, so the text goes into the new popup.
        waveLayout = View.inflate(this, R.layout.layout_ai, null);
        waveView = (WaveView) waveLayout.findViewById(R.id.wave_view);
        hintText = (TextView) waveLayout.findViewById(R.id.tv_hint);
        waveView.setDuration(3000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.RED);
        waveView.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        // The popup is anchored to tvOpenLock. Later code closes it only when popup.isShowing() is
        // true.
        popup = new HintPopup.HintPopupBuilder(this, tvOpenLock)
                .setContentView(waveLayout)
                .build();
        waveView.start();
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // The slide distance is the open button's width minus 50 px. For example, a width of 600
        // gives 550, so the Bluetooth button moves between 0 and -550 and the GPRS button between
        // 0 and +550.
        int translationLength = ((RelativeLayout.LayoutParams) tvOpenLock.getLayoutParams()).width - 50;
        hideBleAnim = ObjectAnimator.ofFloat(tvOpenBle, "translationX"
                , 0, -translationLength);
        hideBleAnim.setDuration(animDuration);
        showBleAnim = ObjectAnimator.ofFloat(tvOpenBle, "translationX"
                , -translationLength, 0);
        showBleAnim.setDuration(animDuration);
        hideGprsAnim = ObjectAnimator.ofFloat(tvOpenGprs, "translationX"
                , 0, translationLength);
        hideGprsAnim.setDuration(animDuration);
        showGprsAnim = ObjectAnimator.ofFloat(tvOpenGprs, "translationX"
                , translationLength, 0);
        showGprsAnim.setDuration(animDuration);
    }


    /**
     * 连接蓝牙设备
     */
    private void connectBle() {
        // The field is only cleared here and never assigned a dialog in this class, so the dismiss
        // checks in onSuccess and onDisconnected find it null.
        if (progressDialog != null) {
            progressDialog = null;
        }

        // BLE scanning needs coarse location. If it is missing, the request uses code 100, and
        // onPermissionGranted calls connectBle again after it is granted.
        if (hasPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            // Stopping first prevents two scans from running when connectBle is called again
            // before the previous scan ends.
            App.getInstance().getBleManager().stopScan();
            //扫描超时
            statusHandler.sendEmptyMessageDelayed(153,10 * 1000);
            App.getInstance().getBleManager().startScan(new OnScanListener() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                    if (bluetoothDevice != null) {
                        if (TextUtils.isEmpty(bluetoothDevice.getAddress())) return;
                        // The address match ignores case, so an upper-case scan address still
                        // matches a lower-case stored mac.
                        if (mac.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                            //停止搜索设备
                            statusHandler.removeMessages(153);
                            App.getInstance().getBleManager().stopScan();
                            //连接超时
                            statusHandler.sendEmptyMessageDelayed(152,10 * 1000);
                            //连接目标设备
                            App.getInstance().getBleManager().connect(bluetoothDevice, LockInfoActivity.this);
                        }
                    }
                }
            });
        } else {
            requestRuntimePermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        connectBle();
    }


    /**
     * 解绑锁
     */
    private void unbindLock() {
        // Sends userId and lockId as a JSON body. A JSON error is caught and printed, and no
        // request is sent.
        try {
            JSONObject object = new JSONObject();
            object.put("userId", App.getInstance().getUserBean().getId());
            object.put("lockId", lockId);
            ApiClient.getApiService().unbindLock(object.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    // On success the screen closes and the lock's saved open method is reset to 0,
                    // so a later rebind starts from the Bluetooth default.
                    ToastUtils.show(getString(R.string.unbind_lock_success));
                    Navigator.finishActivity(LockInfoActivity.this);
                    PreferenceUtils.putInt(LockInfoActivity.this,
                            mac + "com.renvetix.via.activity.openTpye", 0);//移除解绑设备的开锁方式

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新锁图标,false:关，true：开
     */
    private void updateLockIcon(boolean open) {
        // The icon depends on both the barcode's lock type and the open or closed state.
        tvLockStatus.setImageResource(LockTypeUtils.getLockTypeIcon(barcode, open));
    }

    /**
     * 切换开锁按钮
     */
    private void switchOpenButtons(boolean select) {
        // true slides the two side buttons back to the center, then after animDuration hides them
        // and shows the single open button. false hides the open button, shows both side buttons
        // and slides them outward.
        if (select) {
            // Clearing view animations first stops a running view animation from fighting the
            // translation ObjectAnimators.
            tvOpenBle.clearAnimation();
            tvOpenGprs.clearAnimation();
            showBleAnim.start();
            showGprsAnim.start();
            // Posted on statusHandler with animDuration as the delay, so the visibility swap
            // happens only after the slide-back ends.
            statusHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvOpenLock.setVisibility(View.VISIBLE);
                    tvOpenBle.setVisibility(View.GONE);
                    tvOpenGprs.setVisibility(View.GONE);
                }
            }, animDuration);
        } else {
            tvOpenBle.clearAnimation();
            tvOpenGprs.clearAnimation();
            tvOpenLock.setVisibility(View.INVISIBLE);
            tvOpenBle.setVisibility(View.VISIBLE);
            tvOpenGprs.setVisibility(View.VISIBLE);
            hideBleAnim.start();
            hideGprsAnim.start();
        }
    }


    /**
     * tvOpenLock was disabled by setTvOpenLock before this runs. Each branch's completion or
     * failure path is what enables it again.
     */
    private void openByType() {
        switch (openType) {
            case 0://蓝牙开锁
                openLock();
                break;
            case 1://指纹开锁
                if (LockTypeUtils.checkFingerprintSupport(this)) {
                    // Any fingerprint dialog left from an earlier attempt is closed before a new
                    // authentication starts.
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                        fingerprintDialog = null;
                    }
                    authenticateFingerprint(null);
                }
                break;
            case 2://密码开锁
                // The password path only runs if a password type has been saved. The result comes
                // back to onActivityResult under request 1002, where a passed check with type 0
                // calls openLock.
                if (PreferenceUtils.getString(this, "com.renvetix.via.activity.PASSWORD_TYPE") != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putString("mac", mac);
                    Intent intent = new Intent(this, PasswordNumberActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                } else {
                    ToastUtils.show(getString(R.string.not_pwd_is_set));
                    tvOpenLock.setEnabled(true);//设置开锁按钮可以使用
                }
                break;
        }
    }


    private void initUsb() {
        // The filter combines the custom permission action with attach and detach events, so one
        // receiver handles all three.
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // USB数据传输广播接收器
        registerReceiver(usbReceiver, filter);
        // The permission broadcast uses the same action as the filter, so usbReceiver gets the
        // user's answer.
        permissionIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.android.example.USB_PERMISSION"), 0);

        //读取数据的线程
        new UsbReadThread().start();
        // 扫描USB设备
        scanUsbDevices();
        // For type-N locks the two side buttons are revealed and relabeled open and close. Their
        // handlers then send USB open and close commands instead of using Bluetooth or GPRS.
        if (LockTypeUtils.isTypeN(barcode)) {
            switchOpenButtons(false);
            tvOpenBle.setText(getString(R.string.open));
            tvOpenGprs.setText(getString(R.string.close1));
        }
    }

    /**
     * 扫描USB设备
     */
    private void scanUsbDevices() {

        try {
            // Every attached device is logged, and the one with the fixed vendor and product id
            // pair is kept; if several match, the last one wins.
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                logUsbDevice(device);
                Log.e("device", "vid:" + device.getVendorId() + "   pid:" + device.getProductId() + "   " + device.getDeviceName());
                if (10473 == device.getVendorId() && 394 == device.getProductId()) {
                    usbDevice = device;
                }
            }

            // With no matching device the flags stay false, so the USB buttons only show the
            // waiting message.
            if (usbDevice == null) {
                Log.e(TAG, "没有获取到设备");
                return;
            }

            //检查此usb设备权限，无权限申请权限
            if (usbManager.hasPermission(usbDevice)) {//if has already got permission, just goto connect it
                //获得读写数据等入口
                UsbInterface usbInterface = usbDevice.getInterface(1);
                outEndpoint = usbInterface.getEndpoint(0);
                inEndpoint = usbInterface.getEndpoint(1);
                usbConnection = usbManager.openDevice(usbDevice);
                //获得USB设备控制权
                usbConnection.claimInterface(usbInterface, true);
                //设备一接通时，就获取设备信息
                byte[] data = CryptoUtils.encrypt(HexUtils.toHexString(new CmdQueryInfo().build()), BleConfig.key);
                new UsbWriteThread(data).start();


            } else {//否则就请求usb权限，异步操作
                // Without permission the request is asynchronous. When it is granted, usbReceiver
                // calls scanUsbDevices again and takes the branch above.
                requestUsbPermission(usbDevice);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, R.string.get_device_info_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送蓝牙开锁
     */
    private void openLock() {
        //获取定位
        initLocation();
        // For a lock with a valid code, the main button first offers the Bluetooth and GPRS
        // choice. openLock only connects once the Bluetooth button has set bleOpening.
        if (LockTypeUtils.isValidLockCode(barcode)) {
            if (!bleOpening) {
                switchOpenButtons(false);//隐藏开锁按钮
                tvOpenLock.setEnabled(true);//设置开锁按钮可以使用
                return;
            }
        }

        // With Bluetooth off, the code only asks to enable it and re-enables the button; the user
        // must press again once it is on.
        if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
            App.getInstance().getBleManager().enableBluetooth();
            //设置按钮可以再次使用了
            tvOpenLock.setEnabled(true);
            return;
        }

        // After 200 ms the wave popup appears. If already connected the open command goes straight
        // out. Otherwise connectBle runs, and the chain onSuccess, message 0, readBattery, message
        // 1 sends the open command once connected.
        statusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaveDialog();
                if (App.getInstance().getBleManager().isConnected()) {//是否已经连接蓝牙设备
                    if (hintText != null) {
                        hintText.setText(getString(R.string.unlocking));
                    }
                    App.getInstance().getBleManager().sendOpenLock();//发送蓝牙开锁命令
                } else {
                    if (hintText != null) {
                        hintText.setText(getString(R.string.connecting));
                    }
                    connectBle();
                }
            }
        }, 200);
    }


    @OnClick(R.id.tv_open_ble)
    public void onTvOpenBleClicked() {

        // For type-N locks the open command goes over USB, and only after the device-info reply
        // has arrived and matched this lock's deviceId.
        if (LockTypeUtils.isTypeN(barcode)) {
            if (!deviceInfoReady) {
                ToastUtils.show(getString(R.string.get_device_info));
                return;
            }
            if (!deviceIdMatched) {
                DialogUtils.showMessageDialog(this, getString(R.string.no_device_access));
                return;
            }
            showWaveDialog();
            //USB无数据返回时超时
            usbDataHandler.sendEmptyMessageDelayed(0, 5000);
            if (hintText != null) {
                hintText.setText(getString(R.string.unlocking));
            }
            byte[] data = CryptoUtils.encrypt(HexUtils.toHexString(new CmdOpenLock().build()), BleConfig.key);
            new UsbWriteThread(data).start();
            return;
        }
        Log.e(LockInfoActivity.class.getSimpleName(), "onClinck onTvOpenBleClicked");
        // bleOpening is set before the Bluetooth check. If Bluetooth had to be enabled, the next
        // press of the main button goes through openLock's Bluetooth path instead of the choice.
        bleOpening = true;
        switchOpenButtons(true);
        if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
            App.getInstance().getBleManager().enableBluetooth();
            return;
        }
        showWaveDialog();
        if (App.getInstance().getBleManager().isConnected()) {
            if (hintText != null) {
                hintText.setText(getString(R.string.unlocking));
            }
            App.getInstance().getBleManager().sendOpenLock();

        } else {
            connectBle();
        }

    }

    @OnClick(R.id.tv_open_gprs)
    public void onTvOpenGprsClicked() {

        // For type-N locks this button sends the USB close command, with the same device-info
        // checks and 5 s timeout as the open button.
        if (LockTypeUtils.isTypeN(barcode)) {
            if (!deviceInfoReady) {
                ToastUtils.show("正在获取设备信息，请稍等");
                return;
            }
            if (!deviceIdMatched) {
                DialogUtils.showMessageDialog(this, getString(R.string.no_device_access));
                return;
            }
            showWaveDialog();
            //USB无数据返回时超时
            usbDataHandler.sendEmptyMessageDelayed(0, 5000);
            if (hintText != null) {
                hintText.setText(getString(R.string.close1));
            }
            byte[] data = CryptoUtils.encrypt(HexUtils.toHexString(new CmdCloseLock().build()), BleConfig.key);
            new UsbWriteThread(data).start();
            return;
        }
        Log.e(LockInfoActivity.class.getSimpleName(), "onClinck onTvOpenGprsClicked");
        showWaveDialog();
        if (hintText != null) {
            hintText.setText(getString(R.string.unlocking));
        }
        switchOpenButtons(true);
        // The server sends the unlock. The lock icon changes only when a GPRS_OPEN_OK push arrives
        // and lockEventReceiver posts message 2.
        sendGprsUnlock(barcode);
    }

    /**
     * 发送GPRS开锁命令
     *
     * @param barcode：设备条形码
     */
    private void sendGprsUnlock(String barcode) {
        // Sends userId and barcode as JSON. Both the success and the status-error callbacks set
        // the popup text, close the popup and re-enable the open button.
        try {
            JSONObject object = new JSONObject();
            object.put("userId", App.getInstance().getUserBean().getId());
            object.put("barcode", barcode);
            ApiClient.getApiService().sendRemoteUnlock(object.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String result) {
                            if (hintText != null) {
                                hintText.setText(getString(R.string.remote_unlock_success));
                            }
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                                waveView.stop();
                                tvOpenLock.setEnabled(true);
                            }
                        }

                        @Override
                        protected void handleStatusError(String message) {
                            if (hintText != null) {
                                hintText.setText(getString(R.string.gprs_unlock_failed));
                            }
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                                waveView.stop();
                                tvOpenLock.setEnabled(true);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 动画组合，旋转+移动
     *
     * @param target
     * @param angle
     * @param radius
     * @return
     */
    public ValueAnimator createOrbitAnimator(final View target, final int angle, final int radius) {
        // The evaluator ignores its start and end values and places the view along a straight ray.
        // For angle 270, radius 300 and fraction 0.5, x = 150 * cos 270° ≈ 0 and y = 150 * sin
        // 270° = -150, so the icon moves straight up.
        final ValueAnimator orbitAnimator = new ValueAnimator();
        orbitAnimator.setObjectValues(new PointF(0, 0));
        orbitAnimator.setInterpolator(new LinearInterpolator());
        orbitAnimator.setEvaluator(new TypeEvaluator() {
            // fraction = t / duration
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                Log.v("znz", "znz ---> " + fraction);
                // 设置每个时间段所对应的坐标
                PointF point = new PointF();
                point.x = (float) (radius * fraction * Math.cos(angle * Math.PI / 180));
                point.y = (float) (radius * fraction * Math.sin(angle * Math.PI / 180));
                return point;
            }
        });

        orbitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Fresh square params are set on every frame, replacing any rules the view had in
                // XML. The horizontal base centers the icon: a width of 1080 and a size of 118
                // give 540 - 59 = 481, plus x. The vertical base is layoutHeight / 3 + 40, plus y.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                params.leftMargin = (int) pointF.x + (layoutWidth / 2 - buttonSize / 2);
                params.topMargin = (int) pointF.y + (layoutHeight / 3 + 40);

                Log.v("znz", "point.x ---> " + pointF.x);
                Log.v("znz", "point.y ---> " + pointF.y);
                target.setLayoutParams(params);
            }
        });
        return orbitAnimator;
    }


    /**
     * 检查授权
     */
    private void checkAuthorization() {
        try {
            // The user id comes from the first user stored in the local database, not from
            // App.getUserBean. With no stored users, no request is made.
            List<UserBean> userList = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
            if (userList.size() > 0) {
                JSONObject object = new JSONObject();
                object.put("userId", userList.get(0).getId());
                ApiClient.getApiService().getDeviceList(object.toString())
                        .compose(applySchedulers(bindToLifecycle()))
                        .subscribe(new BaseObserver(this, true) {
                            @Override
                            protected void onSuccess(String result) {
                                LogUtils.d(TAG, result);
                                List<DeviceListBean> list = JsonUtils.parseList(result, DeviceListBean.class);
                                List<String> macList = new ArrayList<>();
                                for (DeviceListBean bean : list) {
                                    macList.add(bean.getMac());
                                }
                                // List.contains uses exact string equality, so the stored mac must
                                // match the server's value in case as well as content. When it is
                                // absent, the lock's open method is reset and the screen closes.
                                if (!macList.contains(mac)) {//检测到自己已经被好友删除啦
                                    ToastUtils.show(lockName + getString(R.string.delete_by_friends));
                                    PreferenceUtils.putInt(LockInfoActivity.this,
                                            mac + "com.renvetix.via.activity.openTpye", 0);//移除解绑设备的开锁方式
                                    Navigator.finishActivity(LockInfoActivity.this);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private BroadcastReceiver lockEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
           switch (action){
               // A GPRS open confirmation takes the same message-2 success path as a Bluetooth
               // open.
               case "com.renvetix.via.utils.config.GPRS_OPEN_OK":
                   statusHandler.sendEmptyMessage(2);
                   break;
               // Any of the three access-change pushes leads to a fresh device-list check rather
               // than closing the screen at once.
               case "com.renvetix.via.utils.config.deleteAuth":
               case "com.renvetix.via.utils.config.UNBIND_LOCK":
               case "com.renvetix.via.utils.config.UNAUTH_LOCK":
                   checkAuthorization();//检查授权
                   break;
           }
        }
    };

    /**
     * 上传开锁日志
     */
    private void uploadUseLog() {

        UseLockLogBean bean = new UseLockLogBean();
        bean.setUserId(App.getInstance().getUserBean().getId());
        // lockId must be numeric; parseInt throws on any other value, and that exception is not
        // caught here.
        bean.setLockId(Integer.parseInt(lockId));
        // Drops the last character of the battery text. For example, "85%" becomes "85"; empty
        // text makes substring throw.
        bean.setElectricity(tvBattery.getText().toString().trim().
                substring(0, tvBattery.getText().toString().trim().length() - 1));
        bean.setFirmwareVersion(BleManager.getInstance().getFirmwareVersion());
        Log.e(LockInfoActivity.class.getSimpleName(), "lat:" + latitude + ",lon:" + longitude);
        // Only latitude is checked. Since the location listener sets both coordinates together,
        // both are replaced by 0.0.
        if (latitude == null) {
            latitude = 0.0;
            longitude = 0.0;
        }
        bean.setLat(latitude + "");
        bean.setLon(longitude + "");
        bean.setStatus(1);
        ApiClient.getApiService().uploadUseLog(bean)
                .compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, false) {
            @Override
            protected void onSuccess(String result) {

            }
        });

    }


    @SuppressLint("HandlerLeak")
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // On disconnect the indicators reset and bleOpening is cleared, so a valid-code
                // lock offers the method choice again. Any old hint dialog is closed before the
                // connect-failed dialog is shown.
                case -1://断开连接
                    tvBluetooth.setText(getString(R.string.disconnected));
                    iconBluetooth.setTextColor(Color.WHITE);
                    iconBattery.setTextColor(Color.WHITE);
                    tvBattery.setText("0%");
                    updateLockIcon(false);//更新图标
                    bleOpening = false;
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                        waveView.stop();
                        tvOpenLock.setEnabled(true);
                    }
                    if (hintDialog != null) {
                        hintDialog.dismiss();
                        hintDialog = null;
                    }
                    hintDialog = DialogUtils.showMessageDialog(LockInfoActivity.this, getString(R.string.device_connected_fail_hint));
                    break;
                case 0://已连接
                    // Reading the battery starts the open chain: the battery reply becomes message
                    // 1, which sends the open command.
                    App.getInstance().getBleManager().readBattery();//读取电池电量
                    tvBluetooth.setText(getString(R.string.did_connected));
                    iconBluetooth.setTextColor(Color.GREEN);
                    break;
                case 1://电量回调
                    iconBattery.setTextColor(Color.GREEN);
                    tvBattery.setText(msg.arg1 + "%");
                    // Every battery message sends the open command 500 ms later. onCommandResult
                    // posts message 1 even when the battery read fails.
                    statusHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hintText != null) {
                                hintText.setText(getString(R.string.unlocking));
                            }
                            App.getInstance().getBleManager().sendOpenLock();
                        }
                    }, 500);
                    break;
                case 2://开锁成功
                    if (hintText != null) {
                        hintText.setText(getString(R.string.lock_open_success));
                    }

                    // The icon change and popup close wait 500 ms so the success text is visible
                    // first. The usage log is uploaded right away.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLockIcon(true);
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                                waveView.stop();
                                tvOpenLock.setEnabled(true);
                            }
                        }
                    }, 500);
                    uploadUseLog();
                    break;
                case 3:
                    // The lock is drawn closed at once and again after 500 ms, when the popup is
                    // also closed.
                    updateLockIcon(false);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLockIcon(false);
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                                waveView.stop();
                                tvOpenLock.setEnabled(true);
                            }
                        }
                    }, 500);
                    break;
                case 4:
                    updateLockIcon(false);
                    break;
                // The open failure closes the popup, re-enables the button and shows a failure
                // dialog.
                case 14://开锁失败
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                        waveView.stop();
                        tvOpenLock.setEnabled(true);
                    }
                    if (hintText != null) {
                        hintText.setText(getString(R.string.lock_open_failed));
                    }
                    DialogUtils.showMessageDialog(LockInfoActivity.this, getString(R.string.lock_open_failed));
                    break;
                case 15://关锁失败
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                        waveView.stop();
                        tvOpenLock.setEnabled(true);
                    }
                    if (hintText != null) {
                        hintText.setText(getString(R.string.close_lock_fail));
                    }
                    DialogUtils.showMessageDialog(LockInfoActivity.this, getString(R.string.close_lock_fail));
                    break;
                // Both timeouts end the same way. The scan timeout comes from connectBle; the
                // connect timeout is removed by onSuccess.
                case 152://连接超时
                case 153://扫描超时
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                        waveView.stop();
                        tvOpenLock.setEnabled(true);
                    }
                    hintDialog = DialogUtils.showMessageDialog(LockInfoActivity.this, getString(R.string.device_connected_fail_hint));
                    break;
            }
        }
    };

    private Handler keepAliveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    keepAliveHandler.sendEmptyMessageDelayed(153, 5000);
                    break;
            }

        }
    };


    /**
     * 广播监听设备的接入和断开
     */
    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "permission is denied");

            // The permission result is handled under the receiver's own lock. A grant with a
            // device present clears usbInfo and rescans, so the connection is opened this time.
            if ("com.android.example.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            usbInfo = "";
                            logUsbDevice(device);
                            scanUsbDevices();
                        }
                    } else {
                        Log.v(TAG, "permission is denied");
                    }

                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent
                        .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                Log.v(TAG, "与设备断开连接");

            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.v(TAG, "设备接入");

            }
        }
    };

    /**
     * 通过usb发送命令
     */
    class UsbWriteThread extends Thread {
        /**
         * Each command is written on a new thread, so the bulk transfer never blocks the main
         * thread.
         */
        byte[] data;

        public UsbWriteThread(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Each write is delayed 1 s, then sent with a 3 s timeout. The transfer result,
                // the byte count or a negative value on failure, is only logged.
                sleep(1000);
                int ret = usbConnection.bulkTransfer(outEndpoint, data, data.length, 3000);
                Log.e("out", "out:" + ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过usb读取数据，子线程运行到界面销毁
     */
    class UsbReadThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Polls every 500 ms until the activity reports destroyed, doing nothing until
            // scanUsbDevices has set inEndpoint.
            while (!LockInfoActivity.this.isDestroyed()) {
                try {
                    sleep(500);
                    if (inEndpoint != null) {
                        int ret = usbConnection.bulkTransfer(inEndpoint, readBuffer, readBuffer.length, 3000);
                        Log.e("ret", "ret:" + ret);
                        // The bytes read are appended to the ring buffer, and a non-negative
                        // result wakes usbDataHandler to decode what has built up.
                        ringBuffer.write(readBuffer,ret);

                        if (ret >= 0) {
                            usbDataHandler.sendEmptyMessage(1);
                        }

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler usbDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The 5 s no-reply timeout closes the popup and shows a dialog. Arriving data
                // removes this message first.
                case 0://USB无数据返回
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                        waveView.stop();
                        tvOpenLock.setEnabled(true);
                    }
                    DialogUtils.showMessageDialog(LockInfoActivity.this, getString(R.string.connect_over_time));
                    break;
                // All buffered bytes are drained and decrypted as one block, and the reply is
                // chosen by the hex prefix of the decrypted data.
                case 1://收到USB返回数据
                    //移除发送消息
                    usbDataHandler.removeMessages(0);
                    //从ringBuffer中取出的有效数据长度
                    int valid = ringBuffer.size();

                    byte[] readBuffer = new byte[valid];
                    ringBuffer.read(readBuffer, valid);

                    //解密收到的数据
                    byte[] bs = CryptoUtils.decrypt(readBuffer, BleConfig.key);
                    for (byte b : bs) {
                        Log.e("decrypt", "i:" + b);
                    }
                    Log.e("mystring", "mystring:" + HexUtils.toHexString(bs));
                    /**
                     * 执行握手操作
                     */
                    if (HexUtils.toHexString(bs).startsWith("0602")) {
                        /**
                         * 握手时处理初始化数据,每台设备的数据应该是不同的请注意这一点
                         */
                        if (bs != null && bs.length == 16) {
                            if (bs[0] == 0x06 && bs[1] == 0x02) {
                                byte[] data = new byte[4];
                                data[0] = bs[3];
                                data[1] = bs[4];
                                data[2] = bs[5];
                                data[3] = bs[6];
                                //初始化数据
                                BleManager.getInstance().setInitData(data);
                            }
                        }
                        /**
                         * 处理完数据后继续进行握手
                         */

                        byte[] command = CryptoUtils.encrypt(HexUtils.toHexString(new CmdHandshake().build()), BleConfig.key);
                        new UsbWriteThread(command).start();
                        return;
                    }
                    /**
                     * 处理通信设备信息
                     */
                    if (HexUtils.toHexString(bs).startsWith("0902")) {
                        byte[] result = new byte[12];
                        System.arraycopy(bs, 4, result, 0, 12);
                        String deviceId = HexUtils.toHexString(result);
                        Log.e(LockInfoActivity.class.getSimpleName(), "deviceId:" + deviceId);
                        if (TextUtils.isEmpty(deviceId)) {
                            ToastUtils.show(getString(R.string.get_device_info_error));
                            deviceInfoReady = false;
                            return;
                        }
                        deviceInfoReady = true;
                        if (!deviceId.equals(LockInfoActivity.this.deviceId)) {
                            deviceIdMatched = false;
                            return;//返回收到的设备ID没有和数据库中的设备ID进行匹配
                        }
                        deviceIdMatched = true;
                        return;
                    }
                    // For an open reply, a decrypted frame whose hex starts 05020101 is posted as
                    // failure (14); any other 0502 frame is posted as success (2).
                    if (HexUtils.toHexString(bs).startsWith("0502")) {//远程开锁
                        //判断是否开锁成功
                        if (HexUtils.toHexString(bs).startsWith("05020101")) {//开锁失败
                            statusHandler.sendEmptyMessage(14);
                        } else {
                            statusHandler.sendEmptyMessage(2);
                        }
                    } else if (HexUtils.toHexString(bs).startsWith("050D")) {//远程关锁
                        if (HexUtils.toHexString(bs).startsWith("050D0101")) {//关锁失败
                            statusHandler.sendEmptyMessage(15);
                        } else {
                            if (hintText != null) {
                                hintText.setText(getString(R.string.close_lock_success));
                            }
                            statusHandler.sendEmptyMessage(3);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Appends the device's id, name, class with description, subclass, vendor and product ids to
     * usbInfo, one per line.
     */
    private void logUsbDevice(UsbDevice device) {
        usbInfo += "\n" +
                "DeviceID: " + device.getDeviceId() + "\n" +
                "DeviceName: " + device.getDeviceName() + "\n" +
                "DeviceClass: " + device.getDeviceClass() + " - " + usbClassDescription(device.getDeviceClass()) + "\n" +
                "DeviceSubClass: " + device.getDeviceSubclass() + "\n" +
                "VendorID: " + device.getVendorId() + "\n" +
                "ProductID: " + device.getProductId() + "\n";


        this.runOnUiThread(new Runnable() {
            public void run() {
            }
        });

    }

    /**
     * Maps a USB class constant to a readable description, with a fallback text for any class not
     * listed.
     */
    private String usbClassDescription(int deviceClass) {

        switch (deviceClass) {

            case UsbConstants.USB_CLASS_APP_SPEC:
                return "Application specific USB class";

            case UsbConstants.USB_CLASS_AUDIO:
                return "USB class for audio devices";

            case UsbConstants.USB_CLASS_CDC_DATA:
                return "USB class for CDC devices (communications device class)";

            case UsbConstants.USB_CLASS_COMM:
                return "USB class for communication devices";

            case UsbConstants.USB_CLASS_CONTENT_SEC:
                return "USB class for content security devices";

            case UsbConstants.USB_CLASS_CSCID:
                return "USB class for content smart card devices";

            case UsbConstants.USB_CLASS_HID:
                return "USB class for human interface devices (for example, mice and keyboards)";

            case UsbConstants.USB_CLASS_HUB:
                return "USB class for USB hubs";

            case UsbConstants.USB_CLASS_MASS_STORAGE:
                return "USB class for mass storage devices";

            case UsbConstants.USB_CLASS_MISC:
                return "USB class for wireless miscellaneous devices";

            case UsbConstants.USB_CLASS_PER_INTERFACE:
                return "USB class indicating that the class is determined on a per-interface basis";

            case UsbConstants.USB_CLASS_PHYSICA:
                return "USB class for physical devices";

            case UsbConstants.USB_CLASS_PRINTER:
                return "USB class for printers";

            case UsbConstants.USB_CLASS_STILL_IMAGE:
                return "USB class for still image devices (digital cameras)";

            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                return "Vendor specific USB class";

            case UsbConstants.USB_CLASS_VIDEO:
                return "USB class for video devices";

            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                return "USB class for wireless controller devices";

            default:
                return "Unknown USB class!";
        }
    }

    /**
     * 请求usb权限
     *
     * @param device
     */
    public void requestUsbPermission(UsbDevice device) {
        // Uses the same broadcast action as initUsb, so the user's answer reaches usbReceiver.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.android.example.USB_PERMISSION"), 0);
        usbManager.requestPermission(device, mPermissionIntent);
    }


    /**
     * 连接成功
     *
     * @param mac
     * @param device
     */
    @Override
    public void onSuccess(String mac, String device) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The connect timeout is removed, and message 0 is posted 2 s later to mark the link
        // connected and start the battery read.
        statusHandler.removeMessages(152);//设备连接成功，移除连接失败handler
        statusHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 连接失败
     *
     * @param code
     */
    @Override
    public void onConnectFailed(int code) {
        // A failed connect closes the wave popup, re-enables the button and replaces any earlier
        // hint dialog.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            waveView.stop();
            tvOpenLock.setEnabled(true);
        }
        if (hintDialog != null) {
            hintDialog.dismiss();
            hintDialog = null;
        }
        hintDialog = DialogUtils.showMessageDialog(this, getString(R.string.device_connected_fail_hint));
    }

    @Override
    public void onStateChanged(int code) {

    }

    /**
     * 断开连接
     *
     * @param code
     */
    @Override
    public void onDisconnected(int code) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Message -1 resets the indicators and clears bleOpening on the main thread.
        statusHandler.sendEmptyMessage(-1);
    }

    /**
     * 命令执行结果
     *
     * @param code
     * @param isSuccess
     * @param data
     */
    @Override
    public void onCommandResult(int code, boolean isSuccess, int data) {
        // Maps BLE result codes to statusHandler messages or broadcasts. A code not listed under
        // the given success flag is ignored.
        Intent intent;
        if (isSuccess) {
            switch (code) {
                case 514://读取电量
                    Message msg = statusHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = data;
                    statusHandler.sendMessage(msg);
                    break;
                // Code 1282 reports an open: success posts message 2, failure posts 14.
                case 1282:
                    statusHandler.sendEmptyMessage(2);
                    break;
                // 1285 and 58370 both answer password changes with an empty-data broadcast, OK on
                // success and FAIL on failure.
                case 1285:
                    intent = new Intent("com.renvetix.via.utils.config.CHANGE_PWD_OK");
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    break;
                // Code 1288 reports a close: success posts message 3, failure posts 15.
                case 1288:
                    statusHandler.sendEmptyMessage(3);
                    break;
                case 1293:
                    statusHandler.sendEmptyMessage(4);
                    break;
                // For 1538, handleToken is called after 500 ms on the main thread.
                case 1538:
                    statusHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().getBleManager().handleToken();
                        }
                    }, 500);
                    break;
                case 58370://修改密码返回
                    intent = new Intent("com.renvetix.via.utils.config.CHANGE_PWD_OK");
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    break;
                case 61954:
                    statusHandler.sendEmptyMessage(2);
                    break;
            }
        } else {
            switch (code) {
                // Even a failed battery read posts message 1, which still sends the open command.
                case 514:
                    Message msg = statusHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = data;
                    statusHandler.sendMessage(msg);
                    break;
                case 1282://开锁失败
                    statusHandler.sendEmptyMessage(14);
                    break;
                case 1285:
                    intent = new Intent("com.renvetix.via.utils.config.CHANGE_PWD_FAIL");
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    break;
                case 1288:
                    statusHandler.sendEmptyMessage(15);
                    break;
                case 58370:
                    intent = new Intent("com.renvetix.via.utils.config.CHANGE_PWD_FAIL");
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    break;
            }
        }


    }

    /**
     * 请求指纹识别授权
     */
    public void authenticateFingerprint(FingerprintManager.CryptoObject cryptoObject) {
        // The permission is checked before the version. On API levels below 23 the toast is shown
        // and fingerprintManager, which is null there, is not used.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showMessageDialog(this, getString(R.string.not_fingerprint_permission));

            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.show(getString(R.string.mobile_version_not_support_feature));
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A new CancellationSignal is kept for each attempt so onDestroy can stop scanning for
            // fingerprints when the screen closes.
            if (fingerprintDialog != null) {
                fingerprintDialog.dismiss();
                fingerprintDialog = null;
            }
            //弹窗提示信息
            fingerprintDialog = DialogUtils.showFingerprintDialog(this, getString(R.string.start_fingerprint_recognition), 0);
            //进入指纹识别状态
            fingerprintCancel = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, fingerprintCancel, 0, new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            // Once the signal is cancelled the error callback returns early. Any
                            // other error shows its text and falls back to device credential
                            // confirmation.
                            if (fingerprintCancel.isCanceled()) {
                                return;
                            }
                            if (fingerprintDialog != null) {
                                fingerprintDialog.dismiss();
                                fingerprintDialog = null;
                            }
                            ToastUtils.show(errString.toString());
                            confirmDeviceCredential();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            if (fingerprintDialog != null) {
                                fingerprintDialog.dismiss();
                                fingerprintDialog = null;
                            }
                            fingerprintDialog = DialogUtils.showFingerprintDialog(LockInfoActivity.this, getString(R.string.recognition_failed__try_again), 2);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            Toast.makeText(LockInfoActivity.this, helpString, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            // On success the confirmation dialog stays up for 1 s, then closes,
                            // and openLock runs.
                            if (fingerprintDialog != null) {
                                fingerprintDialog.dismiss();
                                fingerprintDialog = null;
                            }
                            fingerprintDialog = DialogUtils.showFingerprintDialog(LockInfoActivity.this, getString(R.string.fingerprint_recognition_success), 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fingerprintDialog.dismiss();
                                    openLock();
                                }
                            }, 1000);
                        }
                    }
                    , null);
        }

    }


    /**
     * 指纹识别失败，进入系统密码验证
     */
    private void confirmDeviceCredential() {
        Intent intent = null;
        // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set up,
        // and then no confirmation screen is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = keyguardManager.createConfirmDeviceCredentialIntent("finger", getString(R.string.fingerprint_recognition));
        }
        if (intent != null) {
            startActivityForResult(intent, 2000);
        }
    }

    /**
     * 显示更多，删除锁
     */
    @OnClick(R.id.tv_more)
    void setTvMore() {

        AlertView alertView;
        // Menu positions follow array order, so the same index means different actions in the two
        // menus.
        if (isAdmin == 0) {
            alertView = new AlertView(null, null, getString(R.string.cancel), null,
                    new String[]{getString(R.string.unbing_lock), getString(R.string.authorized_management),
                            getString(R.string.record), getString(R.string.setting)},
                    this, AlertView.Style.ActionSheet, new OnAlertItemListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    Bundle bundle;
                    switch (position) {
                        case 0://解绑锁
                            DialogUtils.showConfirmDialog(LockInfoActivity.this, getString(R.string.remove_lock_confirm),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            unbindLock();
                                        }
                                    });
                            break;
                        case 1://授权管理
                            bundle = new Bundle();
                            bundle.putString("lockId", lockId);
                            bundle.putString("mac", mac);
                            bundle.putString("name", lockName);
                            Navigator.startActivity(LockInfoActivity.this, LockAuthActivity.class, bundle);
                            break;
                        case 2://开锁日志
                            bundle = new Bundle();
                            bundle.putString("lockId", lockId);
                            Navigator.startActivity(LockInfoActivity.this, LogActivity.class, bundle);
                            break;
                        case 3://锁设置
                            Bundle settingsBundle = new Bundle();
                            settingsBundle.putInt("isAdmin", isAdmin);
                            settingsBundle.putString("lockId", lockId);
                            settingsBundle.putString("mac", mac);
                            settingsBundle.putString("name", lockName);
                            settingsBundle.putString("password", password);
                            settingsBundle.putString("barcode", barcode);
                            settingsBundle.putString("account", account);
                            settingsBundle.putString("firmwareVersion", firmwareVersion);
                            Intent in = new Intent(LockInfoActivity.this, LockSettingActivity.class);
                            in.putExtras(settingsBundle);
                            // Request 1000 brings back the edited name, password and open method
                            // to onActivityResult.
                            startActivityForResult(in, 1000);
                            break;
                    }
                }
            });

        } else {
            alertView = new AlertView(null, null, getString(R.string.cancel), null,
                    new String[]{getString(R.string.record), getString(R.string.setting)},
                    this, AlertView.Style.ActionSheet, new OnAlertItemListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0://开锁日志
                            Bundle bundle = new Bundle();
                            bundle.putString("lockId", lockId);
                            Navigator.startActivity(LockInfoActivity.this, LogActivity.class, bundle);
                            break;
                        case 1://锁设置
                            Bundle settingsBundle = new Bundle();
                            settingsBundle.putInt("isAdmin", isAdmin);
                            settingsBundle.putString("lockId", lockId);
                            settingsBundle.putString("mac", mac);
                            settingsBundle.putString("name", lockName);
                            settingsBundle.putString("password", password);
                            settingsBundle.putString("barcode", barcode);
                            settingsBundle.putString("account", account);
                            settingsBundle.putString("firmwareVersion", firmwareVersion);
                            Intent in = new Intent(LockInfoActivity.this, LockSettingActivity.class);
                            in.putExtras(settingsBundle);
                            startActivityForResult(in, 1000);
                            break;
                    }
                }
            });

        }
        alertView.setCancelable(true).show();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2000 is handled even when the result is not RESULT_OK, so a cancelled credential
        // check can still re-enable the open button.
        if (resultCode == RESULT_OK || requestCode == 2000) {
            switch (requestCode) {
                case 1000://锁设置返回
                    if (data == null) {
                        return;
                    }
                    lockName = data.getStringExtra("name");
                    password = data.getStringExtra("password");
                    // openType keeps its current value when the settings result has no openType
                    // extra.
                    openType = data.getIntExtra("openType", openType);
                    titleBarText.setText(lockName);
                    break;
                case 1002://密码验证
                    if (data == null) {
                        return;
                    }
                    int type = data.getIntExtra("type", 0);
                    boolean result = data.getBooleanExtra("result", false);
                    if (result) {//密码验证通过
                        switch (type) {
                            case 0://密码验证

                                openLock();
                                break;
                        }
                    } else {//密码验证失败
                        ToastUtils.show(getString(R.string.pwd_verifiation_failed));
                        tvOpenLock.setEnabled(true);
                    }
                    break;
                case 2000://系统密码验证
                    if (resultCode == Activity.RESULT_OK) {
                        // After a confirmed device credential, openLock runs 500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openLock();
                            }
                        }, 500);

                        return;
                    } else {
                        ToastUtils.show(getString(R.string.recognition_failed));
                        tvOpenLock.setEnabled(true);
                    }

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The BLE manager belongs to the application, so scanning and the connection are stopped
        // here rather than left running after the screen closes.
        App.getInstance().getBleManager().stopScan();
        App.getInstance().getBleManager().disconnect();
        // onResume runs initLocation, so by the time the screen is destroyed a client exists.
        locationClient.onDestroy();
        if (fingerprintCancel != null) {
            fingerprintCancel.cancel();
        }
        if (lockEventReceiver != null) {
            unregisterReceiver(lockEventReceiver);
            lockEventReceiver = null;
        }
        // The USB receiver was registered only for type-N barcodes, so it is unregistered under
        // the same check; the read thread ends once the activity reports destroyed.
        if (LockTypeUtils.isTypeN(barcode)) {
            if (usbReceiver != null) {
                unregisterReceiver(usbReceiver);
                usbReceiver = null;
            }
            if (usbConnection != null) {
                usbConnection.close();
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Each pause stops location updates, and the next resume creates a new client through
        // initLocation.
        locationClient.stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLocation();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(LockInfoActivity.this);
    }


    @OnClick(R.id.tv_open_lock)
    void setTvOpenLock() {
        // The button is disabled first so repeated taps do not start a second attempt. The
        // success, failure and timeout paths enable it again.
        tvOpenLock.setEnabled(false);
        openByType();
    }

    @Override
    public void onBackPressed() {
        // While the wave popup is showing, back closes it and re-enables the open button instead
        // of leaving the screen.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            waveView.stop();
            tvOpenLock.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void applyTheme() {
        // Builds state-list backgrounds from the current theme colors for the status area and for
        // the three open buttons.
        StateListDrawable stateListDrawable = DrawableHelper.createSelector(lockStatusBg.getContext(),
                App.getInstance().getThemeConfig().getNormalBackground(), -1, -1, -1);
        lockStatusBg.setBackgroundDrawable(stateListDrawable);

        stateListDrawable = DrawableHelper.createSelector(tvOpenLock.getContext(),
                App.getInstance().getThemeConfig().getSecondaryColor(),
                App.getInstance().getThemeConfig().getMainColor(), -1, -1);
        tvOpenLock.setBackgroundDrawable(stateListDrawable);

        stateListDrawable = DrawableHelper.createSelector(tvOpenBle.getContext(),
                App.getInstance().getThemeConfig().getSecondaryColor(),
                App.getInstance().getThemeConfig().getMainColor(), -1, -1);
        tvOpenBle.setBackgroundDrawable(stateListDrawable);

        stateListDrawable = DrawableHelper.createSelector(tvOpenGprs.getContext(),
                App.getInstance().getThemeConfig().getSecondaryColor(),
                App.getInstance().getThemeConfig().getMainColor(), -1, -1);
        tvOpenGprs.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Bound to tvMode's click; the body is empty, so tapping the mode view has no effect.
     */
    @OnClick(R.id.tv_mode)
    public void onViewClicked() {
    }

}
