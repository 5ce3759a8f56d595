/*
 * Shows one parking lot's photos and its spots, grouped by area, and lets the user browse the
 * areas and highlight one free, shared spot. initView builds a photo banner, a horizontal area
 * strip (adapter_1) and a four-column spot grid (adapter_2). initData then fetches the lot whose
 * ID is in the bundle and fills all three, with the first area preselected. Tapping an area
 * switches the grid to that area's spots, while tapping a spot either shows a toast saying why it
 * can't be used or marks it as the only checked spot in the whole lot; the header's right button
 * reruns initData.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class USelectParkingActivity extends BaseActivity {

    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;
    @BindView(R.id.r_list_1)
    RecyclerView rList1;
    @BindView(R.id.r_list_2)
    RecyclerView rList2;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * adapter_1 holds AreaBean rows and adapter_2 holds the ParkingBean rows of the selected area.
     * Each adapter's click handler reaches into the other one, so both must exist before any data
     * or click arrives.
     */
    ListBaseAdapter adapter_1;
    ListBaseAdapter adapter_2;
    JSONObject json;
    private String lock, parkId;
    private List<ParkingBean> list_2;
    private List<AreaBean> list_1;
    /**
     * Photo paths from the last successful fetch. The banner click handler prefixes them with the
     * same base address as fillBannerItem, so the preview shows the same images as the banner.
     */
    private List<String> bannerList;
    private JSONObject jsons;
    private TextView tv_titles;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_selectparking);
        // Runs after setContentView because binding looks up the annotated views in the window's
        // decor view.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        Log.e("获取有课查看车位","获取有课查看车位");
        // The bundle must carry "LOCK", because equals is called on it directly. Only the exact
        // string "0" gives the first title; any other value gives the second.
        lock = getBundle().getString("LOCK");
        if (lock.equals("0")) {
            setTitle("查看车位");
        } else {
            setTitle("选择车位");
        }

        setHeaderLeft(R.mipmap.ic_back);
        setHeaderRight(R.mipmap.sx);
        // Each banner page is an ImageView whose model is one bannerList path appended to a fixed
        // base address. default_1 is shown while the image loads and if it fails.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_1)
                        .placeholder(R.mipmap.default_1)
                        .dontAnimate()
                        .centerCrop();
                Glide.with(itemView.getContext())
                        .load("http://parking.example/" + model)
                        .apply(options)
                        .into((ImageView) itemView);
            }
        });
        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, final int position) {
                List<LocalMedia> list = new ArrayList<>();
                // Builds the preview list from every banner path, not just the tapped one, so the
                // preview opens at the tapped position and can page through all the photos.
                for (String path : bannerList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath("http://parking.example/" + path);
                    list.add(localMedia);
                }

                PictureSelector.create(USelectParkingActivity.this).externalPicturePreview(position, list);
            }
        });
        adapter_1 = new ListBaseAdapter<AreaBean>(context) {
            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type gives each row its own type, so
                // RecyclerView never reuses one position's holder for another position.
                return position;
            }

            @Override
            public int getLayoutId() {
                return R.layout.adapter_selectparking_1;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                final AreaBean bean = getDataList().get(position);
                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText(bean.getName());
                ConstraintLayout clMain = holder.getView(R.id.cl_main);

                DisplayMetrics dm = USelectParkingActivity.this.context.getResources().getDisplayMetrics();
                int width = dm.widthPixels;

                // each area tab takes a quarter of the screen width
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clMain.getLayoutParams();
                // For example, a screen 1080 pixels wide gives tabs 270 pixels wide, so four areas
                // fill the strip and any more scroll horizontally.
                layoutParams.width = width / 4;
                clMain.setLayoutParams(layoutParams);

                if (bean.check) {
                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                    tvTitle.setBackgroundResource(R.drawable.sharp_360_gradient);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundColor(Color.TRANSPARENT);
                }
                clMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the area that is already selected does nothing. Otherwise
                        // exactly one area is checked afterwards, and the grid is reloaded with
                        // that area's ParkingBean list.
                        if (!getDataList().get(position).check) {
                            for (AreaBean areaBean : getDataList()) {
                                areaBean.check = false;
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
        };
        rList1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rList1.setAdapter(adapter_1);
        adapter_2 = new ListBaseAdapter<ParkingBean>(context) {
            @Override
            public int getItemViewType(int position) {
                // Same one-type-per-position rule as the area strip, so grid holders are not
                // reused across positions either.
                return position;
            }

            @Override
            public int getLayoutId() {
                return R.layout.adapter_selectparking_2;
            }

            @Override
            public void onBindItemHolder(final SuperViewHolder holder, final int position) {

                final ParkingBean bean = getDataList().get(position);
                // Each bind overwrites this shared field with the holder's view, so outside this
                // method it only points at the most recently bound spot.
                tv_titles = holder.getView(R.id.tv_title);
                tv_titles.setText(bean.getPosition());

                Log.e("车位信息", bean.getPosition() + "车位信息" + position + "bean-----" + bean.getIs_share() + "获取车位ID" + bean.getId());
                ConstraintLayout clMain = holder.getView(R.id.cl_main);


                // The styles are applied in order and the later one wins. A non-shared spot
                // (is_share 0) gets the red background even if it is occupied or checked, an
                // occupied spot (status 1) gets grey even if it is checked, and only a shared,
                // free spot can show the checked gradient.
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
                clMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks follow the same priority as the styling: non-shared first,
                        // then occupied, and only otherwise is the spot reported as reservable and
                        // selected.
                        if (bean.getIs_share() == 0) {
                            Toast.makeText(USelectParkingActivity.this.context, "此车位为非共享车位， 不能停放。", Toast.LENGTH_SHORT).show();
                        } else if (bean.getStatus() == 1) {
                            Toast.makeText(USelectParkingActivity.this.context, "此车位已被占用， 不能停放。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(USelectParkingActivity.this.context, "此车位可以预定， 请去上一页面立即预定。", Toast.LENGTH_SHORT).show();

                            if (!bean.check && bean.getStatus() != 1) {
                                // Clears the check flag on every spot in every area, not just the
                                // visible grid, so at most one spot in the lot stays checked. Only
                                // adapter_2 is redrawn, because the other areas' spots are not on
                                // screen.
                                for (int i = 0; i < adapter_1.getDataList().size(); i++) {
                                    for (ParkingBean list : ((AreaBean) adapter_1.getDataList().get(i)).getPosition()) {
                                        list.check = false;
                                    }
                                }
                                getDataList().get(position).check = true;
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        };
        // Four columns match the quarter-width tabs of the area strip above.
        rList2.setLayoutManager(new GridLayoutManager(context, 4));
        rList2.setAdapter(adapter_2);
    }

    @Override
    public void onRightClick(View view) {
        Log.e("点击了右侧刷新","点击了右侧刷新");
        // Refetching replaces both lists with beans parsed from the new response, which puts the
        // selection back on the first area.
        initData();
    }

    @Override
    public void initData() {
        // "jsonID" is sent as-is to Yk_returnParking, while huoqu parses it with Integer.parseInt,
        // so it has to be a decimal integer string.
        parkId = getBundle().getString("jsonID");
        tvConfirm.setVisibility(View.GONE);
        huoqu();
        ApiUtil.getApiService()
                .Yk_returnParking(jiami(parkId))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {

                        // The response string is passed through jiemi, parsed as JSON and mapped
                        // onto SelectParkingBean.
                        JSONObject object = JSONObject.parseObject(jiemi(s));
                        SelectParkingBean bean = JSON.toJavaObject(object, SelectParkingBean.class);
                        Log.e("获取停车位", "获取停车位信息成功");
                        Log.e("SelecePakingBean", "SelecePakingBean获取停车位信息成功" + bean.toString());

                        // A null img list becomes an empty list, and an empty list then becomes a
                        // single empty path, so the banner always gets at least one page.
                        if (bean.getImg() == null) {
                            bean.setImg(new ArrayList<String>());
                        }
                        bannerList = bean.getImg();
                        if (bannerList == null || bannerList.size() == 0) {
                            bannerList = new ArrayList<>();
                            bannerList.add("");
                        }
                        mRotateBanner.setData(bannerList, null);


                        // If there are no regions, the banner is still updated but both lists keep
                        // whatever they showed before.
                        if (bean.getRegion() == null) {
                            return;
                        }

                        for (int i = 0; i < bean.getRegion().size(); i++) {
                            AreaBean areaBean = bean.getRegion().get(i);
                            for (int j = 0; j < areaBean.getPosition().size(); j++) {
                                ParkingBean parkingBean = areaBean.getPosition().get(j);
                            }
                        }

                        // Preselecting the first area makes its tab render as checked and matches
                        // the spots loaded into the grid below.
                        if (bean.getRegion() != null && bean.getRegion().size() > 0) {
                            bean.getRegion().get(0).check = true;
                        }
                        adapter_1.setDataList(bean.getRegion());

                        // If the region list is empty, adapter_1 becomes empty but adapter_2 keeps
                        // its previous spots.
                        if (bean.getRegion().size() > 0) {
                            adapter_2.setDataList(bean.getRegion().get(0).getPosition());
                            adapter_2.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Requests Depark for the same lot. The ID goes through Integer.parseInt first, so "007" is
     * sent as "7" and non-numeric text throws. The parsed response is stored in jsons, and each
     * override only adds a log line around the default handling.
     */
    private void huoqu() {
        ApiUtil.getApiService()
                .Depark(jiami("" + Integer.parseInt(parkId)))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(false), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        jsons = JSON.parseObject(jiemi(s));
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        Log.e("获取错误吗", code + "获取错误码" + msg);
                    }

                    @Override
                    public void onNext(BaseEntity<String> value) {
                        super.onNext(value);
                        Log.e("获取", "获取信息");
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

    @Override
    public void onViewClick(View v) {
        int vId = v.getId();
    }


    private Handler mHandler;

    /**
     * Sends NetTimt with jiami("13") and only logs the returned message on success. onSubscribe,
     * onError and onComplete are empty.
     */
    public void NetTime() {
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
                    case 110:
                        break;
                }
            }
        };
    }
}
