/*
 * Shows the signed-in user's friends in a sorted list and offers three ways to add more: a QR
 * scan, an account number screen, and the incoming request screen. The list is fetched again on
 * every onResume and sorted with FriendComparator, and that same list backs both the adapter and
 * the position lookup in onItemClick. A scan comes back through onActivityResult, which pulls a
 * numeric id from the scanned text and rejects the user's own id. checkUserExists then looks the
 * id up, and sendFriendRequest asks for confirmation before posting the request and reloading the
 * list.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.ui.adapter.FriendAdapter;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.FriendBean;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.app.utils.JsonUtils;
import com.renvetix.app.utils.ListDividerDecoration;
import com.renvetix.ui.view.DialogUtils;
import com.renvetix.y.view.FriendComparator;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.android.view.QrCodeActivity;

public class FriendListActivity extends BaseActivity implements OnAlertItemListener {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_friend)
    TextView tvNoFriend;
    /**
     * Replaced by a fresh action sheet on each tap of tv_more or tv_no_friend.
     */
    private AlertView alertView;
    /**
     * Null until the first loadFriendList succeeds; afterwards it holds the sorted list in the
     * order the adapter was given.
     */
    private List<FriendBean> friends;
    private FriendAdapter friendAdapter;

    private FriendComparator friendComparator = new FriendComparator();

    /**
     * Sends {"userId": id} to getUserInfo. A non-empty reply is taken to mean the account exists
     * and moves on to the confirm dialog, while an empty one shows a toast. A JSONException can
     * only come from building the body, and it is just printed.
     */
    private void checkUserExists(final String userId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", userId);
            ApiClient.getApiService().getUserInfo(jo.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this, true) {
                        @Override
                        protected void onSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                sendFriendRequest(userId);
                            } else {
                                ToastUtils.show(getString(R.string.user_info_not_exist));
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent until the user confirms the dialog. The body pairs the signed-in user's id
     * as userId with the scanned id as pId, and after success the list is reloaded.
     */
    private void sendFriendRequest(final String friendId) {
        DialogUtils.showConfirmDialog(this, getString(R.string.add_friend_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("userId", App.getInstance().getUserBean().getId());
                    jo.put("pId", friendId);
                    ApiClient.getApiService().addFriend(jo.toString())
                            .compose(applySchedulers(bindToLifecycle()))
                            .subscribe(new BaseObserver(FriendListActivity.this, true) {
                                @Override
                                protected void onSuccess(String result) {
                                    ToastUtils.show(getString(R.string.sent_success));
                                    loadFriendList();
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the two title-bar buttons, each as a glyph from a string resource at size 25, and sets
     * up a vertical list with dividers. The activity itself is the adapter's item listener, so
     * list taps arrive in onItemClick.
     */
    private void initViews() {
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.more_icon);
        tvMore.setTextSize(25);
        titleBarText.setText(getString(R.string.my_friend));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);//这里用线性显示 类似于listview
        ryView.setHasFixedSize(false);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        friendAdapter = new FriendAdapter();
        ryView.setAdapter(friendAdapter);
        friendAdapter.setOnItemClickListener(this);
    }

    private void loadFriendList() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", App.getInstance().getUserBean().getId());
            ApiClient.getApiService().getFriendList(jo.toString())
                    .compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String result) {
                    friends = JsonUtils.parseList(result, FriendBean.class);
                    // Sorting happens before setItems so the order shown matches the order of
                    // friends that onItemClick indexes into.
                    Collections.sort(friends, friendComparator);
                    friendAdapter.setItems(friends);
                    // An empty reply list shows the no-friend hint, which is itself clickable and
                    // opens the same add menu as tv_more.
                    tvNoFriend.setVisibility(friends.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        // position is used as an index into friends, so it relies on the adapter showing that list
        // in the same order. The chosen friend goes to FriendInfoActivity as a serializable extra.
        FriendBean bean = friends.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend", bean);
        Navigator.startActivity(this, FriendInfoActivity.class, bundle);
    }

    /**
     * True only for a whole string of one or more ASCII digits: "42" passes, while "" and "4a"
     * fail. Leading zeros and any length pass, so the caller still checks the size.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Starts the scanner for a result with request code 3638, the code onActivityResult checks
        // before reading the "code" extra.
        Intent intent = new Intent(this, QrCodeActivity.class);
        startActivityForResult(intent, 3638);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        DialogUtils.showMessageDialog(this, getString(R.string.refuse_camera_permission_tips));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 3638 is handled; cancels and other request codes fall
        // through with no message.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 3638:
                        String code = data.getStringExtra("code");
                        Log.e(FriendListActivity.class.getSimpleName(), "code:" + code);
                        if (!TextUtils.isEmpty(code)) {
                            // The id is the text after the first '='. For "x=42", codes is
                            // ["x","42"], and 42 is all digits with bit length 6, so it is parsed.
                            // "x=" splits to one part because trailing empty strings are dropped,
                            // which leads to the wrong-QR toast.
                            String[] codes = code.split("=");
                            if (codes.length >= 2 && isNumeric(codes[1]) && new BigInteger(codes[1]).bitLength() < 32) {
                                // The id fits an int (31 bits) for parseInt; an id equal to the
                                // signed-in user is refused.
                                if (App.getInstance().getUserBean().getId() != Integer.parseInt(codes[1])) {
                                    checkUserExists(codes[1]);
                                } else {
                                    ToastUtils.show(getString(R.string.not_allow_add_yourself));
                                }
                            } else {
                                ToastUtils.show(getString(R.string.scan_right_qrcode));
                            }
                        } else {
                            ToastUtils.show(getString(R.string.scan_right_qrcode));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from any screen started from this one,
        // such as the request screen.
        loadFriendList();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        // Option 0 requests the camera permission with request code 100 rather than opening the
        // scanner directly. Options 1 and 2 open the account number screen and the request screen.
        alertView = new AlertView(null, null, getString(R.string.cancel), null,
                new String[]{getString(R.string.scan_to_add), getString(R.string.add_with_account), getString(R.string.friend_request)},
                this, AlertView.Style.ActionSheet, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        break;
                    case 1:
                        Navigator.startActivity(FriendListActivity.this, NumberActivity.class);
                        break;
                    case 2:
                        Navigator.startActivity(FriendListActivity.this, FriendRequstActivity.class);
                        break;
                }
            }
        }).setCancelable(true);
        alertView.show();
    }


    @OnClick(R.id.tv_no_friend)
    public void onViewClicked() {
        // Builds the same action sheet as setTvMore, so a change to one menu must be made in both.
        alertView = new AlertView(null, null, getString(R.string.cancel), null,
                new String[]{getString(R.string.scan_to_add), getString(R.string.add_with_account), getString(R.string.friend_request)},
                this, AlertView.Style.ActionSheet, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        break;
                    case 1:
                        Navigator.startActivity(FriendListActivity.this, NumberActivity.class);
                        break;
                    case 2:
                        Navigator.startActivity(FriendListActivity.this, FriendRequstActivity.class);
                        break;
                }

            }
        }).setCancelable(true);
        alertView.show();
    }

}
