/*
 * Binds the reset screen's three views by id to the activity's package-visible fields and clears
 * them on unbind.
 */
package com.mirilia.sharedpark.ui.home.restpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;
import com.maning.pswedittextlibrary.MNPasswordEditText;

public class RestPayPasswordActivty_ViewBinding implements Unbinder {
  private RestPayPasswordActivty target;

  @UiThread
  public RestPayPasswordActivty_ViewBinding(RestPayPasswordActivty target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestPayPasswordActivty_ViewBinding(RestPayPasswordActivty target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the string names
    // the field in that error.
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MNPasswordEditText.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestPayPasswordActivty target = this.target;
    // Unbind works once: target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLock = null;
    target.etPassword = null;
    target.tvForget = null;
  }
}
