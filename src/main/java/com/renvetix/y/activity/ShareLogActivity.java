/*
 * Shows the share-lock history list. onCreate inflates the layout and binds the views, then
 * initViews sets up the title bar and reads lockId from the intent. It also attaches a
 * ShareLogAdapter to a vertically scrolling RecyclerView, starts the first load and registers a
 * broadcast receiver. loadShareLogs sends a JSON request for one lock or for all locks, and on
 * success it fills the adapter and shows or hides the empty-state label. The receiver reloads the
 * list when the device-list update action arrives, and onDestroy unregisters it.
 */
package com.renvetix.y.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.PushFilters;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.ShareLogAdapter;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.ShareLogBean;
import com.renvetix.y.helper.DrawableHelper;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;

import org.json.JSONObject;

/**
 * 分享锁控记录
 */
public class ShareLogActivity extends BaseActivity {

    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_log)
    TextView tvNoLog;

    private ShareLogAdapter adapter;

    @BindView(R.id.tv_user)
    FontTextView tvUser;

    private String lockId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_log);
        // Must run before initViews, because initViews uses the bound fields right away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        tvUser.setVisibility(View.VISIBLE);
        titleBarText.setText(getString(R.string.share_lock_history));

        // An extra of "-1" selects the all-locks request in loadShareLogs, and any other value is
        // sent as the lockId.
        lockId = getIntent().getStringExtra("lockId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(linearLayoutManager);
        ryView.setHasFixedSize(false);
        adapter = new ShareLogAdapter();
        ryView.setAdapter(adapter);
        loadShareLogs();

        //注册代理接收广播
        registerReceiver(updateReceiver, PushFilters.buildPushFilter());
    }


    private void loadShareLogs() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", App.getInstance().getUserBean().getId());
            json.put("status", "0");
            Observable<ResponseBody> observable = null;
            // For example, lockId "12" adds "lockId":"12" to the body and calls getLockShareLogs,
            // while "-1" calls getAllShareLogs with only userId and status.
            if (!lockId.equals("-1")) {
                json.put("lockId", lockId);
                observable = ApiClient.getApiService().getLockShareLogs(json.toString());
            } else {
                observable = ApiClient.getApiService().getAllShareLogs(json.toString());
            }
            observable.
                    compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    List<ShareLogBean> logBeans = JsonUtils.parseList(result, ShareLogBean.class);
                    adapter.setLogs(logBeans);
                    // Each successful load passes the whole list to the adapter. An empty result
                    // shows tvNoLog and a non-empty one hides it, so a reload after a broadcast
                    // updates both the rows and the label.
                    tvNoLog.setVisibility(logBeans.size() > 0 ? View.GONE : View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON body or the request is only printed, so the list
            // and the label keep their previous state.
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme() {
        // Colours the list background from the theme's main colour, passing -1 for the remaining
        // three selector arguments.
        StateListDrawable backgroudSrc = DrawableHelper.createSelector(ryView.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                -1,
                -1, -1);
        ryView.setBackgroundDrawable(backgroudSrc);
    }


    /**
     * Reached through the view binder's debouncing listener on the back-text view, and it closes
     * this screen.
     */
    @OnClick({R.id.tv_user})
    void setTvUser() {
        Navigator.finishActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消代理接收广播
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            // Setting the field to null makes a repeated onDestroy skip unregisterReceiver, which
            // throws IllegalArgumentException for a receiver that is not registered.
            updateReceiver = null;
        }
    }

    /**
     * Created as a field initializer, before onCreate, so it already exists when initViews
     * registers it.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            // Only the device-list update action triggers a reload, and other actions accepted by
            // the push filter fall through with no effect.
            switch (action) {
                case "com.renvetix.via.utils.config.UPDATE_DEVICE_LIST":
                    loadShareLogs();
                    break;
            }
        }
    };

}
