/*
 * A ViewPager adapter that makes one page per string in the list: a centered black TextView at
 * size 24 showing that string, which is also the page title. Each page object is its TextView, so
 * isViewFromObject compares by identity, and getItemPosition finds a page again by its text after
 * the list changes.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> mDataList;
    public ExamplePagerAdapter(List<String> list) {
        mDataList = list;

    }
    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(container.getContext());
        textView.setText(mDataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(24);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        //返回新位置，找不到时让适配器重建该页
        String text = ((TextView)object).getText().toString();
        // indexOf matches with equals, so if strings repeat, every such page maps to the first
        // index. A text no longer in the list gives POSITION_NONE, and the pager then removes that
        // page.
        int newPosition = mDataList.indexOf(text);
        if (newPosition >= 0) {
            return newPosition;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
