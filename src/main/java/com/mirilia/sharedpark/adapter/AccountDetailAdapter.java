/*
 * Binds DetailInfo account records into ListView rows, each showing the record text, a
 * payment-method label, the amount and a formatted time. getView inflates item_for_account_detail
 * only when no recycled row is given. It caches that row's four TextViews in an Indicator stored
 * as the view's tag, so later binds only reset texts.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.DetailInfo;
import com.mirilia.sharedpark.utils.TimeUtil;

import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {

    Context context;

    List<DetailInfo> lists;

    public AccountDetailAdapter(Context context, List<DetailInfo> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Indicator indicator = null;
        if (view == null) {
            indicator = new Indicator();
            view = View.inflate(context, R.layout.item_for_account_detail, null);
            indicator.tv_title = view.findViewById(R.id.tv_title);
            indicator.tv_yue = view.findViewById(R.id.tv_yue);
            indicator.tv_time = view.findViewById(R.id.tv_time);
            indicator.tv_money = view.findViewById(R.id.tv_money);
            view.setTag(indicator);
        } else {
            indicator = (Indicator) view.getTag();
        }
        indicator.tv_title.setText(lists.get(position).getRecord());
        // pay_type codes "1", "2" and "3" each select one of three payment-method labels; any
        // other code sets no label, and a null pay_type makes equals throw.
        if (lists.get(position).getPay_type().equals("1")) {
            indicator.tv_yue.setText("交易方式： 支付宝");
        } else if (lists.get(position).getPay_type().equals("2")) {
            indicator.tv_yue.setText("交易方式： 微信");
        } else if (lists.get(position).getPay_type().equals("3")) {
            indicator.tv_yue.setText("交易方式： 余额");
        }
        indicator.tv_money.setText(lists.get(position).getMoney());
        // The stored time is multiplied by 1000, treating it as seconds and handing milliseconds
        // to TimeUtil.
        indicator.tv_time.setText(TimeUtil.parse_Date(lists.get(position).getTime() * 1000));
        return view;
    }

    public class Indicator {
        TextView tv_title, tv_yue, tv_time, tv_money;

    }
}
