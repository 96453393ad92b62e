/*
 * Edit-profile screen for nickname, user name and ID card. initViews fills the fields from App's
 * user bean and disables the name and ID fields when getUStatus() is 1. Submitting through tvMore
 * requires a nickname and sends an update; the name and ID card are included only while the status
 * is 0. On success the in-memory bean is updated and marked with status 1, then refreshUserInfo
 * fetches the user again, replaces the stored row and closes the screen.
 */
package com.renvetix.y.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.renvetix.via.R;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.UserBean;
import com.renvetix.app.utils.EmptyUtils;
import com.renvetix.app.utils.FontTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.tv_nick_name)
    EditText tvNickName;
    @BindView(R.id.tv_mz)
    EditText tvMz;
    @BindView(R.id.tv_user_card)
    EditText tvUserCard;

    /**
     * Called only after a successful update. The response is parsed with Gson into a new UserBean
     * and replaces every stored row. App's in-memory bean is not swapped for the parsed one; it
     * keeps the values set in setTvMore. The activity finishes only on success; a JSON build error
     * is just printed.
     */
    private void refreshUserInfo(int userId) {
        try {
            JSONObject map = new JSONObject();
            map.put("userId", userId);
            ApiClient.getApiService().getUserInfo(map.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String response) {
                    ToastUtils.show(getString(R.string.submission_of_success));
                    UserBean userBean = new Gson().fromJson(response, UserBean.class);
                    LogUtils.d(LoginActivity.class.getSimpleName(), userBean.toString());
                    App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                    App.getInstance().getDaoSession().getUserBeanDao().insert(userBean);
                    Navigator.finishActivity(UserInfoActivity.this);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);
        titleBarText.setText(getString(R.string.my_info));
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.submit);
        tvMore.setTextSize(20);
        // With no user bean the fields stay empty, and the selection below is placed at index 0.
        if (App.getInstance().getUserBean() != null) {
            tvNickName.setText(App.getInstance().getUserBean().getNickName());
            tvMz.setText(App.getInstance().getUserBean().getUserName());
            tvUserCard.setText(App.getInstance().getUserBean().getIdCard());
            // Status 1 locks the user name and ID card, matching setTvMore, which only sends them
            // while the status is 0.
            if (App.getInstance().getUserBean().getUStatus() == 1) {
                tvMz.setEnabled(false);
                tvUserCard.setEnabled(false);
            }
        }
        // Puts the cursor after the existing nickname text, e.g. index 5 for "Alice".
        tvNickName.setSelection(tvNickName.getText().toString().length());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initViews();
    }


    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        // Values are trimmed here, so whitespace-only input counts as empty below.
        final String nickName = tvNickName.getText().toString().trim();
        final String idCard = tvUserCard.getText().toString().trim();
        final String userName = tvMz.getText().toString().trim();
        // Only the nickname is checked; an empty user name or ID card still goes through.
        if (EmptyUtils.isEmpty(nickName)) {
            ToastUtils.show(getString(R.string.need_to_improve_personal_information));
            return;
        }
        try {
            JSONObject map = new JSONObject();
            map.put("userId", App.getInstance().getUserBean().getId());
            map.put("nickName", nickName);
            // With any status other than 0, only userId and nickName are sent.
            if (App.getInstance().getUserBean().getUStatus() == 0) {
                map.put("userName", userName);
                map.put("idCard", idCard);
            }
            ApiClient.getApiService().updateUserInfo(map.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String entity) {
                    // All three values are written locally even when only the nickname was sent,
                    // and status 1 means the next visit disables the name and ID fields.
                    App.getInstance().getUserBean().setNickName(nickName);
                    App.getInstance().getUserBean().setIdCard(idCard);
                    App.getInstance().getUserBean().setUserName(userName);
                    App.getInstance().getUserBean().setUStatus(1);
                    refreshUserInfo(App.getInstance().getUserBean().getId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
