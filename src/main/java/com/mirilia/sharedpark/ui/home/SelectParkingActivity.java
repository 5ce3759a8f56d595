/*
 * Shows the parking areas and spaces of one lot and lets the user pick a space to book, or only
 * look when the "LOCK" extra is "0". initView builds an image banner and two lists: a horizontal
 * area strip (adapter_1) whose checked AreaBean supplies the ParkingBean list shown in a
 * four-column grid (adapter_2). initData, which is also run again from the header's right icon,
 * reads the "json" extra and requests the lot's images and regions. The reply fills the banner and
 * both adapters and pre-checks the space named by the extra's "position". The confirm button sends
 * the checked space to the server and finishes with RESULT_OK on success.
 */
package com.mirilia.sharedpark.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.AreaBean;
import com.mirilia.sharedpark.bean.NetTimeBean;
import com.mirilia.sharedpark.bean.ParkingBean;
import com.mirilia.sharedpark.bean.SelectParkingBean;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.dialog.WaitDialog;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class SelectParkingActivity extends BaseActivity {
    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;
    @BindView(R.id.r_list_1)
    RecyclerView rList1;
    @BindView(R.id.r_list_2)
    RecyclerView rList2;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    /**
     * Image names from the last server reply. They are also read by the banner click delegate,
     * which builds preview paths from them with the same prefix the loader uses.
     */
    private List<String> bannerList;
    /**
     * Reassigned on every bind of an adapter_2 cell, so it only refers to the title of the cell
     * bound most recently.
     */
    private TextView tv_titles;

    private List<AreaBean> list_1;
    /**
     * Area strip. Clicking an area leaves exactly that one area checked.
     */
    ListBaseAdapter adapter_1;
    private List<ParkingBean> list_2;
    /**
     * Space grid. Its data list is swapped for the ParkingBean list of whichever area gets
     * checked.
     */
    ListBaseAdapter adapter_2;
    /**
     * Parsed "json" extra. This class reads its parking_lot_id, position, id and is_lock keys.
     */
    JSONObject json;
    /**
     * Value of the "LOCK" extra. Only the exact string "0" gives view-only mode, which changes the
     * title and hides tvConfirm in initData.
     */
    private String lockMode;
    /**
     * Created in NetTime. It sends messages with what == 1 to updateTitle on the thread that
     * created the handler.
     */
    private Handler mHandler;
    /**
     * Parsed reply of huoqu's request, replaced on each successful reply.
     */
    private JSONObject jsons;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before ButterKnife.bind, because binding looks up the banner, the
        // lists and the confirm button in the inflated view.
        setContentView(R.layout.act_selectparking);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The bundle must hold "LOCK", since equals is called on the value. Any value other than
        // "0" enables selection.
        lockMode = getBundle().getString("LOCK");
        if (lockMode.equals("0")) {
            setTitle("查看车位");
        } else {
            setTitle("选择车位");

        }
        setHeaderLeft(R.mipmap.ic_back);
        setHeaderRight(R.mipmap.sx);

        // Each banner page is an ImageView. Its model is an image name appended to a fixed host
        // prefix and loaded with Glide, centre-cropped, with default_1 shown while loading and on
        // failure.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                RequestOptions options = new RequestOptions().error(R.mipmap.default_1).placeholder(R.mipmap.default_1).dontAnimate().centerCrop();
                Glide.with(itemView.getContext()).load("http://images.example/" + model).apply(options).into((ImageView) itemView);
            }
        });


        // Tapping a page opens a full-screen preview of every banner image, starting at the tapped
        // position.
        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                List<LocalMedia> selectList = new ArrayList<>();
                for (String s : bannerList) {
                    LocalMedia media = new LocalMedia();
                    media.setPath("http://images.example/" + s);
                    selectList.add(media);
                }
                PictureSelector.create(SelectParkingActivity.this)
                        .externalPicturePreview(position, selectList);
            }
        });

        /**
         * 专区
         */
        adapter_1 = new ListBaseAdapter<AreaBean>(context) {

            @Override
            public int getLayoutId() {
                return R.layout.adapter_selectparking_1;
            }

            // Binds one area cell. Its width is a quarter of the screen width, so four cells fit
            // across the strip; for example, a 1080 px screen gives 270 px cells. A checked area
            // is drawn in white text on the gradient background.
            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final AreaBean bean = getDataList().get(position);
                TextView tv_title = holder.getView(R.id.tv_title);
                tv_title.setText(bean.getName());
                final ConstraintLayout cl_main = holder.getView(R.id.cl_main);
                int screenWidth = SelectParkingActivity.this.context.getResources().getDisplayMetrics().widthPixels;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cl_main.getLayoutParams();
                layoutParams.width = screenWidth / 4;
                cl_main.setLayoutParams(layoutParams);
                if (bean.check) {
                    tv_title.setTextColor(Color.parseColor("#ffffff"));
                    tv_title.setBackgroundResource(R.drawable.sharp_360_gradient);
                } else {
                    tv_title.setTextColor(Color.parseColor("#333333"));
                    tv_title.setBackgroundColor(Color.TRANSPARENT);
                }

                // Tapping the area that is already checked does nothing. Otherwise every area's
                // check is cleared, this area is checked and adapter_2 is given its spaces. Space
                // checks are left untouched, so a space checked in another area keeps its flag.
                cl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getDataList().get(position).check) {
                            return;
                        } else {
                            for (AreaBean qu : getDataList()) {
                                qu.check = false;
                            }
                            getDataList().get(position).check = true;
                            adapter_2.clear();
                            Log.e("清空集合", "------");

                            adapter_2.setDataList(getDataList().get(position).getPosition());
                            adapter_1.notifyDataSetChanged();
                            adapter_2.notifyDataSetChanged();
                        }

                    }
                });

            }

            // Returning the position makes every item its own view type, so a recycled view is
            // only reused for the same position.
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        rList1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rList1.setAdapter(adapter_1);


        /**
         * 车位
         */
        adapter_2 = new ListBaseAdapter<ParkingBean>(context) {

            @Override
            public int getLayoutId() {
                return R.layout.adapter_selectparking_2;
            }

            // Styling happens in three layers. The checked style is applied first, then status 1
            // replaces it with the sharp_btn_hui background, then is_share 0 replaces both with
            // sharp_btn_hong. So a space with is_share 0 always shows sharp_btn_hong, even when
            // occupied or checked.
            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final ParkingBean bean = getDataList().get(position);
                tv_titles = holder.getView(R.id.tv_title);
                tv_titles.setText(bean.getPosition());
                Log.e("车位信息", bean.getPosition() + "车位信息" + position + "bean-----" + bean.getIs_share() + "获取车位ID" + bean.getId());
                ConstraintLayout cl_main = holder.getView(R.id.cl_main);
                if (bean.check) {
                    tv_titles.setTextColor(Color.parseColor("#ffffff"));
                    tv_titles.setBackgroundResource(R.drawable.sharp_360_gradient);
                } else {
                    tv_titles.setTextColor(Color.parseColor("#333333"));
                    tv_titles.setBackgroundColor(Color.TRANSPARENT);
                }
                if (bean.getStatus() == 1) {
                    tv_titles.setTextColor(Color.parseColor("#ffffff"));
                    tv_titles.setBackgroundResource(R.drawable.sharp_btn_hui);
                }
                if (bean.getIs_share() == 0) {
                    tv_titles.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_titles.setBackgroundResource(R.drawable.sharp_btn_hong);
                }
                // The click follows the same priority as the styling: is_share 0 is tested first,
                // then status 1, and each only shows a toast. Any other space shows a toast and
                // then becomes the checked space.
                cl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getIs_share() == 0) {
                            Toast.makeText(SelectParkingActivity.this.context, "此车位为非共享车位，" + " 不能停放。", Toast.LENGTH_SHORT).show();

                        } else if (bean.getStatus() == 1) {
                            Toast.makeText(SelectParkingActivity.this.context, "此车位已被占用，" + " 不能停放。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SelectParkingActivity.this.context, "此车位可以预定，" + " 请去上一页面立即预定。", Toast.LENGTH_SHORT).show();

                            // A space that is already checked returns right after the toast,
                            // without a redraw.
                            if (bean.check) {
                                return;
                            } else if (bean.getStatus() == 1) {
                                return;
                            }
                            // Clears the check on every space of every area, not just the visible
                            // area, so the scan in onViewClick finds only the space checked next.
                            for (int i = 0; i < adapter_1.getDataList().size(); i++) {
                                for (ParkingBean cwbean : ((AreaBean) adapter_1.getDataList().get(i)).getPosition()) {
                                    cwbean.check = false;
                                }
                            }
                            // Only the grid is redrawn; the area strip does not change.
                            getDataList().get(position).check = true;
                            notifyDataSetChanged();
                        }

                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        // Spaces are laid out four per row.
        rList2.setLayoutManager(new GridLayoutManager(context, 4));
        rList2.setAdapter(adapter_2);
    }

    /**
     * The header's right icon reloads everything through initData. That reruns NetTime and huoqu
     * as well and refills the adapters from a fresh reply.
     */
    @Override
    public void onRightClick(View v) {
        Log.e("点击了右侧刷新", "点击了右侧刷新");
        initData();

    }


    /**
     * Needs the "json" extra to parse into an object, and needs lockMode, which initView sets, so
     * initView must run first. Three requests start in this order: NetTime, huoqu, then
     * user_returnParking. Only the reply to user_returnParking updates the screen.
     */
    @Override
    public void initData() {
        json = JSONObject.parseObject(getBundle().getString("json"));

        Log.e("Json", json + "JSON数据" + json.toString());
        if (lockMode.equals("0")) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
        }
        NetTime();
        huoqu();

        // Both the lot id and the user's login token go through jiami before sending. This call
        // builds its progress dialog with true, while huoqu builds its dialog with false.
        ApiUtil.getApiService().user_returnParking(jiami(json.getString("parking_lot_id")), jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String s) {

                        // The reply string goes through jiemi before it is parsed and mapped onto
                        // SelectParkingBean.
                        JSONObject data = JSONObject.parseObject(jiemi(s));
                        SelectParkingBean selectorBean = JSON.toJavaObject(data, SelectParkingBean.class);
                        Log.e("SelecePakingBean", "SelecePakingBean" + selectorBean.toString());

                        // A null image list becomes empty, and an empty list becomes one empty
                        // name, so setData always gets at least one page.
                        if (selectorBean.getImg() == null) selectorBean.setImg(new ArrayList<String>());
                        bannerList = selectorBean.getImg();
                        if (bannerList == null || bannerList.size() == 0) {
                            bannerList = new ArrayList<>();
                            bannerList.add("");

                        }

                        mRotateBanner.setData(bannerList, null);
                        // With no regions the method stops here: the banner is updated, but both
                        // adapters keep their previous data.
                        if (selectorBean.getRegion() == null) return;

                        // Searches the areas in order for the space whose name equals the extra's
                        // "position". The first match checks both the space and its area, and
                        // index keeps that area so its spaces are shown; a match in the third area
                        // gives index 2. The inner break and the has test stop both loops.
                        boolean has = false;
                        int index = 0;
                        for (int i = 0; i < selectorBean.getRegion().size(); i++) {
                            AreaBean qu = selectorBean.getRegion().get(i);
                            for (int j = 0; j < qu.getPosition().size(); j++) {
                                ParkingBean chewei = qu.getPosition().get(j);
                                if (AppUtil.isNoEmpty(json.getString("position")) && json.getString("position").equals(chewei.getPosition())) {
                                    has = true;
                                    qu.check = true;
                                    chewei.check = true;
                                    index = i;
                                    break;
                                }
                            }
                            if (has) break;
                        }
                        // With no match the first area is checked and index stays 0, so the first
                        // area's spaces are shown with none of them checked by this pass.
                        if (!has && selectorBean.getRegion() != null && selectorBean.getRegion().size() > 0)
                            selectorBean.getRegion().get(0).check = true;

                        adapter_1.setDataList(selectorBean.getRegion());
                        // An empty region list leaves adapter_2 holding whatever spaces it had
                        // before.
                        if (selectorBean.getRegion().size() > 0)
                            adapter_2.setDataList(selectorBean.getRegion().get(index).getPosition());
                        adapter_2.notifyDataSetChanged();


                    }

                });
    }

    /**
     * Requests lot details by parking_lot_id. The id is read as an Integer and turned into a
     * string before jiami, and a successful reply replaces jsons. Each overridden callback calls
     * through to BaseObserver, so the handling there still runs.
     */
    private void huoqu() {


        ApiUtil.getApiService().Depark
                (jiami("" + json.getInteger("parking_lot_id"))).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(false), getCompositeDisposable()) {


                    @Override
                    public void onHandleSuccess(String s) {

                        Log.e("获取停车场的信息", "停车场的信息" + json.toString());
                        Log.e("获取停车场的信息", "停车场的信息" + json.getString("is_lock"));

                        jsons = JSON.parseObject(jiemi(s));

                    }

                    @Override
                    public void onNext(BaseEntity<String> value) {
                        super.onNext(value);
                        Log.e("获取", "获取信息");

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        Log.e("获取错误吗", code + "获取错误码" + msg);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("获取", "获取信息onComplete");
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        Log.e("获取错误吗", "获取错误码");
                    }
                });


    }

    /**
     * Confirm does nothing further when the extra already names a position, apart from a toast.
     * Otherwise it looks for a checked space and, if it finds one, sends that space's id, its
     * getR_id and the extra's id to UpdateUserParking. With no space checked it returns silently.
     */
    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            if (AppUtil.isNoEmpty(json.getString("position"))) {
                MyToast.show(context, "已有车位！");
                return;
            }
            ParkingBean selChewei = null;
            // The break only leaves the current area's loop, so later areas are still scanned and
            // a later checked space would replace selChewei. After a space click only one space is
            // checked, so the result is the same.
            for (int i = 0; i < adapter_1.getDataList().size(); i++) {
                AreaBean qu = (AreaBean) adapter_1.getDataList().get(i);
                for (int j = 0; j < qu.getPosition().size(); j++) {
                    ParkingBean chewei = qu.getPosition().get(j);
                    if (chewei.check) {
                        selChewei = chewei;
                        Log.e("月月车位", "月月车位成功---------------");
                        break;
                    }
                }
            }

            if (selChewei == null) {
                return;
            }
            // A separate WaitDialog is shown next to BaseObserver's progress dialog. It is
            // dismissed in both the success and the error callback.
            WaitDialog dialog = new WaitDialog(context);
            dialog.show();
            Log.e("预约车位", "预约车位Id" + selChewei.getId() + "区域ID" + selChewei.getR_id());
            ApiUtil.getApiService().UpdateUserParking
                    (jiami("" + selChewei.getId()), jiami("" + selChewei.getR_id()), jiami("" + json.getIntValue("id")))
                    .compose(compose())
                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(), false) {


                        @Override
                        public void onHandleSuccess(String s) {

                            Log.e("月月车位", "月月车位成功" + s);


                            // On success the caller receives RESULT_OK with an empty Intent before
                            // this screen finishes.
                            dialog.dismiss();
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                            MyToast.show(context, "预约成功");
                        }


                        @Override
                        public void onHandleError(int code, String msg) {
                            dialog.dismiss();
                            Log.e("月月车位"
                                    , code + "月月车位失败" + msg);
                            super.onHandleError(code, msg);
                        }
                    });


        }
    }

    /**
     * Sends a NetTimt request with a fixed argument passed through jiami and only logs the reply's
     * message; onError and onComplete do nothing. It then creates mHandler, replacing any earlier
     * one.
     */
    public void NetTime() {

        Log.e("hhh", "id:" + json.getString("id"));
        ApiUtil.getApiService()
                .NetTimt(jiami("13"))
                .compose(compose())
                .subscribe(new Observer<BaseEntity<NetTimeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<NetTimeBean> value) {
                        Log.e("hhh", "成功：" + value.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });


        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateTitle();
                        break;
                    default:
                        break;

                }
            }
        };

    }

    public void updateTitle() {
    }

    /**
     * TimerTask that posts a message with what 1 to mHandler, so that updateTitle runs on
     * mHandler's thread rather than on the timer thread. NetTime must already have created
     * mHandler.
     */
    private class MyTask extends TimerTask {

        private Activity context;

        MyTask(Activity context) {
            this.context = context;
        }

        @Override
        public void run() {
            Message message = new Message();

            message.what = 1;
            mHandler.sendMessage(message);
        }
    }



}
