/*
 * Shows a place-search screen: an edit box in the toolbar sends an AMap input-tips query on every
 * text change, and the returned Tip list fills a RecyclerView. Tapping a row stores that Tip and a
 * refresh flag in the app-wide store, then closes the screen. searchEdit is assigned only in
 * initSearchTitle, called from initView, so initView must run before initData, which dereferences
 * it. The keyboard's send or enter action records the text in content and hides the keyboard, and
 * shows a toast when the text is empty.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.List;

public class SearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, TextWatcher {
    private PoiSearch poiSearch;
    private String city;
    /**
     * Last text submitted through the keyboard action; starts empty and is only overwritten in
     * onEditorAction.
     */
    private String content="";

    @BindView(R.id.r_list)
    RecyclerView rList;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    ListBaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_searchcar);
        Log.e("进入地图收缩页面","进入地图搜索页面");
        // Binding must follow setContentView so the four annotated views exist; searchEdit and
        // ivClose are not annotated and are set later from the header.
        ButterKnife.bind(this);
    }
    @Override
    public void initView() {
        initSearchTitle();
        rList.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ListBaseAdapter<Tip>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_search;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final Tip bean = getDataList().get(position);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_address = holder.getView(R.id.tv_address);
                tv_title.setText(bean.getName());
                // For district "A", name "B" and address "C" the second line reads "A-B-C".
                tv_address.setText(bean.getDistrict()+"-"+bean.getName()+"-"+bean.getAddress());
                holder.getView(R.id.cl_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选中的地点，返回主页
                        try {
                            // The whole Tip is stored under "search_" with "refresh" set to true.
                            // Any exception here is swallowed, and the logging below runs either
                            // way.
                            getApp().putValue("refresh",true);
                            getApp().putValue("search_",getDataList().get(position));
                            finish();
                        } catch (Exception e) {
                        }
                        Log.e("获取精度唯独","什么鬼？"+bean.getPoint());
                        // A Tip's point can be null, so coordinates are logged only when one
                        // exists.
                        if (bean.getPoint() != null) {
                            Log.e("获取精度唯独","huoqu-------------"+bean.getPoint().getLatitude()+"唯独"+bean.getPoint().getLongitude());
                        }
                    }
                });
            }
        };
        rList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Both values come from the launching bundle and default to empty strings.
        city = getBundle().getString("city","");
        String initialText = getBundle().getString("content","");
        // The text watcher is already attached by initView, so setting prefilled text starts a
        // tips query for it at once; setSelection puts the cursor after the last character.
        searchEdit.setText(initialText);
        searchEdit.setSelection(initialText.length());
        llClear.setVisibility(View.GONE);
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId()==R.id.iv_close){
            // Clearing also fires onTextChanged, which sends a tips query for the empty string.
            searchEdit.setText("");
        }
    }

    /**
     * POI信息查询回调方法
     * @param poiResults
     * @param i
     */
    @Override
    public void onPoiSearched(PoiResult poiResults, int i) {
        // Only result code 1000 counts as success; any other code is just logged.
        if (i == 1000) {
            adapter.setDataList(poiResults.getPois());
        }  else {
            MyLog.e("查询失败 错误码："+ i);
        }
    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";

    EditText searchEdit;
    LinearLayout ivClose;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.sv_history)
    ScrollView svHistory;

    public void initSearchTitle() {
        Toolbar header = getHeader();
        // The inflated header is given the layout's resource id as its view id, so finding that id
        // means the header is already built and nothing is inflated or wired twice.
        if (header.findViewById(R.layout.in_search) == null) {
            View inHeaderEditSearch = View.inflate(context, R.layout.in_search, header);
            inHeaderEditSearch.setId(R.layout.in_search);
            getView(inHeaderEditSearch, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ivClose = getViewAndClick(inHeaderEditSearch, R.id.iv_close);
            ivClose.setVisibility(View.VISIBLE);
            searchEdit = getView(inHeaderEditSearch, R.id.search_edit);


            Drawable drawableLeft = getResources().getDrawable(R.mipmap.search_head);
            int with =AppUtil.dip2px(context, 15);
            int height = AppUtil.dip2px(context, 15);
            // setCompoundDrawables draws using the drawable's own bounds, so a 15dp square is set
            // first; without bounds the icon would not show.
            drawableLeft.setBounds(0,0,with,height);
            searchEdit.setCompoundDrawables(drawableLeft,null,null,null);
            //自动弹起键盘
            ComUtil.showSoftInputFromWindow(this, searchEdit);
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A send action from the soft keyboard comes with a null event, and a hardware
                    // Enter comes as separate down and up events. Both are consumed, but the text
                    // is acted on only for a null event or the up event, so one press is handled
                    // once.
                    if (actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        content = searchEdit.getText().toString();
                    /*隐藏软键盘*/
                        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                            // Empty input gets a toast, a hidden keyboard and a cleared focus;
                            // non-empty input only hides the keyboard and is logged.
                            if (AppUtil.isEmptyNoNull(content)){
                                MyToast.show(getApp(),"搜索的东西是空的！");
                                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                                searchEdit.clearFocus();
                            }else{
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //强制隐藏键盘
                                }
                                Log.e("打印搜索的东西",city+"打印搜索的东西"+content);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });

            // The activity is its own TextWatcher; only onTextChanged does any work.
            searchEdit.addTextChangedListener(this);
        }
    }

    //搜索框输入更改方法，地图搜索提示Intputtips
    @Override
    public void onGetInputtips(List<Tip> tipList, int i) {
        // Successful tips replace the whole list; other result codes are dropped without a
        // message.
        if (i == 1000) {
            adapter.setDataList(tipList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     *限制只搜索北京范围，弹出搜索提示框
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change builds a new query from the trimmed text, pinned to a fixed city string, and
        // setCityLimit(true) keeps tips inside that city. Results arrive asynchronously in
        // onGetInputtips.
        String newText = s.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, "北京");
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(SearchActivity.this, inputquery);
        inputTips.setInputtipsListener(SearchActivity.this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    private List<Tip> TList;
    private List<PoiItem> historyList;
}
