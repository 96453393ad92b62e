/*
 * Shows the "about us" screen with the app version and contact details, tinted with the theme's
 * main colour. onCreate inflates the layout, binds the annotated views and then fills them in. The
 * back glyph in the title bar closes the screen.
 */
package com.renvetix.y.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.VersionUtils;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.app.utils.FontTextView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_gzh)
    TextView tvGzh;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_emil)
    TextView tvEmil;
    @BindView(R.id.tv_gw)
    TextView tvGw;
    @BindView(R.id.tv_company)
    TextView tvCompany;

    /**
     * setContentView must run before ButterKnife.bind, because binding finds views in the inflated
     * layout. initViews must come after both, or the fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    private void initViews() {
        tvUser.setVisibility(View.VISIBLE);
        // back_icon is a glyph string drawn by FontTextView, which is why the back button is set
        // as text rather than as an image.
        tvUser.setText(getResources().getString(R.string.back_icon));
        titleBarText.setText(getString(R.string.about_we));
        tvVersion.setText(VersionUtils.getVersionName(getApplicationContext()));

        // getMainColor yields a colour resource id, which getColor resolves to the actual colour.
        // The same call is repeated for each contact line so they all share the theme tint.
        tvVersion.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        tvGw.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        tvGzh.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        tvCompany.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        tvEmil.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
        tvPhone.setTextColor(getResources().getColor(App.getInstance().getThemeConfig().getMainColor()));
    }


}
