/*
 * Record menu for a lock. Three buttons open the lock-log, share-log and alert-log screens, and
 * each one forwards the lockId received in the intent. The alert-log button is made invisible
 * unless lockId is "-1". applyTheme gives each button a state selector built from the theme's main
 * and secondary colours.
 */
package com.renvetix.y.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;

public class LogActivity extends BaseActivity {
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.bt_lock_log)
    Button btLockLog;
    @BindView(R.id.bt_share_log)
    Button btShareLog;
    @BindView(R.id.bt_alert_log)
    Button btAlertLog;
    private String lockId;

    private void initView() {
            tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        titleBarText.setText(getString(R.string.record));

        Intent it = getIntent();
        lockId = it.getStringExtra("lockId");

        // INVISIBLE hides the button but keeps its space, so the other buttons stay where they
        // are.
        if (!lockId.equals("-1")) {
            // 单锁记录，隐藏警报记录
            btAlertLog.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void applyTheme() {
        // Each button gets the result of its own createSelector call with the same main and
        // secondary colours; the last two arguments are -1.
        StateListDrawable selector = DrawableHelper.createSelector(
                btLockLog.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btLockLog.setBackgroundDrawable(selector);

        StateListDrawable alertLogSelector = DrawableHelper.createSelector(
                btAlertLog.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btAlertLog.setBackgroundDrawable(alertLogSelector);

        StateListDrawable shareLogSelector = DrawableHelper.createSelector(
                btShareLog.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btShareLog.setBackgroundDrawable(shareLogSelector);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_log);
            ButterKnife.bind(this);
            initView();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.bt_lock_log)
    void setBtLockLog() {
        Bundle bundle = new Bundle();
        // The id is passed on unchanged, so "-1" makes LockLogActivity request the logs for all
        // locks.
        bundle.putString("lockId", lockId);
        Navigator.startActivity(this, LockLogActivity.class, bundle);
    }

    @OnClick(R.id.bt_share_log)
    void setBtShareLog() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        // The same lockId is forwarded to the share-log screen.
        Navigator.startActivity(this, ShareLogActivity.class, bundle);
    }

    @OnClick(R.id.bt_alert_log)
    void setBtAlertLog() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        // This button can only be reached when it is visible, which happens when lockId is "-1".
        Navigator.startActivity(this, WarnLogActivity.class, bundle);
    }

}
