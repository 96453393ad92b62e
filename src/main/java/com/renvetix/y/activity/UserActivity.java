/*
 * Profile screen that shows the user's avatar and buttons leading to other screens, and lets the
 * user replace the avatar. Tapping the avatar checks camera and storage permissions, then opens a
 * photo chooser. onActivityResult decodes the picked or captured image, shows it, and starts a
 * chain: fetchUploadToken asks the server for a token, uploadFile sends the file with that token,
 * and saveUploadedPicUrl posts the returned hash. The new picture URL is then stored in App's user
 * bean and its DAO. initViews must run before any upload because it creates the uploadManager that
 * uploadFile uses.
 */
package com.renvetix.y.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.PhotoUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.renvetix.via.R;
import com.renvetix.client.api.ApiClient;
import com.renvetix.client.api.BaseObserver;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.bean.UserBean;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.CircleTransformation;
import com.renvetix.app.utils.FontTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UserActivity extends BaseActivity {

    private static final String TAG = UserActivity.class.getSimpleName();

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.bt_user)
    Button btUser;
    @BindView(R.id.bt_device)
    Button btDevice;
    @BindView(R.id.bt_friend)
    Button btFriend;
    @BindView(R.id.bt_log)
    Button btLog;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    /**
     * Holds the most recently decoded avatar image; imageFile is only set by the two result
     * branches that resolve a returned uri to a file.
     */
    Bitmap headBitmap;
    File imageFile = null;
    /**
     * Built in initViews with a zone chosen from a system property; uploadFile reads it.
     */
    private UploadManager uploadManager;

    @OnClick(R.id.bt_device)
    void setBtDevice() {
        Navigator.startActivity(this, SettingActivity.class);
    }

    @OnClick(R.id.bt_friend)
    void setBtFriend() {
        Navigator.startActivity(this, FriendListActivity.class);
    }

    @OnClick(R.id.bt_log)
    void setBtLog() {
        Bundle bundle = new Bundle();
        // The lockId is passed as the string "-1", not as an int.
        bundle.putString("lockId", "-1");
        Navigator.startActivity(this, LogActivity.class, bundle);
    }

    @OnClick(R.id.bt_user)
    void setBtUser() {
        Navigator.startActivity(this, UserInfoActivity.class);
    }

    /**
     * Builds the token request from the current user: key is getId, "_", getUserId and "head.png",
     * so id 12 and userId 34 give "12_34head.png". The call is bound to the activity lifecycle. On
     * success the raw response string is handed to uploadFile as the upload token. Exceptions
     * while building the JSON are only printed, so no upload starts.
     */
    private void fetchUploadToken(final File file) {
        try {
            JSONObject map = new JSONObject();
            map.put("userId", App.getInstance().getUserBean().getId());
            map.put("key", App.getInstance().getUserBean().getId() + "_" + App.getInstance().getUserBean().getUserId() + "head.png");
            ApiClient.getApiService().getUploadToken(map.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String responseEntity) {
                    LogUtils.d(TAG, "upload token received");
                    uploadFile(file, responseEntity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads the file with the given token and passes null as the key to put. The completion
     * handler branches on info.isOK(): on success the response JSON goes to saveUploadedPicUrl,
     * otherwise a toast is shown and the key, info and response are logged.
     */
    private void uploadFile(File file, String token) {
        try {
            uploadManager.put(file, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        saveUploadedPicUrl(res);
                    } else {
                        ToastUtils.show(getString(R.string.upload_failed));
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }
            }, null);
        } catch (Exception e) {

        }
    }


    /**
     * Reads the "hash" field from the upload response and sends it as the new avatar url.
     * getString throws JSONException when "hash" is missing; that exception is caught and printed,
     * and no request is made.
     */
    private void saveUploadedPicUrl(JSONObject responseEntity) {
        try {
            JSONObject map = new JSONObject();
            map.put("userId", App.getInstance().getUserBean().getId());
            map.put("url", responseEntity.getString("hash"));
            ApiClient.getApiService().updateHeadUrl(map.toString()).compose(applySchedulers(bindToLifecycle())).subscribe(new BaseObserver(this, true) {
                @Override
                protected void onSuccess(String entity) {
                    // The server's response string, not the hash sent, becomes the stored picUrl.
                    UserBean userBean = App.getInstance().getUserBean();
                    userBean.setPicUrl(entity);
                    // Deleting every row before the insert leaves the table holding this single
                    // user, and App's in-memory bean is then replaced to match.
                    App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                    App.getInstance().getDaoSession().getUserBeanDao().insert(userBean);
                    App.getInstance().setUserBean(userBean);
                    ToastUtils.show(getString(R.string.upload_successfully));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        titleBarText.setText(R.string.my_info_page);
        tvUser.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setTextSize(25);
        tvMore.setText(getResources().getString(R.string.qr_icon));
        tvMore.setTextSize(25);
        // A null or empty picUrl falls back to a rounded launcher icon; otherwise Glide loads the
        // URL and crops it to a circle.
        if (TextUtils.isEmpty(App.getInstance().getUserBean().getPicUrl())) {
            ivUserHead.setImageBitmap(ImageUtils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)));
        } else {
            Glide.with(this).load(App.getInstance().getUserBean().getPicUrl())
                    .transform(new CircleTransformation(this))
                    .into(ivUserHead);
        }
        // When the "qiniu.up.host" system property is unset, the zone is chosen automatically;
        // otherwise a fixed zone is built from that single host.
        Configuration config = new Configuration.Builder().zone(System.getProperty("qiniu.up.host") == null ? com.qiniu.android.common.AutoZone.autoZone : new com.qiniu.android.common.FixedZone(new String[]{System.getProperty("qiniu.up.host")})).build();
        uploadManager = new UploadManager(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Binding has to precede initViews, which dereferences the bound fields straight away.
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Both permissions are re-checked whatever requestCode arrives, so the chooser opens only
        // when camera and storage are both granted.
        if (hasPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            PhotoUtils.showPhotoChooser(this);
        }

    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Any denial shows the same camera-permission toast, regardless of requestCode.
        ToastUtils.show(getString(R.string.refuse_camera_permission_tips));
    }

    @Override
    public void applyTheme() {
        // Each of the four buttons gets a selector built from the theme's main and secondary
        // colors; the avatar passes -1 in place of the secondary color.
        StateListDrawable mine_btn_drawable_bg = DrawableHelper.createSelector(btUser.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btUser.setBackgroundDrawable(mine_btn_drawable_bg);
        StateListDrawable mine_drawable_bg = DrawableHelper.createSelector(btFriend.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btFriend.setBackgroundDrawable(mine_drawable_bg);
        StateListDrawable mine_log_drawable_bg = DrawableHelper.createSelector(btLog.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btLog.setBackgroundDrawable(mine_log_drawable_bg);
        StateListDrawable mine_setting_drawable_bg = DrawableHelper.createSelector(btDevice.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        btDevice.setBackgroundDrawable(mine_setting_drawable_bg);
        StateListDrawable mine_ivhead_drawable_bg = DrawableHelper.createSelector(ivUserHead.getContext(), App.getInstance().getThemeConfig().getMainColor(), -1, -1, -1);
        ivUserHead.setBackgroundDrawable(mine_ivhead_drawable_bg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and only request codes 0x9 and 1414; any other code
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Resolves the returned uri to a file, decodes it and rotates it by the degree read
            // from the file path. A null bitmap returns before anything is displayed or uploaded.
            if (requestCode == 0x9) {
                if (data == null) {
                    return;
                }
                Uri selectedImageUri = data.getData();
                imageFile = ImageUtils.getFileFromUri(this, selectedImageUri);
                try {
                    headBitmap = ImageUtils.rotateBitmap(ImageUtils.getBitmapFromUri(this, Uri.fromFile(imageFile)), ImageUtils.readPictureDegree(imageFile.getAbsolutePath()));
                    if (headBitmap == null) {
                        return;
                    }
                    ivUserHead.setImageBitmap(ImageUtils.toRoundBitmap(headBitmap));
                    fetchUploadToken(imageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1414) {
                // Without returned data the photo was written to the prepared camera uri
                if (data == null) {
                    // When neither data nor cameraUri is present, nothing happens.
                    if (PhotoUtils.cameraUri != null) {
                        Uri selectedImageUri = PhotoUtils.cameraUri;
                        try {
                            // This branch applies no rotation and uploads PhotoUtils.cameraFile;
                            // imageFile is left unchanged.
                            headBitmap = ImageUtils.getBitmapFromUri(this, selectedImageUri);
                            if (headBitmap == null) {
                                return;
                            }
                            ivUserHead.setImageBitmap(ImageUtils.toRoundBitmap(headBitmap));
                            fetchUploadToken(PhotoUtils.cameraFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            headBitmap = null;
                        }
                    }

                } else {
                    // Decoding matches the 0x9 branch, but the rotated bitmap is shown without
                    // rounding.
                    Uri selectedImageUri = data.getData();
                    imageFile = ImageUtils.getFileFromUri(this, selectedImageUri);
                    try {
                        headBitmap = ImageUtils.rotateBitmap(ImageUtils.getBitmapFromUri(this, Uri.fromFile(imageFile)), ImageUtils.readPictureDegree(imageFile.getAbsolutePath()));
                        ivUserHead.setImageBitmap(headBitmap);
                        fetchUploadToken(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        Navigator.startActivity(UserActivity.this, QrActivity.class);
    }

    @OnClick(R.id.iv_user_head)
    void setIvUserHead() {
        // Requests both permissions with code 100; the grant callback re-checks them and opens the
        // chooser.
        if (hasPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            PhotoUtils.showPhotoChooser(this);
        } else {
            requestRuntimePermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        }
    }

}
