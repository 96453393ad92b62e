/*
 * Lists open-log records and opens a map page for any record that carries coordinates. onCreate
 * binds the views and runs initView, which sets the title, reads lockId, sets up the list and
 * calls loadLogs once; the list is not reloaded on resume. On success the adapter gets the parsed
 * list together with a row listener that closes over that same list, so a tapped position indexes
 * the rows on screen. applyTheme sets the list background from the theme configuration.
 */
package com.renvetix.y.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.LockLogAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.base.BaseH5Activity;
import com.renvetix.y.bean.LockLogBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.List;

import org.json.JSONObject;

public class LockLogActivity extends BaseActivity {
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;

    @BindView(R.id.ry_view)
    RecyclerView ryView;
    private LockLogAdapter adapter;

    /**
     * When this is "-1", loadLogs asks for logs across all locks instead of one lock.
     */
    private String lockId;

    @BindView(R.id.tv_no_log)
    TextView tvNoLog;



    private void initView() {
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        tvUser.setVisibility(View.VISIBLE);
        titleBarText.setText(getString(R.string.open_log));

        Intent it = getIntent();
        lockId = it.getStringExtra("lockId");


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);
        ryView.setHasFixedSize(false);

        adapter = new LockLogAdapter();
        ryView.setAdapter(adapter);

        // This is the only load; the screen shows whatever this request returned.
        loadLogs();
    }

    private void loadLogs() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", App.getInstance().getUserBean().getId());
            // Every request sends status "0" together with the user id.
            json.put("status", "0");

            Observable<ResponseBody> observable;

            // Any other id is added to the body and sent to getLockLogs; "-1" goes to
            // getAllLockLogs with no lockId field.
            if (!lockId.equals("-1")) {
                json.put("lockId", lockId);
                observable = ApiClient.getApiService().getLockLogs(json.toString());
            } else {
                observable = ApiClient.getApiService().getAllLockLogs(json.toString());
            }
            observable.compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String data) {
                    // Final so the row listener below can capture the same list that was handed to
                    // the adapter.
                    final List<LockLogBean> logs = JsonUtils.parseList(data, LockLogBean.class);
                    adapter.setLogs(logs);
                    if (logs.size() <= 0) {
                        tvNoLog.setVisibility(View.VISIBLE);
                    } else {
                        tvNoLog.setVisibility(View.GONE);
                    }

                    // Set again on each load, so each listener indexes the list it was created
                    // with.
                    adapter.setListener(new OnAlertItemListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            LockLogBean logBean = logs.get(position);
                            // A map opens only if lat is non-empty and both lat and lon parse to
                            // non-zero values; lon is parsed only after lat passes. For example,
                            // lat "0.0" shows the no-location toast.
                            if (!TextUtils.isEmpty(logBean.getLat()) &&
                                    Double.parseDouble(logBean.getLat()) != 0 &&
                                    Double.parseDouble(logBean.getLon()) != 0) { // 经纬度均非0
                                Bundle bundle = new Bundle();
                                bundle.putString("name", getString(R.string.open_log));
                                // The page address carries lat, lon, a type ("no" when status is
                                // 1, otherwise "off"), the name, and createAt divided by 1000 and
                                // then formatted by TimeUtils.
                                bundle.putString("url", String.format("http://www.map.example/grapp_5a/ditushow.php?lat=%s&lng=%s&type=%s&name=%s&time=%s", logBean.getLat(), logBean.getLon(), logBean.getStatus() == 1 ? "no" : "off", logBean.getName(), TimeUtils.formatTime(Long.valueOf(logBean.getCreateAt()) / 1000)));
                                Navigator.startActivity(LockLogActivity.this, BaseH5Activity.class, bundle);
                            } else {
                                // 无地址
                                ToastUtils.show(getString(R.string.unlock_no_location));
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Parse or request-building failures are only printed, and the list stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme(){
        // The selector takes the theme's background colour; the remaining three arguments are
        // passed as -1.
        StateListDrawable selector = DrawableHelper.createSelector(ryView.getContext(), App.getInstance().getThemeConfig().getBackgroundColor(), -1, -1, -1);
        ryView.setBackgroundDrawable(selector);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lock_log);
            ButterKnife.bind(this);
            initView();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

}
