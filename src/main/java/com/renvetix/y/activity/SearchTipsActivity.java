/*
 * Shows a guide screen before the device search, with a back icon in the title bar and a next
 * button that turns Bluetooth on if needed and opens SearchDeviceActivity. Views are bound with
 * ButterKnife in onCreate, and applyTheme colours the button, the content text and the bottom area
 * from the app's theme configuration.
 */
package com.renvetix.y.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseActivity;
import com.renvetix.y.helper.DrawableHelper;
import com.renvetix.app.utils.FontTextView;

public class SearchTipsActivity extends BaseActivity {

    @BindView(R.id.tv_user)
    FontTextView tvUser;
    @BindView(R.id.tv_more)
    FontTextView tvMore;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Only the back icon is made visible here; tvMore keeps whatever visibility the layout gives
     * it.
     */
    private void setupViews() {

        tvUser.setVisibility(View.VISIBLE);
        tvUser.setText(getResources().getString(R.string.back_icon));
        tvUser.setTextSize(25);
        titleBarText.setText(getString(R.string.search_guide));
    }

    /**
     * Reads the bound views, so it needs them set first. The button's selector takes the main and
     * secondary colours, while the content and bottom selectors take only the background colour,
     * with -1 passed for the remaining arguments.
     */
    @Override public void applyTheme() {
        StateListDrawable drawable = DrawableHelper.createSelector(next.getContext(), App.getInstance().getThemeConfig().getMainColor(), App.getInstance().getThemeConfig().getSecondaryColor(), -1, -1);
        next.setBackgroundDrawable(drawable);

        StateListDrawable contentDrawable = DrawableHelper.createSelector(tvContent.getContext(), App.getInstance().getThemeConfig().getBackgroundColor(), -1, -1, -1);
        tvContent.setBackgroundDrawable(contentDrawable);

        StateListDrawable bottomDrawable = DrawableHelper.createSelector(rlBottom.getContext(), App.getInstance().getThemeConfig().getBackgroundColor(), -1, -1, -1);
        rlBottom.setBackgroundDrawable(bottomDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tips);
        ButterKnife.bind(this);
        setupViews();
    }

    @OnClick(R.id.tv_user)
    void setTvUser() {
        Navigator.finishActivity(this);
    }

    @OnClick(R.id.next)
    void setNext() {
        // Bluetooth is requested before the search screen opens, and this screen is not closed
        // here, so the back press from the search screen returns to it.
        if (!App.getInstance().getBleManager().isBluetoothEnabled()) {
            App.getInstance().getBleManager().enableBluetooth();
        }
        Navigator.startActivity(this,SearchDeviceActivity.class);
    }
}
