/*
 * Runs a three-page welcome pager whose progress radio buttons follow the current page, and shows
 * a skip control only on the last page. Page views are inflated once into pages, which both
 * PageAdapter and the page listener read. Tapping the control stores the isFrist preference as
 * true and replaces this screen with LoginActivity.
 */
package com.renvetix.y.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.fitsleep.sunshinelibrary.utils.WindowUtils;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.via.R;
import com.renvetix.y.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页activity
 */
public class GuideActivity extends BaseActivity {

    /**
     * One page per layout. onPageSelected only has radio cases for positions 0 to 2, so adding a
     * layout also needs a radio button and a case there.
     */
    private int[] layoutIds = {R.layout.item_welcome_a, R.layout.item_welcome_b, R.layout.item_welcome_c};

    private List<View> pages = new ArrayList<>();

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rdg_progress)
    RadioGroup rdg_progress;
    @BindView(R.id.iv_qx)
    TextView ivQx;

    /**
     * Message 0 shows the skip control. It is sent when the last page is selected and withdrawn if
     * the user leaves that page before it is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ivQx.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initPager() {
        for (int i = 0; i < layoutIds.length; i++) {
            // Inflating with a null parent leaves each page detached until instantiateItem adds it
            // to the pager.
            View view = LayoutInflater.from(GuideActivity.this).inflate(layoutIds[i], null);
            pages.add(view);
        }
        viewPager.setAdapter(new PageAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three pages the last index is 2. Leaving it removes any pending message 0
                // and hides the control again, so it stays hidden on pages 0 and 1.
                if (position == pages.size() - 1) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.removeMessages(0);
                    ivQx.setVisibility(View.INVISIBLE);
                }
                switch (position) {
                    case 0:
                        rdg_progress.check(R.id.rdb_welcome_a);
                        break;
                    case 1:
                        rdg_progress.check(R.id.rdb_welcome_b);
                        break;
                    case 2:
                        rdg_progress.check(R.id.rdb_welcome_c);
                        break;
                }
            }
        });
    }

    /**
     * 引导页的PageAdapter类
     */
    class PageAdapter extends PagerAdapter {

        private List<View> pages;

        public PageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The views stay in pages after removal, so a removed page is added back unchanged
            // when the pager needs it again.
            container.removeView(pages.get(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.initWindow(this);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initPager();
    }

    @OnClick(R.id.iv_qx)
    void setIvQx() {
        // Writes true under the key "isFrist" exactly as spelled, then starts LoginActivity and
        // finishes this screen so back does not return to the guide.
        PreferenceUtils.put(getApplicationContext(), "isFrist", true);
        Navigator.startActivityAndFinish(this, LoginActivity.class);
    }
}
