/*
 * Shows orders as two swipeable pages in a ViewPager, with two radio-button tabs kept in step with
 * the current page. initData fills orderFragment with an OrderCFragment and an OrderDQFragment and
 * hands that list to MyPagerAdapter on the child fragment manager. It then wires the sync both
 * ways: checking a tab moves the pager, and selecting a page checks the matching tab. The views
 * are bound in onInitView and unbound in onDestroyView, so initData only works between those two
 * calls.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 frg
 */
public class SOrderFragment extends BaseFragment {

    @BindView(R.id.orderVP)
    ViewPager orderVP;

    @BindView(R.id.ordergroup)
    RadioGroup groupOrder;

    @BindView(R.id.tab1)
    RadioButton btnTab1;
    @BindView(R.id.tab2)
    RadioButton btnTab2;

    /**
     * Holds the binding made in onInitView; unbind on it sets the bound view fields back to null.
     */
    Unbinder unbinder;

    /*
        适配器填充
     */
    List<Fragment> orderFragment = new ArrayList<Fragment>();


    /*
        导航
     */
    public static final int STATE_TAB1 = 0x01;
    public static final int STATE_TAB2 = 0x03;
    public static final int STATE_TAB3 = 0x04;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frg_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, and a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }


    /*
        初始化
     */
    @Override
    public void initView() {
    }

    /*
        填充数据
     */
    @Override
    public void initData() {

        /*
            添加数据
         */
        orderFragment.add(OrderCFragment.newInstance());
        // The order of adds fixes the page indexes the tabs use: index 0 is the OrderCFragment
        // page for tab1, and index 1 is the OrderDQFragment page for tab2.
        orderFragment.add(OrderDQFragment.newInstance());

        /*
            填充viewpager
         */
        orderVP.setAdapter(new MyPagerAdapter(getChildFragmentManager(), orderFragment));
        // Each newly selected page checks its tab, so a swipe also updates the radio buttons.
        orderVP.addOnPageChangeListener(new MyPagerChangeListener());
        // Pages up to three away from the current one keep their views, so with two pages neither
        // is destroyed while swiping.
        orderVP.setOffscreenPageLimit(3);

        /*
            导航
         */
        btnTab1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the check event acts; the unchecked callback that the group sends for the
                // other button is ignored.
                if (b) {
                    orderVP.setCurrentItem(0);
                }
            }
        });
        btnTab2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    orderVP.setCurrentItem(1);
                }
            }
        });

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onStartData() {

    }


    /**
     * 填充适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Gives null when no list was passed, as with the one-argument constructor, and an
            // index outside the list throws from List.get.
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            // Needs a non-null list; with the one-argument constructor fragments stays null and
            // this throws NullPointerException.
            return fragments.size();
        }
    }


    /**
     * 页面切换时同步选中对应的标签
     */
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions above 1 match no case and leave the tabs as they are; checking one button
            // unchecks the other in the group and fires the check listener, which then targets the
            // page already shown.
            switch (position) {
                case 0:
                    btnTab1.setChecked(true);
                    break;
                case 1:
                    btnTab2.setChecked(true);
                    break;
            }
        }
    }


}
