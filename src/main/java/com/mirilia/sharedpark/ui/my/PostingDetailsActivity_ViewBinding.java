/*
 * Binds nine TextView fields of a PostingDetailsActivity to the views with matching ids, and sets
 * them back to null on unbind. The one-argument constructor searches the activity's window decor
 * view, and the two-argument one searches any root it is given. A binding may be unbound only
 * once, because the held activity is dropped before the fields are cleared.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class PostingDetailsActivity_ViewBinding implements Unbinder {
  private PostingDetailsActivity target;

  @UiThread
  public PostingDetailsActivity_ViewBinding(PostingDetailsActivity target) {
    // The decor view is the root of the whole window, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostingDetailsActivity_ViewBinding(PostingDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not a TextView; the
    // quoted text names the field in that error.
    target.t_guanbi = Utils.findRequiredViewAsType(source, R.id.t_guanbi, "field 't_guanbi'", TextView.class);
    target.t_shanchu = Utils.findRequiredViewAsType(source, R.id.t_shanchu, "field 't_shanchu'", TextView.class);
    target.t_fabu = Utils.findRequiredViewAsType(source, R.id.t_fabu, "field 't_fabu'", TextView.class);
    target.t_data = Utils.findRequiredViewAsType(source, R.id.t_data, "field 't_data'", TextView.class);
    target.timr_1 = Utils.findRequiredViewAsType(source, R.id.timr_1, "field 'timr_1'", TextView.class);
    target.timr_2 = Utils.findRequiredViewAsType(source, R.id.timr_2, "field 'timr_2'", TextView.class);
    target.timr_3 = Utils.findRequiredViewAsType(source, R.id.timr_3, "field 'timr_3'", TextView.class);
    target.timr_4 = Utils.findRequiredViewAsType(source, R.id.timr_4, "field 'timr_4'", TextView.class);
    target.timr_5 = Utils.findRequiredViewAsType(source, R.id.timr_5, "field 'timr_5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostingDetailsActivity target = this.target;
    // A second call finds target already null and throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.t_guanbi = null;
    target.t_shanchu = null;
    target.t_fabu = null;
    target.t_data = null;
    target.timr_1 = null;
    target.timr_2 = null;
    target.timr_3 = null;
    target.timr_4 = null;
    target.timr_5 = null;
  }
}
