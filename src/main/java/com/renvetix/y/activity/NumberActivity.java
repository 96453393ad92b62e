/*
 * Add-friend screen. The user enters a phone number or email and taps the button, which validates
 * the input and rejects the user's own account. It then searches for the entered user and sends a
 * friend request to the id the search returns. Success shows a toast and closes the screen, and
 * the title-bar back icon also closes it. applyTheme colors the button and the underline from the
 * theme config.
 */
package com.renvetix.y.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.utils.ValidatorUtils;
import com.renvetix.app.utils.FontTextView;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.helper.DrawableHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 添加好友
 */
public class NumberActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.bt_send_request)
    Button btSendRequest;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Called only from the search callback, with the id read from the search response. The body
     * pairs the current user's id with the target under "pId".
     */
    private void sendFriendRequest(int id) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userId", App.getInstance().getUserBean().getId());
            jsonObject.put("pId", id);
            ApiClient.getApiService().addFriend(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this,true) {
                @Override
                protected void onSuccess(String data) {
                    ToastUtils.show(getString(R.string.sent_success));
                    // Only onSuccess closes the screen, so a failed request leaves it open.
                    Navigator.finishActivity(NumberActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The left title-bar text view is made visible and shows the back icon string at size 25;
        // tapping it calls setTvUser.
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25.0f);
        titleBarText.setText(getString(R.string.add_friend));
    }

    @Override
    public void applyTheme() {
        StateListDrawable topBg = DrawableHelper.createSelector(btSendRequest.getContext(), App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btSendRequest.setBackgroundDrawable(topBg);
        // The underline gets a selector built from the main color alone.
        StateListDrawable lineBg = DrawableHelper.createSelector(viewLine.getContext(), App.getInstance().getThemeConfig().getMainColor(),
                -1, -1, -1);
        viewLine.setBackgroundDrawable(lineBg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.bt_send_request)
    void setBtSendRequest() {
        String number = etNumber.getText().toString().trim();
        // id holds the string resource for the final error toast. Every path that does not return
        // early sets it before the toast: empty input gives account_not_empty, the user's own
        // account gives not_allow_add_yourself, and input that is neither a phone number nor an
        // email gives please_enter_correct_account.
        int id = 0;
        if (TextUtils.isEmpty(number)) {
            id = R.string.account_not_empty;
        } else {
            if (ValidatorUtils.isPhone(number) || ValidatorUtils.isEmail(number)) {
                // Input equal to the logged-in user's getUserId value is refused, so that users
                // cannot add themselves.
                if (number.equals(App.getInstance().getUserBean().getUserId())) {
                    id = R.string.not_allow_add_yourself;
                } else {
                    try {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("userId", App.getInstance().getUserBean().getId());
                        jsonObject.put("search", number);
                        // The search body carries the current user's id and the entered text. The
                        // response is parsed as a JSON object, and its "id" is passed on to
                        // sendFriendRequest. If "id" is missing, a JSONException is printed and no
                        // request is sent.
                        ApiClient.getApiService().searchUser(jsonObject.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this,true) {
                            @Override
                            protected void onSuccess(String data) {
                                try {
                                    JSONObject userJson=new JSONObject(data);
                                    int id=userJson.getInt("id");
                                    sendFriendRequest(id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The early return skips the final toast, because the outcome of a valid
                    // search is reported by the callbacks.
                    return;
                }
            } else {
                id = R.string.please_enter_correct_account;
            }
        }
        ToastUtils.show(getString(id));
        return;
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        // The back icon simply closes this screen.
        Navigator.finishActivity(NumberActivity.this);
    }

}
