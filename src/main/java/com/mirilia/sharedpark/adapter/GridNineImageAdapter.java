/*
 * Shows picked images as square tiles, three per row, plus an add tile for an item with no path.
 * Tile size comes from the width passed to displayWidth, so that must be called before binding.
 * Taps reach the listener as delete, add or item events, identified by layout position.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirilia.sharedpark.R;
import com.luck.picture.lib.entity.LocalMedia;

public class GridNineImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
	private int width;
	public OnItemClickListener mItemClickListener;

	public GridNineImageAdapter() {
		super(R.layout.gv_filter_image);
	}

	public void displayWidth(int width,int size){
		this.width = width;
	}

	@Override
	protected void convert(BaseViewHolder helper, LocalMedia item) {
		ImageView imageView = helper.getView(R.id.fiv);

		String path = "";
		// Cut-only items use the cut path; any compressed item uses the compressed path, so
		// compression wins over cutting; otherwise the original path is shown.
		if (item.isCut() && !item.isCompressed()) {
			// 裁剪过
			path = item.getCutPath();
		} else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
			// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
			path = item.getCompressPath();
		} else {
			// 原图
			path = item.getPath();
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Side is (width − 59dp) / 3; e.g. width 1080 at density 3 gives (1080 − 177) / 3 = 301
		// px, applied to both height and width.
		layoutParams.height = (width-dip2px(mContext,59))/3;
		layoutParams.width = (width-dip2px(mContext,59))/3;
		imageView.setLayoutParams(layoutParams);
		if(!TextUtils.isEmpty(path)) {
			helper.setVisible(R.id.ll_del,true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(mContext)
					.load(path)
					.into(imageView);
		}else{
			helper.setVisible(R.id.ll_del,false);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Glide.with(mContext)
					.load(R.mipmap.add_img)
					.into(imageView);
		}
		//删除
		helper.getView(R.id.ll_del).setOnClickListener(v -> {
			if(mItemClickListener!=null)
				mItemClickListener.onDeletePicClick(helper.getLayoutPosition());
		});
		//+
		helper.itemView.setOnClickListener(v -> {
			// Only the last tile whose item has a null path triggers add; every other tile reports
			// an item click, with position read at click time.
			if(helper.getLayoutPosition()==(mData.size()-1)&&mData.get(mData.size()-1).getPath()==null){
				if(mItemClickListener != null) {
					mItemClickListener.onAddPicClick();
				}
			}else {
				if(mItemClickListener != null) {
					mItemClickListener.onItemClick(helper.getLayoutPosition(), v);
				}
			}

		});
	}

	public interface OnItemClickListener{
		void onDeletePicClick(int position);
		void onAddPicClick();
		void onItemClick(int position,View v);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		mItemClickListener = listener;
	}


	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
