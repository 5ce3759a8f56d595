/*
 * ButterKnife binder for UserAgreementAct. The constructor looks up the web view, checkbox and
 * button by id in the given root (the activity's decor view by default) and writes them straight
 * into the activity's fields. unbind clears those fields and the stored target.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.ui.web.MyWebView;

public class UserAgreementAct_ViewBinding implements Unbinder {
    private UserAgreementAct target;

    @UiThread
    public UserAgreementAct_ViewBinding(UserAgreementAct target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAgreementAct_ViewBinding(UserAgreementAct target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.bridge_webview, "field 'webView'", MyWebView.class);
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
        target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAgreementAct target = this.target;
        // A second unbind call throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.cbAgreement = null;
        target.tvRecharge = null;
    }
}
