/*
 * Home screen fragment that binds a tab bar, a pager and a toolbar from frg_home. It fills the
 * pager with two Fragment_Daily pages, one per tab title, and links the tabs to the pager.
 * onInitView must run before initView, because initView uses the views ButterKnife binds there.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.home.Vp_Adapter;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.ui.home.home.Fragment_Daily;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.home_tab)
    TabLayout mHomeTab;
    @BindView(R.id.home_vp)
    ViewPager mHomeVp;
    @BindView(R.id.home_toolbar)
    Toolbar mHomeToolbar;
    private Unbinder unbinder;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void initView() {


        List<String> title = new ArrayList<>();
        title.add("月租停车");
        title.add("日租停车");


        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < title.size(); i++) {
            Fragment_Daily f = new Fragment_Daily();
            Bundle bundle = new Bundle();

            // The first page gets ids=1 and the second gets ids=0. This argument is the only thing
            // that tells apart the two pages, which are otherwise built the same way.
            if (i == 0) {
                bundle.putInt("ids", 1);
            } else {
                bundle.putInt("ids", 0);
            }

            f.setArguments(bundle);
            list.add(f);
        }
        // The child fragment manager makes the pages children of this fragment. Titles and
        // fragments are parallel lists, so index i of one goes with index i of the other.
        Vp_Adapter adapter = new Vp_Adapter(getChildFragmentManager(), title, list);

        mHomeVp.setAdapter(adapter);
        // Creates one tab per page of the adapter set just above and keeps the selected tab and
        // the current page in step.
        mHomeTab.setupWithViewPager(mHomeVp);




    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {

    }
}
