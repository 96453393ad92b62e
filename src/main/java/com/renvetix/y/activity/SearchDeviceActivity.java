/*
 * Lets the user find nearby Bluetooth locks and bind one to their account. setupViews prepares the
 * list and calls showNoDeviceHint, which fetches the user's bound MACs from the server and then
 * requests the location permission. Once the permission is granted, onPermissionGranted starts a
 * BLE scan and a search animation, and a handler stops both three seconds later. onLeScan feeds
 * new, unbound devices into the adapter, and a tap runs checkDeviceRegistered, showRenameDialog
 * and bindDevice in turn, offering requestUnbind when the lock is already bound; the refresh icon
 * repeats the whole cycle with a fresh adapter.
 */
package com.renvetix.y.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolu.blelibrary.callback.OnScanListener;
import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.AnimUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.DeviceAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.BindBean;
import com.renvetix.y.bean.DeviceBean;
import com.renvetix.y.bean.DeviceListBean;
import com.renvetix.y.bean.LockBean;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.HintPopup;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.ListDividerDecoration;
import com.renvetix.app.utils.WaveView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceActivity extends BaseActivity implements OnScanListener, OnAlertItemListener {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_device)
    TextView tvNoDevice;
    private DeviceAdapter deviceAdapter;
    /**
     * Devices already listed in this scan cycle; onLeScan uses it to drop repeated reports of the
     * same device, and setTvMore clears it.
     */
    private List<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * MACs of locks the user already has, filled by loadBoundMacs before the scan starts so that
     * onLeScan can hide them.
     */
    private List<String> boundMacs = new ArrayList<>();
    private View searchView;
    private WaveView waveView;
    private TextView searchHint;
    private HintPopup searchPopup;
    /**
     * Replaced each time showRenameDialog builds a dialog; the confirm handler reads the name from
     * whichever input was set last.
     */
    private EditText nameInput;
    /**
     * A single handler for the scan timeout, so a new scan can cancel the pending stop left by the
     * previous one.
     */
    private Handler scanHandler = new Handler();

    /**
     * Asks the server for lock info by the device's MAC. On success the raw response JSON goes to
     * the rename dialog; on a status error the base handling runs first and then a dialog says the
     * device is not on the server. A failure while building the JSON is only printed.
     */
    private void checkDeviceRegistered(final DeviceBean bean){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac",bean.getDevice().getAddress());
            ApiClient.getApiService().getLockInfo(jsonObject.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this,true) {
                        @Override
                        protected void onSuccess(String response) {
                            showRenameDialog(response);
                        }
                        @Override
                        protected void handleStatusError(String code) {
                            super.handleStatusError(code);
                            com.renvetix.ui.view.DialogUtils.showMessageDialog(SearchDeviceActivity.this,getString(R.string.device_not_in_server));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRenameDialog(final String lockJson) {
        final LockBean lock = JsonUtils.parseObject(lockJson,LockBean.class);
        final InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView alertView = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)},
                SearchDeviceActivity.this, AlertView.Style.Alert, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                DialogUtils.hideSoftInput(SearchDeviceActivity.this);
                // Only position 0, the single entry of the button array, goes on to binding, and
                // an empty trimmed name shows a toast and stops there.
                if (position == 0) {
                    String lockName = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(lockName)) {
                        ToastUtils.show(getString(R.string.lock_name_not_empty));
                        return;
                    }
                    bindDevice(lockJson, lockName);
                }
            }
        });
        // The shared form layout holds two inputs; the first is hidden and the second serves as
        // the lock name field.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        extView.findViewById(R.id.etName).setVisibility(View.GONE);
        nameInput = extView.findViewById(R.id.etName1);
        nameInput.setVisibility(View.VISIBLE);
        nameInput.setHint(getString(R.string.please_enter_lock_name));
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // isActive() without a view argument only reports whether the input method is
                // active at all, so the margin below becomes 120 when the field gains focus while
                // it is active and 0 otherwise.
                boolean isOpen=imm.isActive();
                // Lift the dialog while the soft keyboard is shown
                alertView.setMarginBottom(isOpen&&hasFocus? 120 : 0);
                System.out.println(isOpen);
            }
        });
        alertView.addExtView(extView);
        alertView.show();
    }

    /**
     * Sends a bind request with the current user's id, the MAC parsed from the server's lock JSON
     * and the typed name. On success it shows a toast and closes this screen.
     */
    private void bindDevice(String lockJson, String lockName) {
        final LockBean lock = JsonUtils.parseObject(lockJson,LockBean.class);
        BindBean bindBean = new BindBean();
        bindBean.setUserId(App.getInstance().getUserBean().getId());
        bindBean.setMac(lock.getMac());
        bindBean.setName(lockName);
        ApiClient
                .getApiService()
                .bindLock(bindBean)
                .compose(applySchedulers(bindToLifecycle()))
                .subscribe(new BaseObserver(this,true) {
                    @Override
                    protected void onSuccess(String response) {
                        ToastUtils.show(getString(R.string.device_add_success));
                        Navigator.finishActivity(SearchDeviceActivity.this);
                    }
                    @Override
                    protected void handleStatusError(String code) {
                        // 5001: the lock has already been bound
                        if ("5001".equals(code)){
                            // The confirm dialog is posted 500 ms later instead of being shown at
                            // once; confirming it sends an unbind request for the lock's id. Any
                            // other code falls through to the base handling.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    com.renvetix.ui.view.DialogUtils.showConfirmDialog(SearchDeviceActivity.this, getString(R.string.device_has_been_bound_hint), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestUnbind(lock.getId());
                                        }
                                    });
                                }
                            },500);
                        } else {
                            super.handleStatusError(code);
                        }
                    }
                });
    }

    /**
     * Sends an unbind request for the given lock id on behalf of the current user and only reports
     * success with a toast; a JSON build failure is printed.
     */
    private void requestUnbind(int id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", App.getInstance().getUserBean().getId());
            jsonObject.put("lockId",id);
            ApiClient
                    .getApiService()
                    .sendUnbindRequest(jsonObject.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this,false) {
                        @Override
                        protected void onSuccess(String response) {
                            ToastUtils.show(getString(R.string.sent_success));
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the title and the back and refresh glyphs, then builds the vertical list with dividers
     * and an adapter whose item clicks come back to onItemClick. Finally it starts the first
     * search cycle.
     */
    private void setupViews() {
        titleBarText.setText(R.string.search_device);
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setTextSize(25);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(getResources().getString(R.string.icon_refresh));
        tvMore.setTextSize(25);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(linearLayoutManager);
        ryView.setHasFixedSize(false);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new ListDividerDecoration(this, LinearLayout.VERTICAL));
        deviceAdapter = new DeviceAdapter();
        ryView.setAdapter(deviceAdapter);
        deviceAdapter.setListener(this);
        showNoDeviceHint();
    }

    /**
     * Shows the empty hint before any result and starts the bound-list fetch that leads to the
     * scan; setTvMore calls this again on refresh.
     */
    private void showNoDeviceHint() {
        tvNoDevice.setVisibility(View.VISIBLE);
        loadBoundMacs();
    }

    /**
     * Builds a new popup around a red, filled wave with a 3000 ms duration and starts the wave.
     * Each call replaces searchView, waveView and searchPopup, so the timeout and back handling
     * act on the latest ones.
     */
    private void startSearchAnimation(){
        searchView = View.inflate(this,R.layout.layout_ai,null);
        waveView = searchView.findViewById(R.id.wave_view);
        searchHint = searchView.findViewById(R.id.tv_hint);
        searchHint.setText(getString(R.string.searching));
        waveView.setDuration(3000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.RED);
        waveView.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        HintPopup.HintPopupBuilder builder = new HintPopup.HintPopupBuilder(this,searchHint)
                .setContentView(searchView)
                .setOffset(0);
        searchPopup = builder.build();
        waveView.start();
    }

    private void loadBoundMacs(){
        try {
            // The user id comes from the first user row in the local database. With no rows,
            // nothing is requested, so the permission request and the scan never happen.
            List<UserBean> users = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
            if (users.size()>0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId",users.get(0).getId());
                ApiClient
                        .getApiService()
                        .getDeviceList(jsonObject.toString())
                        .compose(applySchedulers(bindToLifecycle()))
                        .subscribe(new BaseObserver(this,false) {
                            @Override
                            protected void onSuccess(String response) {
                                // Replaces the whole bound list with the server's MACs, then asks
                                // for fine location with request code 100; the scan itself begins
                                // in onPermissionGranted.
                                List<DeviceListBean> list = JsonUtils.parseList(response, DeviceListBean.class);
                                boundMacs.clear();
                                for (DeviceListBean deviceBean : list) {
                                    boundMacs.add(deviceBean.getMac());
                                }
                                requestRuntimePermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 100);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device==null){
            return;
        }
        if (scannedDevices.contains(device)){
            return;
        }
        // Devices already bound to the user are not listed
        if (boundMacs.contains(device.getAddress())){
            return;
        }
        scannedDevices.add(device);
        if (scannedDevices.size() == 0) {
            tvNoDevice.setVisibility(View.VISIBLE);
        } else {
            tvNoDevice.setVisibility(View.GONE);
        }
        deviceAdapter.addDevice(new DeviceBean(device, rssi));
        // Setting the listener here matters after setTvMore, which swaps in a new adapter without
        // setting one.
        deviceAdapter.setListener(this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        App.getInstance().getBleManager().stopScan();
        // Stop the scan and the search animation three seconds after the last start
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchPopup!=null&&searchPopup.isShowing()){
                    searchPopup.dismiss();
                    waveView.stop();
                }
                App.getInstance().getBleManager().stopScan();
                tvMore.clearAnimation();
            }
        },3000);
        startSearchAnimation();
        RotateAnimation rotateAnimation = AnimUtils.getRotateAnimation();
        tvMore.startAnimation(rotateAnimation);
        rotateAnimation.start();
        App.getInstance().getBleManager().startScan(SearchDeviceActivity.this);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The position is the adapter row that was tapped, and its DeviceBean starts the server
        // check.
        checkDeviceRegistered(deviceAdapter.getDevice(position));
    }

    @Override
    public void onBackPressed() {
        // While the search popup shows, a back press only closes it and stops the wave; the scan
        // and its timeout keep running, and a later press leaves the screen.
        if (searchPopup!=null&&searchPopup.isShowing()){
            searchPopup.dismiss();
            waveView.stop();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the views exist, and binding must
        // finish before setupViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        ButterKnife.bind(this);
        setupViews();
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        // Turns Bluetooth on if it is off, forgets prior results and swaps in a new, empty
        // adapter, then restarts the bound-list fetch, permission request and scan.
        if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
            App.getInstance().getBleManager().enableBluetooth();
        }
        scannedDevices.clear();
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.clearDevices();
        ryView.setAdapter(deviceAdapter);
        showNoDeviceHint();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }
}
