/*
 * Lists incoming friend requests for the signed-in user and lets each be accepted or refused from
 * the row's controls. Requests are fetched on every onResume into requests, which is handed
 * unsorted to the adapter so row positions index into it. The list view reports actions through
 * OnItemRemoveListener: onTopClick accepts and onDeleteClick refuses. Both go through
 * respondToRequest, which posts the answer and reloads the list on success.
 */
package com.renvetix.y.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.FriendRequestAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.FriendBean;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.ListDividerDecoration;
import com.renvetix.app.utils.OnItemRemoveListener;
import com.renvetix.ui.view.ItemRemoveRecyclerView;

import java.util.List;

import org.json.JSONObject;

public class FriendRequstActivity extends BaseActivity implements OnItemRemoveListener {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.ry_view)
    ItemRemoveRecyclerView recyclerView;
    @BindView(R.id.tv_no_requst)
    TextView tvNoRequst;
    private FriendRequestAdapter friendAdapter;
    private List<FriendBean> requests;

    /**
     * Posts userId, the requester's id as pId, and a status of "2" to accept or "3" to refuse. The
     * list is rebuilt from the server after success rather than edited in place, so a failed call
     * leaves the row as it was.
     */
    private void respondToRequest(FriendBean bean, boolean isAccept) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", App.getInstance().getUserBean().getId());
            jo.put("pId", bean.getId());
            jo.put("status", isAccept ? "2" : "3");
            ApiClient.getApiService().handleFriendRequest(jo.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(FriendRequstActivity.this, true) {
                        @Override
                        protected void onSuccess(String result) {
                            loadRequests();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        // The title reuses the friend_request string; tvMore is bound but left as the layout sets
        // it.
        titleBarText.setText(getString(R.string.friend_request));
        friendAdapter = new FriendRequestAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(friendAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setOnItemClickListener(this);
    }

    private void loadRequests() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", App.getInstance().getUserBean().getId());
            ApiClient.getApiService().getFriendRequests(jo.toString())
                    .compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(FriendRequstActivity.this, true) {
                @Override
                protected void onSuccess(String result) {
                    requests = JsonUtils.parseList(result, FriendBean.class);
                    friendAdapter.setFriends(requests);
                    // An empty result shows the no-request hint, and a non-empty one hides it.
                    tvNoRequst.setVisibility(requests.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain row taps do nothing; only the row's delete and top actions are answered.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onDeleteClick(int position) {
        // position indexes requests, the same list last passed to the adapter.
        respondToRequest(requests.get(position), false);
    }

    @Override
    public void onTopClick(int position) {
        respondToRequest(requests.get(position), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_requst);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRequests();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

}
