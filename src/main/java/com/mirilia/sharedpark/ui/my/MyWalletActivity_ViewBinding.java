/*
 * Butter Knife binding for the wallet screen. The constructor finds the balance, pay-password and
 * tt_bbh text views by id in the source view and assigns them to the activity's fields. unbind
 * nulls all three and throws if the binding was already cleared.
 */
package com.mirilia.sharedpark.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // Without an explicit source, the lookup searches the activity's decor view, so the layout
        // must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view is not a
        // TextView, so a layout change fails here at bind time.
        target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
        target.tv_pay_psw = Utils.findRequiredViewAsType(source, R.id.tv_pay_psw, "field 'tv_pay_psw'", TextView.class);
        target.tt_bbh = Utils.findRequiredViewAsType(source, R.id.tt_bbh, "field 'tt_bbh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here; a new binding needs a matching
        // line.
        target.tv_total_money = null;
        target.tv_pay_psw = null;
        target.tt_bbh = null;
    }
}
