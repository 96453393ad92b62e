/*
 * Shows the signed-in user's warning records in a list. onCreate binds the views, makes the title
 * bar's left icon a back button, attaches an empty WarnLogAdapter and requests logs for the
 * intent's lockId. The reply is parsed into WarnLogBean rows and handed to the adapter, and the
 * no-log text is shown only when there are no rows. The back icon closes the screen.
 */
package com.renvetix.y.activity;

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
import com.renvetix.via.R;
import com.renvetix.ui.adapter.WarnLogAdapter;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.WarnLogBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 报警记录: the locks' warning records, of one lock or ("-1") of all
 */
public class WarnLogActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_log)
    TextView tvNoLog;

    private WarnLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_log);
        ButterKnife.bind(this);
        tvUser.setText(R.string.back_icon);
        // setTextSize with one argument uses sp, so the icon is 25sp.
        tvUser.setTextSize(25);
        tvUser.setVisibility(View.VISIBLE);
        titleBarText.setText(getString(R.string.warn_log));

        ryView.setLayoutManager(new LinearLayoutManager(this));
        ryView.setHasFixedSize(false);
        adapter = new WarnLogAdapter();
        ryView.setAdapter(adapter);
        // A missing extra gives null; since null is not "-1", loadWarnLogs puts a null lockId,
        // which org.json treats as removing the key, so the request asks for all locks as "-1"
        // does.
        loadWarnLogs(getIntent().getStringExtra("lockId"));
    }

    private void loadWarnLogs(String lockId) {
        try {
            JSONObject json = new JSONObject();
            // With no signed-in user, getUserBean returns null and this line throws; the catch
            // below swallows it, so no request is sent.
            json.put("userId", App.getInstance().getUserBean().getId());
            // Every request sends status "0" as a string.
            json.put("status", "0");
            if (!"-1".equals(lockId)) {
                json.put("lockId", lockId);
            }
            ApiClient.getApiService().getWarnLogList(json.toString())
                    .compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    // Rows are parsed from the raw result string in the order the server sent
                    // them.
                    List<WarnLogBean> logBeans = JsonUtils.parseList(result, WarnLogBean.class);
                    adapter.setLogs(logBeans);
                    // An empty result shows tv_no_log over the empty list; three logs, for
                    // example, hide it.
                    tvNoLog.setVisibility(logBeans.size() > 0 ? View.GONE : View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // This only covers errors while the request is built; errors in the reply go to
            // BaseObserver.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_user})
    void setTvUser() {
        Navigator.finishActivity(this);
    }
}
