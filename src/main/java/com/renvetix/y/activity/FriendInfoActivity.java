/*
 * Shows one friend's profile, taken from the launching intent, and offers three actions on it:
 * editing the remark, deleting the friend, and opening FriendAuthListActivity to manage that
 * friend's authorizations. onCreate binds the views before initView fills them from the
 * FriendBean. Each server call builds a JSON body with the current user's id and the friend's id,
 * and runs through the API client tied to the activity lifecycle. On success the call updates the
 * local bean and shows a toast, or closes the screen.
 */
package com.renvetix.y.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.fitsleep.sunshinelibrary.listener.OnAlertItemListener;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.renvetix.via.R;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.FriendBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.CircleTransformation;
import com.renvetix.app.utils.FontTextView;

import org.json.JSONObject;

public class FriendInfoActivity extends BaseActivity{

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.iv_head_friend)
    ImageView ivHeadFriend;
    @BindView(R.id.bt_auth)
    Button btAuth;
    @BindView(R.id.bt_cz)
    Button btCz;
    @BindView(R.id.tv_account_friend)
    TextView tvAccountFriend;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Read from the intent extra "friend". Every method uses it without a null check, so the
     * activity has to be started with that extra.
     */
    private FriendBean friend;

    /**
     * The new remark is written to the local bean only after the server confirms it. The title
     * keeps showing the nickname, so nothing visible changes apart from the toast.
     */
    private void updateRemark(final String remark) {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", App.getInstance().getUserBean().getId());
            object.put("pId",friend.getId());
            object.put("remark",remark);
            ApiClient.getApiService().updateRemark(object.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this,true) {
                        @Override
                        protected void onSuccess(String message) {
                            friend.setRemark(remark);
                            ToastUtils.show(getString(R.string.successfully_modified));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        friend = (FriendBean) getIntent().getSerializableExtra("friend");

        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(R.string.back_icon);
        tvUser.setTextSize(25);

        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.more_icon);
        tvMore.setTextSize(25);

        titleBarText.setText(friend.getNickName());
        tvAccountFriend.setText(friend.getUserId());

        // A null or empty picUrl falls back to a fixed default image address. Both branches crop
        // the image to a circle with CircleTransformation.
        if (TextUtils.isEmpty(friend.getPicUrl())) {
            Glide.with(this)
                    .load("http://images.example/ic_launcher.png")
                    .transform(new CircleTransformation(this))
                    .into(ivHeadFriend);
        } else {
            Glide.with(this)
                    .load(friend.getPicUrl())
                    .transform(new CircleTransformation(this))
                    .into(ivHeadFriend);
        }
    }

    /**
     * The dialog is built in a Runnable posted with a 1000 ms delay on a Handler created on the
     * calling thread, so it appears one second after the menu tap.
     */
    private void showRemarkDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ViewGroup extView = (ViewGroup) LayoutInflater.from(FriendInfoActivity.this).inflate(R.layout.alertext_form, null);
                final EditText etName =  extView.findViewById(R.id.etName);

                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                final AlertView alertView = new AlertView(getString(R.string.hint), getString(R.string.remark_input), getString(R.string.cancel), null,
                        new String[]{getString(R.string.confirm)}, FriendInfoActivity.this, AlertView.Style.Alert, new OnAlertItemListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The keyboard is hidden before any check, so it also closes when the
                        // input is rejected.
                        DialogUtils.hideSoftInput(FriendInfoActivity.this);
                        // Confirm is the only button in the array, so position 0 means confirm.
                        if (position == 0) {
                            // The text is trimmed before both checks. Example: "  abc  " becomes
                            // "abc", length 3, and is sent. Nine or more characters after trimming
                            // are rejected, and so is input made only of spaces.
                            String remark = etName.getText().toString().trim();
                            if (TextUtils.isEmpty(remark)) {
                                ToastUtils.show(getString(R.string.remark_name_too_short));
                                return;
                            } else if (remark.length() > 8) {
                                ToastUtils.show(getString(R.string.remark_name_too_long2));
                                return;
                            } else {
                                updateRemark(remark);
                            }
                        }
                    }
                });

                // The dialog is lifted by a bottom margin of 120 only when the field gains focus
                // while the input method manager reports active. Otherwise the margin goes back to
                // 0.
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        boolean isOPen = imm.isActive();
                        //isOpen若返回true，则表示输入法打开
                        alertView.setMarginBottom(isOPen&&hasFocus ? 120 : 0);
                        System.out.println(isOPen);
                    }
                });
                etName.setHint(getString(R.string.remark_input));
                alertView.addExtView(extView);
                alertView.show();

            }
        }, 1000);
    }

    /**
     * Closes the screen only from the success callback, so if the request fails the profile stays
     * open. No friend list is changed here.
     */
    private void deleteFriend() {
        try {
            JSONObject object = new JSONObject();
            object.put("userId",App.getInstance().getUserBean().getId());
            object.put("pId",friend.getId());
            ApiClient.getApiService().deleteFriend(object.toString())
                    .compose(applySchedulers(bindToLifecycle()))
                    .subscribe(new BaseObserver(this,true) {
                        @Override
                        protected void onSuccess(String message) {
                            Navigator.finishActivity(FriendInfoActivity.this);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme() {
        StateListDrawable stateListDrawable = DrawableHelper.createSelector(btAuth.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                App.getInstance().getThemeConfig().getSecondaryColor(),
                Color.WHITE, Color.WHITE);
        btAuth.setBackgroundDrawable(stateListDrawable);

        StateListDrawable topDrawable = DrawableHelper.createSelector(rlTop.getContext(),
                App.getInstance().getThemeConfig().getMainColor(),
                Color.WHITE, Color.WHITE, Color.WHITE);
        rlTop.setBackgroundDrawable(topDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        // Sheet position 0 opens the remark dialog. Position 1 asks for confirmation first, and
        // deleteFriend runs only from the confirm click.
        new AlertView(null,null, getString(R.string.cancel),null, new String[]{
                getString(R.string.modify_note),
                getString(R.string.delete_friend)}, this, AlertView.Style.ActionSheet, new OnAlertItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        showRemarkDialog();
                        break;
                    case 1:
                        com.renvetix.ui.view.DialogUtils.showConfirmDialog(FriendInfoActivity.this, getString(R.string.delete_friend_tips), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteFriend();
                            }
                        });
                        break;
                }
            }
        } ).setCancelable(true).show();
    }

    @OnClick(R.id.bt_auth)
    void setBtAuth() {
        // The keys pId and name are the ones FriendAuthListActivity.initView reads. pId carries
        // the friend's id, not the userId shown on screen.
        Bundle bundle = new Bundle();
        bundle.putInt("pId",friend.getId());
        bundle.putString("name",friend.getNickName());
        Navigator.startActivity(this, FriendAuthListActivity.class, bundle);
    }

    @OnClick(R.id.bt_cz)
    void setBtCz() {

    }
}
