/*
 * Shows a screen of three swipeable tabs of newspaper lists. Each tab is a fragment whose request
 * URL reaches it through a "requestUrl" bundle argument. onCreate inflates the layout, wires the
 * close button and posts the tab indicator setup. It then attaches the adapter and adds the tabs
 * in the order all, region, hot. Closing plays a slide-out-to-bottom exit animation.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.ApiUrls;

public class ContentCenterNPTabActivity extends AppGlobal implements View.OnClickListener {

    Context context;
    PagerTitleStrip pagerTitleStrip;
    private ViewPager pager;
    private TabPagerAdapter adapter;

    private final String firstTabTitle = "热门";
    private final String secondTabTitle = "全部";
    private final String thirdTabTitle = "地区";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.content_center_fragment_tabs);

        //返回
        findViewById(R.id.btnDone).setOnClickListener(this);

        pagerTitleStrip = (PagerTitleStrip)findViewById(R.id.pagerTitle);
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.newspaper);

        pager = (ViewPager) findViewById(R.id.pager);
        initPager();

        adapter = new TabPagerAdapter(this);
        pager.setAdapter(adapter);

        // The order of these three calls sets the tab order, so the tab titled from secondTabTitle
        // comes first and the one titled from firstTabTitle comes last.
        addAllTab();
        addRegionTab();
        addHotTab();

        // Opens at the middle of TabPagerAdapter.pageCount rather than at index 0.
        pager.setCurrentItem(TabPagerAdapter.pageCount / 2);
    }

    private void initPager() {
        // The posted runnable runs after onCreate returns, when the adapter and tabs set up below
        // already exist.
        pager.post(new TabIndicatorRunnable(this));
    }

    /**
     * 添加热门Tab
     */
    private void addHotTab() {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", ApiUrls.hotNewspapersUrl);
        adapter.addTab(ChannelListFragment.class, bundle, firstTabTitle);
    }

    /**
     * 添加地区Tab
     */
    private void addRegionTab() {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", ApiUrls.newspaperAreaUrl);
        adapter.addTab(ContentCenterFragment.class, bundle, thirdTabTitle);
    }

    /**
     * 添加全部Tab
     */
    private void addAllTab() {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", ApiUrls.allNewspapersPagedUrl);
        adapter.addTab(ChannelListFragment.class, bundle, secondTabTitle);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

}
