/*
 * Shows the authorization records for one lock in a list and lets the user filter them by
 * authorization state from an action sheet. Tapping a row flips that record's authorization on the
 * server. onCreate binds the views and runs initView, which reads lockId and sets up the title bar
 * and the list; onResume calls loadAuths, so the list is fetched each time the screen comes back.
 * allAuths holds the last fetched records and shownAuths holds the subset given to the adapter.
 * filterMode keeps the chosen filter so that a reload applies it again.
 */
package com.renvetix.y.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.AuthListAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.LockAuthBean;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.ListDividerDecoration;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LockAuthActivity extends BaseActivity implements OnAlertItemListener{
    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;


    @BindView(R.id.ry_view)
    RecyclerView ryView;
    private AuthListAdapter adapter;

    private String lockId;

    /**
     * Replaced as a whole on each successful load; filters read from it without a network call.
     */
    private List<LockAuthBean> allAuths;
    /**
     * Row positions from the adapter index into this list, so it must always be the list most
     * recently passed to setAuthList.
     */
    private List<LockAuthBean> shownAuths;
    private int filterMode = 3; // 0 unauthorized, 2 authorized, 3 all

    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;

    /**
     * 切换授权状态
     */
    private void toggleAuth(LockAuthBean authBean) {

        try {
            JSONObject json = new JSONObject();
            json.put("userId", App.getInstance().getUserBean().getId());
            json.put("pId", authBean.getId());
            json.put("lockId", lockId);

            // A record whose isAuth is 0 is sent to addAuth; any other value is sent to
            // removeAuth. Both requests carry the user id, the record id as pId and the lockId, as
            // one JSON string.
            Observable<ResponseBody> observable =
                    authBean.getIsAuth() == 0 ? ApiClient.getApiService().addAuth(json.toString()) :
                            ApiClient.getApiService().removeAuth(json.toString());

            // On success the whole list is reloaded rather than edited in place, so the flipped
            // record takes the server's new state and drops out of the current filter if it no
            // longer matches.
            observable.compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String result) {
                            loadAuths();
                        }
                    });

        } catch (Exception e) {
            // Any exception while the request body is built is only printed, and the tap has no
            // visible effect.
            e.printStackTrace();
        }
    }



    private void initView() {
            Intent it = getIntent();
            String macAddress = it.getStringExtra("mac");
            String deviceName = it.getStringExtra("name");
            // Kept so that every later request, both load and toggle, names the same lock.
            lockId = it.getStringExtra("lockId");

        // The back and more views show icon glyphs from string resources at 25 units.
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.more_icon);
        tvMore.setTextSize(25);
        titleBarText.setText(getString(R.string.authorized_management));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);
        ryView.setHasFixedSize(false);
        ryView.setItemAnimator(new DefaultItemAnimator());
        // 分割线
        ryView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new AuthListAdapter();
        ryView.setAdapter(adapter);
        // Row taps come back to this activity's onItemClick, which toggles the tapped record.
        adapter.setListener(this);

        // Both start empty so that a tap or a filter before the first load finds a list rather
        // than null.
        allAuths = new ArrayList<>();
        shownAuths = new ArrayList<>();
    }

    /**
     * 拉取当前用户所有授权信息
     */
    private void loadAuths() {
        try {
            JSONObject json = new JSONObject();
            // The list request is filtered by both the current user and the lock.
            json.put("userId", App.getInstance().getUserBean().getId());
            json.put("lockId", lockId);

            ApiClient.getApiService().getAuthList(json.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String data) {
                            // The parsed server list becomes the new source for every filter until
                            // the next load.
                            allAuths = JsonUtils.parseList(data, LockAuthBean.class);
                            shownAuths = new ArrayList<>();
                            // Mode 0 keeps records whose isAuth is 0, and every other mode keeps
                            // records whose isAuth is 1. For example, isAuth values 0, 1, 1 give
                            // one row in mode 0 and two rows in mode 2.
                            for (LockAuthBean bean :
                                    allAuths) {
                                if (filterMode == 0 && bean.getIsAuth() == 0) {
                                    shownAuths.add(bean);
                                } else if (filterMode != 0 && bean.getIsAuth() == 1) {
                                    shownAuths.add(bean);
                                }

                            }
                            if(filterMode ==3){
                                // In mode 3 the loop's result is discarded and the adapter gets
                                // allAuths itself, so all records are shown.
                                shownAuths = allAuths;
                            }
                            adapter.setAuthList(shownAuths);
                            //判断授权记录数量
                            if(shownAuths.size() == 0){
                                // The hint is shown only when the filter leaves no rows.
                                tvNoTips.setVisibility(View.VISIBLE);
                            }else{
                                tvNoTips.setVisibility(View.GONE);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The position is looked up in shownAuths because that is the list the adapter is
        // displaying.
        toggleAuth(shownAuths.get(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lock_auth);
            ButterKnife.bind(this);
            initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
            // initView does not load, so this call also provides the first fetch after onCreate,
            // as well as a refresh whenever the user comes back.
            loadAuths();
        }


    @OnClick(R.id.tv_user)
    void setTvUser() {
        // The back glyph closes this screen.
        Navigator.finishActivity(this);
    }

    /**
     * 更多菜单
     */
    @OnClick(R.id.tv_more)
    void setTvMore() {
        // The action sheet offers three choices. Choice 0 sets mode 0 (unauthorized), choice 1
        // sets mode 2 (authorized) and choice 2 sets mode 3 (all). Each choice filters the cached
        // allAuths locally and updates the empty hint.
        AlertView alertView = new AlertView(null, null,
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.unauthorized), getString(R.string.authorized), getString(R.string.all)}, this,
                AlertView.Style.ActionSheet, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        filterMode = 0;
                        //未授权
                        shownAuths = new ArrayList<>();
            for (LockAuthBean bean : allAuths) {
                if (bean.getIsAuth() == 0) {
                    shownAuths.add(bean);
                }
            }
            adapter.setAuthList(shownAuths);
            //判断授权记录数量
            if(shownAuths.size() == 0){
                tvNoTips.setVisibility(View.VISIBLE);
            }else{
                tvNoTips.setVisibility(View.GONE);
            }
                        break;
                    case 1:
                        // Mode 2 is the value that loadAuths's non-zero branch treats as
                        // authorized, so a later reload keeps this filter.
                        filterMode = 2;
            // 已授权
            shownAuths = new ArrayList<>();
            for (LockAuthBean bean :
                    allAuths) {
                if (bean.getIsAuth() == 1) {
                    shownAuths.add(bean);
                }
            }
            adapter.setAuthList(shownAuths);
            if(shownAuths.size() == 0){
                tvNoTips.setVisibility(View.VISIBLE);
            }else{
                tvNoTips.setVisibility(View.GONE);
            }
                        break;
                    case 2:
                        filterMode = 3;
                         // 所有
                        shownAuths = new ArrayList<>();
                        // The fresh list on the line above is replaced at once; the adapter and
                        // shownAuths now share the allAuths object.
                        shownAuths = allAuths;
                        adapter.setAuthList(shownAuths);
                        if(allAuths.size() == 0){
                            tvNoTips.setVisibility(View.VISIBLE);
                        }else{
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }).setCancelable(true);
        // Cancelling the sheet leaves filterMode and the list unchanged.
        alertView.show();

    }

}
