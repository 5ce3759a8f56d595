/*
 * ButterKnife binder for UserHelpActivitys. It looks up t_content by id in the given root, which
 * defaults to the activity's decor view, and assigns it to the activity's field. unbind clears the
 * field and the target, and throws if it is called again.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class UserHelpActivitys_ViewBinding implements Unbinder {
    private UserHelpActivitys target;

    @UiThread
    public UserHelpActivitys_ViewBinding(UserHelpActivitys target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserHelpActivitys_ViewBinding(UserHelpActivitys target, View source) {
        this.target = target;

        target.t_content = Utils.findRequiredViewAsType(source, R.id.t_content, "field 't_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserHelpActivitys target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.t_content = null;
    }
}
