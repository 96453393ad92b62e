/*
 * Gathers identity-card data on one screen and uploads it. An NFC tag arrives through foreground
 * dispatch and goes to the card reader, which reports progress to the main-thread handler by
 * message code. A successful read posts the card id to an HTTP server on a worker thread, and the
 * JSON reply comes back through the handler to be parsed into cardBean. A separate reader activity
 * supplies uid through onActivityResult, and a BLE broadcast receiver reports card counts and
 * write results. Upload needs both uid and cardBean, and all status text piles up in tvContent.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolu.blelibrary.config.BleConfig;
import com.veltefen.wfty.api.CardReader;
import com.veltefen.wfty.api.CardReaderFactory;
import com.veltefen.wfty.util.EidLogger;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.CardBean;
import com.renvetix.app.utils.FontTextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CardSettingActivity extends BaseActivity {

    public static String DEVICE_ADDRESS = "device_address";

    private static final String TAG = "CardSettingActivity";

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.bt_write)
    Button btWrite;
    @BindView(R.id.bt_bind)
    Button btBind;
    @BindView(R.id.bt_upload)
    Button btUpload;

    /**
     * Created in initViews and used by onNewIntent to decode a discovered tag.
     */
    private CardReader cardReader;

    /**
     * Written on the postCardId worker thread before message 153 is sent, then read on the main
     * thread by showCardInfo.
     */
    private String responseBody;

    /**
     * Stays null until a server reply is parsed, and upload refuses to run while it is null.
     */
    private CardBean cardBean;

    /**
     * Set only from a RESULT_OK reply to request code 102.
     */
    private String uid;

    /**
     * Elapsed read time in milliseconds. For example, a start message at 1000 and a success at
     * 1850 give 850.
     */
    private long readStartTime;
    private long readDuration;


    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String mSalt;

            switch (msg.what) {
                // card reading started
                case 10000001:
                    tvContent.append("\n开始读卡\n");
                    readStartTime = System.currentTimeMillis();
                    break;
                // card reading failed, arg1 holds the error code
                case 90000009:
                    // The reader's error code is shown as-is, and nothing is retried.
                    int errorCode = msg.arg1;
                    tvContent.append("读卡失败 " + errorCode + "\n");
                    break;
                // card reading succeeded, obj holds the card id
                case 30000003:
                    readDuration = System.currentTimeMillis() - readStartTime;
                    mSalt = (String) msg.obj;
                    EidLogger.log("   读卡成功    salt    " + mSalt);
                    tvContent.append("读卡成功   " + mSalt + "  时间 " + readDuration + "\n");
                    Log.e(TAG, "id:" + mSalt);
                    // The network call runs on its own thread, and its reply returns later as
                    // message 153.
                    postCardId(mSalt);
                    break;
                // server returned the card info json
                case 153:
                    mSalt = (String) msg.obj;
                    // showCardInfo parses the responseBody field. postCardId put that same string
                    // into msg.obj.
                    showCardInfo(mSalt);
                    break;
                default:
                    break;
            }

        }
    };

    private void showCardInfo(String mSalt) {
        // Gson fills CardBean from the reply's JSON keys. Fields missing from the reply keep their
        // defaults, and a malformed reply throws here on the main thread.
        cardBean = new Gson().fromJson(responseBody, CardBean.class);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("身份证信息:\n")
                .append("姓名:" + cardBean.getName())
                .append("\n性别:" + cardBean.getSex())
                .append("\n种族:" + cardBean.getNation())
                .append("\n生日:" + cardBean.getBirthDate())
                .append("\n身份证:" + cardBean.getIdnum())
                .append("\n户籍地址:" + cardBean.getAddress())
                .append("\n发证机关:" + cardBean.getSigningOrganization())
                .append("\n有限期:" + cardBean.getBeginTime() + "--" + cardBean.getEndTime());
        tvContent.append(stringBuffer.toString() + "\n");
    }

    private void createCardReader(String dns, int port) {
        // The reader posts its start, failure and success messages to handler. dns and port choose
        // the service it talks to.
        cardReader = CardReaderFactory.create(handler,
                this,
                "YOUR_EID_APP_ID",
                dns, port);
    }


    /**
     * Sends {"id": salt from index 7 onward}, so a 12-character salt sends its last 5 characters.
     * A salt shorter than 7 characters throws, and the catch below logs it.
     */
    private void postCardId(final String mSalt) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", mSalt.substring(7));
                    byte[] postBytes = jsonObject.toString().getBytes();
                    // The endpoint comes from the card.server.url system property, with a built-in
                    // default when it is unset.
                    URL postUrl = new URL(System.getProperty("card.server.url", "http://203.0.113.1:10000/test"));
                    HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
                    // Connect and read each time out after 5 s. A timeout lands in the catch, so
                    // no message reaches the handler.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);  //打开输出流 以便向外写数据
                    connection.setDoInput(true);   //打开输入流 以便读取服务器返回数据
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.connect();  //建立连接
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    dos.write(postBytes);
                    dos.flush();
                    dos.close();
                    //必须为链接成功和服务器请求成功，才行正常读取
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        responseBody = readStream(is);

                        Message message = handler.obtainMessage();
                        message.obj = responseBody;
                        message.what = 153;
                        handler.sendMessage(message);

                        Log.e(TAG, "Post方式请求成功，result--->" + responseBody);
                    } else {
                        Log.e(TAG, "Post方式请求失败");
                    }

                    connection.disconnect();//关闭连接
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }).start();
    }

    private void initViews() {
        // The receiver is registered before readCardNumber below, so the card-count broadcast it
        // triggers can be caught.
        registerReceiver(cardReceiver, BleConfig.getIntentFilter());

        tvMore.setVisibility(View.GONE);
        titleBarText.setText("录入身份证");
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(getResources().getString(R.string.back_icon));
        // A missing BLE connection only shows a toast, and readCardNumber is still called.
        if (!App.getInstance().getBleManager().isConnected()) {
            ToastUtils.show("蓝牙未连接，无法使用蓝牙录入功能。");
        }

        App.getInstance().getBleManager().readCardNumber();

        // 动态权限申请
        requestRuntimePermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

        try {
            // initNfc may call finish, but createCardReader still runs afterwards. Any exception
            // from either is only printed.
            initNfc();
            // Host and port come from the eid.host and eid.port system properties, with defaults
            // when they are unset.
            createCardReader(System.getProperty("eid.host", "118.145.9.210"), Integer.getInteger("eid.port", 443));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定身份证
     */
    @OnClick(R.id.bt_bind)
    void bindCard() {
        // Request code 102 is the only one onActivityResult acts on.
        startActivityForResult(new Intent(CardSettingActivity.this, ReadActivity.class), 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns at once. Only RESULT_OK with request 102 and non-null data
        // sets uid.
        switch (resultCode) {
            case RESULT_CANCELED:
                return;
            case RESULT_OK:
                switch (requestCode) {
                    case 102:
                        if (data == null) {
                            return;
                        }
                        uid = data.getStringExtra("uid");
                        tvContent.append("身份证id:" + uid);
                        break;
                }

                break;

        }
    }

    NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;

    /**
     * Finishes the screen when the device has no NFC adapter or NFC is switched off.
     */
    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            tvContent.append("设备不支持NFC\n");
            finish();
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            tvContent.append("请在系统设置中先启用NFC功能\n");
            finish();
            return;
        }
        // The PendingIntent relaunches this activity with SINGLE_TOP. A tag found while the screen
        // is on top is then delivered to onNewIntent instead of opening a new instance.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }


    /**
     * Receives the actions in BleConfig's intent filter. Its data extra may be null or empty.
     */
    private BroadcastReceiver cardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            switch (intent.getAction()) {
                case "com.sunshine.blelibrary.config.WRITE_NUMBER":
                    // 写入数量
                    if (!TextUtils.isEmpty(data)) {
                        tvContent.append("写入成功");
                    } else {
                        tvContent.append("写入失败");
                    }
                    // The shared BLE cache is reset after every write reply, on success and on
                    // failure alike.
                    com.coolu.blelibrary.data.BleDataCache.getInstance().setData("");
                    com.coolu.blelibrary.data.BleDataCache.getInstance().setFlag((byte) 0xFF);
                    break;
                case "com.sunshine.blelibrary.config.CARD_NUMBER":
                    tvContent.append("已写入身份证数量:" + data + "\n");
                    break;

                case "com.sunshine.blelibrary.config.CARD":
                    //身份证id
                    tvContent.append("身份证id:" + data + "\n");
                    break;
            }
        }
    };

    /**
     * Reads one byte at a time until end of stream, then decodes the bytes with the platform
     * default charset. On an I/O error it logs and returns null.
     */
    public String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            bo.close();
            is.close();
            byte[] data = bo.toByteArray();
            return new String(data);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initViews
        // because initViews uses the bound views.
        setContentView(R.layout.activity_card_setting);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a later call from unregistering it twice.
        if (cardReceiver != null) {
            unregisterReceiver(cardReceiver);
            cardReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Once tvContent shows the read-success text, later tags are ignored for the rest of the
        // screen's life.
        if (tvContent.getText().toString().trim().contains("读卡成功")) {
            return;
        }
        // Foreground dispatch with null filters and tech lists delivers every tag as
        // ACTION_TAG_DISCOVERED.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            cardReader.handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routes tags to this activity only while it is in the foreground.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        //返回
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.bt_upload)
    void upload() {
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.show("身份UID还没有读取");
            return;
        }
        if (cardBean == null) {
            ToastUtils.show("身份证信息还没有读取");
            return;
        }
        // cardBean is updated in place with the reader uid, the current user id and the current
        // lock id. A lock id that is not an integer makes parseInt throw before any request is
        // sent.
        cardBean.setUid(uid);
        cardBean.setUserId(App.getInstance().getUserBean().getId());
        cardBean.setLockId(Integer.parseInt(App.getInstance().currentLockId));
        // The upload is tied to the activity lifecycle through bindToLifecycle. On success the
        // screen shows a toast and closes.
        ApiClient.getApiService().uploadCard(new Gson().toJson(cardBean))
                .compose(applySchedulers(bindToLifecycle()))
                .subscribe(new BaseObserver(CardSettingActivity.this, true) {
                    @Override
                    protected void onSuccess(String response) {
                        ToastUtils.show("写入成功");
                        Navigator.finishActivity(CardSettingActivity.this);
                    }
                });
    }

    @OnClick(R.id.bt_write)
    void wirteCard() {
        if (!App.getInstance().getBleManager().isConnected()) {
            ToastUtils.show("蓝牙已断开，无法写入数据");
            return;
        }
        // Returns right away after starting the write. This screen reports the result from
        // cardReceiver's WRITE_NUMBER case.
        App.getInstance().getBleManager().writeCard();
    }
}
