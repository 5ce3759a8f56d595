/*
 * Banner page holder: createView makes one center-cropped ImageView, and UpdateUI loads each image
 * into that same view with Glide.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirilia.sharedpark.R;

/** A banner page showing a lot image: a path on the parking image host, or a full URL. */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A value starting with http, which also covers https, is loaded as is; anything else is
        // taken as a path and prefixed with the image host. The same placeholder image shows while
        // loading and on failure.
        Glide.with(context)
                .load(data.startsWith("http") ? data : "http://parking-images.example/" + data)
                .apply(new RequestOptions().placeholder(R.mipmap.default_1).error(R.mipmap.default_1).centerCrop())
                .into(imageView);
    }
}
