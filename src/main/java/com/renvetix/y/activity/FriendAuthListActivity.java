/*
 * Shows the lock authorizations of one friend as a list that can be filtered and toggled. The
 * friend id comes from the launching intent. Every onResume and every successful toggle reloads
 * the list from the server, sorts it, and shows it through the filter held in filterType. Tapping
 * a row adds or removes that row's authorization. The more button opens an action sheet that
 * re-filters the list already loaded, with no request. filteredAuthBeans is always the list last
 * passed to adapter.setItems, because row clicks use positions into it.
 */
package com.renvetix.y.activity;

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
import com.renvetix.ui.adapter.FriendAuthAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.FriendAuthBean;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.ListDividerDecoration;
import com.renvetix.y.view.AuthComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FriendAuthListActivity extends BaseActivity implements OnAlertItemListener{

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;

    private FriendAuthAdapter adapter;

    /**
     * Stays 0 when the intent has no pId; loadFriendAuths then returns at once and the list stays
     * empty.
     */
    private int friendId;
    private String friendName;
    private List<FriendAuthBean> allAuthBeans;
    private List<FriendAuthBean> filteredAuthBeans;
    // 0 = unauthorized only, 1 = authorized only, 3 = all
    private int filterType = 3;
    private AuthComparator comparator = new AuthComparator();

    /**
     * Sends userId, pId and lockId to addAuth when the bean's isAuth is 0, and to removeAuth for
     * any other value. On success it reloads the whole list instead of flipping the bean locally,
     * so the row's new state and whether it still passes the current filter both come from the
     * server. JSON errors are only printed.
     */
    private void toggleAuth(FriendAuthBean bean) {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", App.getInstance().getUserBean().getId());
            object.put("pId",friendId);
            object.put("lockId",bean.getLockId());

            (bean.getIsAuth() == 0 ? ApiClient.getApiService().addAuth(object.toString())
                    : ApiClient.getApiService().removeAuth(object.toString()))
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this,true) {
                        @Override
                        protected void onSuccess(String message) {
                            loadFriendAuths();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The pId and name keys must match the ones FriendInfoActivity.setBtAuth puts in the
        // bundle.
        friendId = getIntent().getIntExtra("pId",0);
        friendName = getIntent().getStringExtra("name");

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
        ryView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new FriendAuthAdapter();
        ryView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Both start empty so onItemClick and the filters have a list to read before the first
        // load finishes.
        allAuthBeans = new ArrayList<>();
        filteredAuthBeans = new ArrayList<>();
    }

    /**
     * Posts userId and pId, then replaces both lists with the parsed and sorted reply. It keeps
     * the filter the user last chose, because filterType is read here and not reset.
     */
    private void loadFriendAuths() {
        if (friendId == 0) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("userId", App.getInstance().getUserBean().getId());
            object.put("pId",friendId);

            ApiClient.getApiService().getFriendAuths(object.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this,true) {
                        @Override
                        protected void onSuccess(String message) {
                            // The whole list is replaced on each reply, so no rows from an earlier
                            // load survive.
                            allAuthBeans = JsonUtils.parseList(message, FriendAuthBean.class);
                            Collections.sort(allAuthBeans,comparator);
                            filteredAuthBeans = new ArrayList<>();
                            // filterType 0 keeps beans whose isAuth is 0, and types 1 and 3 keep
                            // those whose isAuth is 1. Example: isAuth values [0, 1, 1] give one
                            // row for type 0 and two rows for type 1.
                            for(FriendAuthBean bean: allAuthBeans) {
                                if (filterType == 0) {
                                    if (bean.getIsAuth() == 0) {
                                        filteredAuthBeans.add(bean);
                                    }
                                } else {
                                    if (bean.getIsAuth() == 1) {
                                        filteredAuthBeans.add(bean);
                                    }
                                }
                            }
                            // For type 3 the list just built is replaced by allAuthBeans itself.
                            // Both fields then point to one list, so row positions match the full
                            // sorted list.
                            if (filterType == 3) {
                                filteredAuthBeans = allAuthBeans;
                                adapter.setItems(allAuthBeans);
                            } else {
                                adapter.setItems(filteredAuthBeans);
                            }
                            // The empty tip follows the shown list, so it also appears when rows
                            // exist but none pass the filter.
                            if (filteredAuthBeans.size() == 0) {
                                tvNoTips.setVisibility(View.VISIBLE);
                            } else {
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
        // position indexes the list last given to the adapter. This works because
        // filteredAuthBeans is replaced every time the adapter's items are.
        toggleAuth(filteredAuthBeans.get(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_auth_list);
        // bind has to run before initView, which sets text and the adapter on the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        // Sheet positions 0, 1 and 2 set filterType to 0, 1 and 3. Filtering happens on the list
        // in memory, and the stored type carries over to the next reload.
        new AlertView(null,null, getString(R.string.cancel),null, new String[]{
                getString(R.string.unauthorized),
                getString(R.string.authorized),
                getString(R.string.all)}, this, AlertView.Style.ActionSheet, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        filteredAuthBeans = new ArrayList<>();
                        for (FriendAuthBean bean: allAuthBeans) {
                            if (bean.getIsAuth() == 0) {
                                filteredAuthBeans.add(bean);
                            }
                        }
                        // For position 0 the adapter gets the list before filterType changes,
                        // while position 1 sets the type first. Neither order affects the outcome.
                        adapter.setItems(filteredAuthBeans);
                        filterType = 0;
                        if (filteredAuthBeans.size() == 0) {
                            tvNoTips.setVisibility(View.VISIBLE);
                        } else {
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        filteredAuthBeans = new ArrayList<>();
                        for (FriendAuthBean bean: allAuthBeans) {
                            if (bean.getIsAuth() == 1) {
                                filteredAuthBeans.add(bean);
                            }
                        }
                        filterType = 1;
                        adapter.setItems(filteredAuthBeans);
                        if (filteredAuthBeans.size() == 0) {
                            tvNoTips.setVisibility(View.VISIBLE);
                        } else {
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        filterType = 3;
                        filteredAuthBeans = new ArrayList<>();
                        // The new list from the line above is dropped at once: filteredAuthBeans
                        // now shares allAuthBeans, as in the type-3 branch of loadFriendAuths.
                        filteredAuthBeans = allAuthBeans;
                        adapter.setItems(filteredAuthBeans);
                        if (allAuthBeans.size() == 0) {
                            tvNoTips.setVisibility(View.VISIBLE);
                        } else {
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } ).setCancelable(true).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume also runs the first load, because initView sets no data.
        loadFriendAuths();
    }
}
