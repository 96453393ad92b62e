/*
 * Runs fingerprint enrolment on a lock over BLE, showing progress as a red bar rising over a
 * fingerprint image and speaking prompts aloud. onCreate starts a spoken prompt, a press-button
 * animation and, one second later, the BLE registration command. A broadcast receiver handles the
 * device's replies: an empty reply speaks a failure and closes the screen, while a reply with data
 * yields a progress percentage that is handed to the main-thread handler. The handler animates the
 * bar from the last percentage to the new one. It speaks success and closes at 100, and otherwise
 * asks for another press. onDestroy tears down the receiver, speech engine and all pending handler
 * work.
 */
package com.renvetix.y.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolu.blelibrary.config.BleConfig;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.app.utils.FontTextView;

import java.util.Locale;

/**
 * class desc：添加指纹
 */
public class AddFingerprintActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_red_bg)
    TextView tvRedBg;
    @BindView(R.id.iv_fingerprint)
    ImageView ivFingerprint;
    @BindView(R.id.iv_gif)
    ImageView ivGif;
    @BindView(R.id.rl_gif_bg)
    RelativeLayout rlGifBg;

    String lockId;

    /**
     * progress is the latest percentage decoded from the device, and lastProgress is the
     * percentage the bar was last animated to.
     */
    private int progress = 0; //进度
    private int lastProgress = 0; //上一个进度
    /**
     * Measured image height in pixels. It stays 0 until the first layout pass, and while it is 0
     * the bar animation does not move.
     */
    private int fingerprintHeight = 0;
    private TextToSpeech tts;


    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getStringExtra("data");
            switch (action) {
                case "com.sunshine.blelibrary.config.REGISTER_FINGERPRINT":
                    // An empty payload is treated as a failed enrolment: the failure prompt is
                    // spoken and the screen closes three seconds later.
                    if(TextUtils.isEmpty(data)){
                        tts.setPitch(1.0f);
                        tts.setSpeechRate(1.0f);
                        tts.speak(getString(R.string.register_fail_again), TextToSpeech.QUEUE_FLUSH, null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Navigator.finishActivity(AddFingerprintActivity.this);
                            }
                        }, 3000);
                        return;
                    }
                    // The payload must hold at least ten characters. The two at index 8 and 9 are
                    // read as a hex byte, so "32" gives 50.
                    progress = Integer.parseInt(data.substring(8, 10), 16);
                    // The press-button overlay is hidden once the device reports any progress.
                    if(progress>0){
                        rlGifBg.setVisibility(View.GONE);
                    }
                    Log.e(AddFingerprintActivity.class.getSimpleName(), getString(R.string.progress) + progress + "%");
                    // Progress is passed as message 1, so the animation and speech run in the
                    // handler rather than in the receiver.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);

                    break;
                case "com.sunshine.blelibrary.config.RESULT_FINGERPRINT":
                    App.getInstance().getBleManager().registerFingerprint();
                    // 继续执行下一个 case，再发送一次
                case "com.sunshine.blelibrary.config.QUERY_FINGERPRINT": //查询指纹
                    App.getInstance().getBleManager().registerFingerprint();
                    break;
                default:
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A percentage lower than the last one is ignored. An equal one still goes
                    // through, animating zero distance and speaking the prompt again.
                    if(lastProgress > msg.arg1){
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRedBg
                            .getLayoutParams();

                    // Offsets are topMargin minus the image height scaled by each percentage. With
                    // a height of 200, going from 25 to 50 animates from topMargin-50 to
                    // topMargin-100, raising the bar by 50 px.
                    ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(tvRedBg, "translationY",layoutParams.topMargin-(int) (fingerprintHeight * (lastProgress/100.0)),layoutParams.topMargin-(int) (fingerprintHeight * (msg.arg1/100.0)));
                    translationYAnimator.setDuration(1000);
                    tvRedBg.clearAnimation();
                    translationYAnimator.start();
                    lastProgress = msg.arg1;
                    if (msg.arg1 == 100) {
                        tts.setPitch(1.0f);
                        tts.setSpeechRate(1.0f);
                        tts.speak(getString(R.string.register_success), TextToSpeech.QUEUE_FLUSH, null);
                        // This is the handler's own postDelayed, so the delayed finish is also
                        // dropped by removeCallbacksAndMessages in onDestroy.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Navigator.finishActivity(AddFingerprintActivity.this);
                            }
                        }, 3000);
                    } else {
                        tts.setPitch(1.0f);
                        tts.setSpeechRate(1.0f);
                        tts.speak(getString(R.string.please_repress_finger), TextToSpeech.QUEUE_FLUSH, null);

                    }
                    break;
                // Messages 2 and 3 schedule each other 800 ms apart, switching between two frames
                // until onDestroy removes the pending message.
                case 2:
                    ivGif.setImageDrawable(getResources().getDrawable(R.drawable.press_button2));
                    handler.sendEmptyMessageDelayed(3, 800);
                    break;
                case 3:
                    ivGif.setImageDrawable(getResources().getDrawable(R.drawable.press_button1));
                    handler.sendEmptyMessageDelayed(2, 800);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fingerprint);
        lockId = getIntent().getStringExtra("lockId");
        ButterKnife.bind(this);
        initTts();
        initViews();
        // The receiver is registered after initTts, so tts already exists when the first broadcast
        // arrives. The registration command is sent one second later.
        registerReceiver(resultReceiver, BleConfig.getIntentFilter());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始录入指纹
                App.getInstance().getBleManager().registerFingerprint();
            }
        }, 1000);
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * The engine reports readiness asynchronously through onInit, and the first prompt is spoken
     * 500 ms later instead of waiting for that callback.
     */
    private void initTts() {
        tts = new TextToSpeech(AddFingerprintActivity.this, AddFingerprintActivity.this);

        //设置音调
        tts.setPitch(1.0f);
        //设置语速
        tts.setSpeechRate(1.0f);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tts.speak(getString(R.string.please_press_finger), TextToSpeech.QUEUE_FLUSH, null);
            }
        }, 500);
    }

    private void initViews() {
        titleBarText.setText(getString(R.string.enter_lock_fingerprint));
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setVisibility(View.VISIBLE);
        // The image height is only known after layout. The listener records it once and then
        // removes itself.
        ivFingerprint.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        fingerprintHeight = ivFingerprint.getMeasuredHeight();
                        ivFingerprint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @OnClick(R.id.tv_user)
    public void onTvUserClicked() {
        Navigator.finishActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a repeated teardown from unregistering it
        // twice.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Clears the frame loop, pending delayed finishes and any queued progress messages, so
        // none of them run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onInit(int status) {
        // 判断初始化是否成功
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.US);
            tts.setLanguage(Locale.CHINESE);
        }
    }
}
