/*
 * Runs a four-digit PIN keypad whose behaviour depends on the integer "type" extra. In mode 0 it
 * checks the entry against a PIN stored in preferences, in mode 1 it records a first entry and
 * switches to mode 2, and in mode 2 it saves the PIN only if the second entry matches the first.
 * The stored PIN's key is the "mac" extra joined with the current user's id, so each device and
 * user pair has its own PIN. Digit taps grow the input buffer, and refreshDots mirrors its length
 * on four ring views. An accepted entry finishes with result true, while cancel and back finish
 * with result false; in every case the caller gets RESULT_OK and the current mode.
 */
package com.renvetix.y.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;

public class PasswordNumberActivity extends BaseActivity {
    @BindView(R.id.tv_pwd_frist)
    TextView tvPwdFrist;
    @BindView(R.id.tv_pwd_second)
    TextView tvPwdSecond;
    @BindView(R.id.tv_pwd_third)
    TextView tvPwdThird;
    @BindView(R.id.tv_pwd_fourth)
    TextView tvPwdFourth;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Read once in initData and used for the mode 0 comparison, so a change to preferences made
     * while this screen is open is not seen.
     */
    private String savedPassword = "";
    private String firstPassword = "";
    private String confirmPassword = "";
    /**
     * Changes while the screen is open: mode 1 moves to 2 after the first entry, mode 2 falls back
     * to 1 on a mismatch, and the final value is returned as the "type" extra.
     */
    private int mode;
    private String macAddress = "";
    /**
     * Holds the digits typed so far; refreshDots reads only its length.
     */
    private StringBuffer input = new StringBuffer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_number);
        // Must come before initData, which sets text on the bound tvHint.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Defaults to 0, the verify mode, when the caller passes no extra.
        mode = getIntent().getIntExtra("type", 0);
        // mode ==0  验证  ==1 设置  ==2 确认
        macAddress = getIntent().getStringExtra("mac");
        // For example, a mac of AA and a user id of 7 read the key AA7.
        savedPassword = PreferenceUtils.getString(this, macAddress + Integer.toString(App.getInstance().getUserBean().getId()));
        // Modes 1 and 2 both show the set-password hint; only mode 0 asks for the existing
        // password.
        tvHint.setText(mode == 0 ? getString(R.string.please_enter_password) :
                getString(R.string.please_set_unlock_pwd));
    }

    @OnClick({R.id.tv_eight, R.id.tv_five, R.id.tv_four, R.id.tv_nine, R.id.tv_one, R.id.tv_seven, R.id.tv_six, R.id.tv_three, R.id.tv_two, R.id.tv_zero})
    public void onViewClicked(View view) {
        if (input.length() > 4) return;
        switch (view.getId()) {
            case R.id.tv_eight:
                input.append("8");
                break;
            case R.id.tv_five:
                input.append("5");
                break;
            case R.id.tv_four:
                input.append("4");
                break;
            case R.id.tv_nine:
                input.append("9");
                break;
            case R.id.tv_one:
                input.append("1");
                break;
            case R.id.tv_seven:
                input.append("7");
                break;
            case R.id.tv_six:
                input.append("6");
                break;
            case R.id.tv_three:
                input.append("3");
                break;
            case R.id.tv_two:
                input.append("2");
                break;
            case R.id.tv_zero:
                input.append("0");
                break;
        }
        // The dots are refreshed before the length check, so the count of filled dots follows
        // every tap.
        refreshDots();
        // Only an entry that reaches exactly four digits triggers verifying, recording or
        // confirming.
        if (input.length() == 4) {
            Intent intent;
            Log.e(PasswordNumberActivity.class.getSimpleName(), "enterPWD length:" + input.length() + ",  type:" + mode);
            switch (mode) {
                //验证
                case 0:
                    // On a match, intent is assigned and control falls through to the shared
                    // finish below, which reports result true and type 0.
                    if (savedPassword.equals(input.toString())) {
                        intent = new Intent();
                    } else {
                        // A wrong PIN clears all four digits and leaves the screen open for
                        // another try, with no message shown.
                        input.delete(0, 4);
                        refreshDots();
                        return;
                    }
                    break;
                case 1:
                    // Keeps the first entry and empties the buffer; returning here skips the
                    // finish, so the user types the PIN again in mode 2.
                    firstPassword = input.toString();
                    input.delete(0, input.length());
                    tvHint.setText(getString(R.string.pwd_again));
                    refreshDots();
                    mode = 2;
                    return;
                case 2:
                    confirmPassword = input.toString();
                    // On a match, the PIN is stored under the same mac plus user id key that
                    // initData reads, and the screen then finishes with type 2.
                    if (firstPassword.equals(confirmPassword)) {
                        PreferenceUtils.putString(
                                this,
                                macAddress + Integer.toString(App.getInstance().getUserBean().getId()),
                                confirmPassword);
                    intent = new Intent();
                    } else {
                        // On a mismatch, the mode goes back to 1, so the next four digits become a
                        // new first entry rather than another confirmation attempt.
                        mode = 1;
                        tvHint.setText(getString(R.string.please_again_set_password));
                        input.delete(0, input.length());
                        refreshDots();
                        ToastUtils.show(getString(R.string.two_pwd_is_not_same));
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only from an accepted mode 0 or mode 2 entry, because every other path
            // returns first, so intent is always assigned here.
            intent.putExtra("type", mode);
            intent.putExtra("result", true);
            setResult(RESULT_OK, intent);
            Navigator.finishActivity(this);
        }
    }

    @OnClick(R.id.tv_delete)
    public void onTvDeleteClicked() {
        // Delete does nothing on an empty entry, which keeps a negative index away from the delete
        // call.
        if (input.length() == 0) return;
        // Removes only the last digit; for example, 123 becomes 12, and the third dot goes back to
        // the empty ring.
        input.delete(input.length() - 1, input.length());
        refreshDots();
    }

    /**
     * Dot n is filled when at least n digits are entered, so a length of 2 fills the first two
     * dots and empties the last two.
     */
    private void refreshDots() {
        if (input.length() >= 1) {
            tvPwdFrist.setBackgroundResource(R.drawable.icon_ring_bg_wriht);
        } else {
            tvPwdFrist.setBackgroundResource(R.drawable.icon_ring_bg);
        }
        if (input.length() >= 2) {
            tvPwdSecond.setBackgroundResource(R.drawable.icon_ring_bg_wriht);
        } else {
            tvPwdSecond.setBackgroundResource(R.drawable.icon_ring_bg);
        }
        if (input.length() >= 3) {
            tvPwdThird.setBackgroundResource(R.drawable.icon_ring_bg_wriht);
        } else {
            tvPwdThird.setBackgroundResource(R.drawable.icon_ring_bg);
        }
        if (input.length() >= 4) {
            tvPwdFourth.setBackgroundResource(R.drawable.icon_ring_bg_wriht);
        } else {
            tvPwdFourth.setBackgroundResource(R.drawable.icon_ring_bg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so callers must read the "result" extra, false here, to
        // tell cancellation from success.
        Intent intent = new Intent();
        intent.putExtra("type", mode);
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        // Gives the same result as back navigation.
        Intent intent = new Intent();
        intent.putExtra("type", mode);
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        Navigator.finishActivity(this);
    }

    @Override
    public void applyTheme() {
        //使用主题主色作为背景
        TypedValue typedValue = new TypedValue();
        // Passing true makes resolveAttribute follow references, so resourceId names the resource
        // behind the theme's colorPrimary, which becomes the background of ll_bg.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        LinearLayout llBg = findViewById(R.id.ll_bg);
        llBg.setBackgroundResource(typedValue.resourceId);
    }
}
