/*
 * Lets the user pick one of six app themes and marks the chosen row with a heart icon. onCreate
 * inflates the layout, binds views and then runs initViews, which reads the saved theme index from
 * preferences and marks it. Each theme row's click applies a style, stores the row's ThemeMenu
 * value under the same preference key, hands it to DrawableHelper, and recolors the title bar and
 * page background from the current theme's attributes. Last, it moves the heart to that row.
 */
package com.renvetix.y.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.via.R;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.y.helper.ThemeMenu;
import com.renvetix.app.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectThemeActivity extends BaseActivity {


    @BindView(R.id.tv_user)
    FontTextView tvUser;//返回

    @BindView(R.id.title_bar_text)
    TextView titleBarText;//标题

    /**
     * Layouts recolored with colorPrimary; initViews adds only the title bar.
     */
    private List<RelativeLayout> themeLayouts; //需要改变颜色的Layout
    private RelativeLayout titleBarLayout;//标题栏
    private LinearLayout backgroundLayout;//界面背景

    @BindView(R.id.ft_theme)
    FontTextView ftTheme;
    @BindView(R.id.ft_theme2)
    FontTextView ftTheme2;
    @BindView(R.id.ft_theme3)
    FontTextView ftTheme3;
    @BindView(R.id.ft_theme4)
    FontTextView ftTheme4;
    @BindView(R.id.ft_theme5)
    FontTextView ftTheme5;
    @BindView(R.id.ft_theme6)
    FontTextView ftTheme6;

    /**
     * 选中的项显示图标
     */
    private void showChoice(int index) {
        // All six markers are cleared first, so at most one row shows the heart after the switch.
        ftTheme.setText("");
        ftTheme2.setText("");
        ftTheme3.setText("");
        ftTheme4.setText("");
        ftTheme5.setText("");
        ftTheme6.setText("");
        FontTextView themeItem;
        // index is the row's 0-based position, for example 2 marks ftTheme3. Any value outside 0
        // to 5 takes the default branch and returns with every marker cleared.
        switch (index) {
            case 0:
                themeItem = ftTheme;
                break;
            case 1:
                themeItem = ftTheme2;
                break;
            case 2:
                themeItem = ftTheme3;
                break;
            case 3:
                themeItem = ftTheme4;
                break;
            case 4:
                themeItem = ftTheme5;
                break;
            case 5:
                themeItem = ftTheme6;
                break;
            default:
                return;

        }
        // Only the selected row gets the icon string; the others stay empty from the clearing
        // above.
        themeItem.setText(getString(R.string.icon_heart));
    }

    /**
     * 初始化变量
     */
    private void initViews() {
        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(getResources().getString(R.string.back_icon));
        titleBarText.setText(getString(R.string.change_theme));
        //需要改变的颜色
        themeLayouts = new ArrayList<>();
        // These two layouts are looked up directly instead of through @BindView, so they exist
        // only after setContentView in onCreate.
        titleBarLayout = findViewById(R.id.rl_title_bar);
        backgroundLayout = findViewById(R.id.ll_bg);
        // Because only the title bar is added, the loop in applyThemeColors recolors just that
        // layout.
        themeLayouts.add(titleBarLayout);

        // The same key is written by applyThemeRestart with ThemeMenu.getValue(). The stored
        // values must match showChoice's case order for the heart to land on the right row when
        // the screen reopens.
        int theme = PreferenceUtils.getInt(getApplicationContext(), "com.renvetix.via.APP_THEME");
        showChoice(theme);
    }

    /**
     * 取色并应用
     */
    private void applyThemeColors() {
        TypedValue backgroundColor = new TypedValue();
        TypedValue titleColor = new TypedValue();
        // Each click handler calls setAppTheme before reaching here, so the attributes are
        // resolved after the style change.
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, titleColor, true);
        theme.resolveAttribute(R.attr.app_bg, backgroundColor, true);
        for (RelativeLayout layout : themeLayouts) {
            // If an attribute holds a literal color instead of a resource reference, resourceId is
            // 0, and setBackgroundResource(0) removes the background rather than coloring it.
            layout.setBackgroundResource(titleColor.resourceId);
        }
        backgroundLayout.setBackgroundResource(backgroundColor.resourceId);
    }


    /**
     * 保存并应用主题
     */
    private void applyThemeRestart(ThemeMenu themeMenu) {
        // The choice is saved first and then passed to DrawableHelper. After that the visible
        // views are recolored in place.
        PreferenceUtils.putInt(getApplicationContext(), "com.renvetix.via.APP_THEME", themeMenu.getValue());
        DrawableHelper.setThemeMenu(themeMenu);
        applyThemeColors();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.tv_theme)
    public void onTvThemeClicked() {
        // The style is set before applyThemeRestart so applyThemeColors reads the new theme's
        // colors. showChoice runs last to move the marker to row 0.
        setAppTheme(R.style.AppTheme);
        applyThemeRestart(ThemeMenu.NORMAL_THEME);
        showChoice(0);
    }

    @OnClick(R.id.tv_theme2)
    public void onTvTheme2Clicked() {
        // Same sequence as the first row; each handler pairs a style, a ThemeMenu constant and its
        // 0-based row index, here 1.
        setAppTheme(R.style.TwoTheme);
        applyThemeRestart(ThemeMenu.YELLOW_THEME);
        showChoice(1);
    }

    @OnClick(R.id.tv_theme3)
    public void onTvTheme3Clicked() {
        setAppTheme(R.style.ThreeTheme);
        applyThemeRestart(ThemeMenu.THREE_THEME);
        showChoice(2);
    }

    @OnClick(R.id.tv_theme4)
    public void onTvTheme4Clicked() {
        setAppTheme(R.style.FourTheme);
        applyThemeRestart(ThemeMenu.FOUR_THEME);
        showChoice(3);
    }

    @OnClick(R.id.tv_theme5)
    public void onTvTheme5Clicked() {
        setAppTheme(R.style.FiveTheme);
        applyThemeRestart(ThemeMenu.FIVE_THEME);
        showChoice(4);
    }

    @OnClick(R.id.tv_theme6)
    public void onTvTheme6Clicked() {
        setAppTheme(R.style.SixTheme);
        applyThemeRestart(ThemeMenu.SIX_THEME);
        // The sixth row passes index 5, the last case showChoice accepts.
        showChoice(5);
    }

    @OnClick(R.id.tv_user)
    public void onTvUserClicked() {
        Navigator.finishActivity(this);
    }
}
