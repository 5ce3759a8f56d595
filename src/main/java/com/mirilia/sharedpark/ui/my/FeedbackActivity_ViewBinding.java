/*
 * Binds FeedbackActivity's four view fields by id from a root view and nulls them again on unbind.
 * Utils.findRequiredViewAsType fails when a view is missing or of the wrong type, so the layout
 * must contain all four ids.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mRvChooseImg = Utils.findRequiredViewAsType(source, R.id.rv_choose_img, "field 'mRvChooseImg'", RecyclerView.class);
      target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
      target.l_phone = Utils.findRequiredViewAsType(source, R.id.l_phone, "field 'l_phone'", LinearLayout.class);
      target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.mRvChooseImg = null;
      target.et_content = null;
      target.l_phone = null;
      target.tv_phone = null;
  }
}
