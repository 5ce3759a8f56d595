/*
 * Connects ThirdlyFragment to its inflated layout. The constructor looks up each required view by
 * id and casts it into the matching fragment field. For twelve of those views it also installs a
 * click listener that forwards to onViewClick. The views that carry listeners are kept in this
 * object's own fields, so unbind can detach those listeners after clearing the fragment's fields.
 * The constructor runs once per inflated view before any bound field is used; unbind ends the
 * pairing, and a second unbind throws.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirilia.sharedpark.R;

public class ThirdlyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled in; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ThirdlyFragment target;

  /**
   * Kept only so unbind can detach the listener; some of these, such as the feedback and help
   * rows, have no matching fragment field.
   */
  private View rlSettingView;
  private View ivHeaderView;
  private View tvNicknameView;
  private View myWalletView;
  private View rlMyParkingView;
  private View rlMyMessageView;
  private View rlFeedbackView;
  private View rlUseHelpView;
  private View rlUserAgreementView;
  private View rlAuthenticationView;
  private View groundLockAdminView;
  private View parkingLotAdminView;

  @UiThread
  public ThirdlyFragment_ViewBinding(final ThirdlyFragment target, View source) {
    this.target = target;

    // Reused for each lookup that also needs a listener, since the view must be kept after the
    // cast.
    View view;
    // The description names the field and method this view serves and appears in the failure
    // message if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClick'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    rlSettingView = view;
    // The debouncing listener ignores clicks that arrive before the re-enable posted by an earlier
    // click has run, across all such listeners, so a rapid double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Header image and nickname both get listeners, and onViewClick sends both to the same screen.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClick'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views that are only displayed are looked up and cast in one step, with no listener and no
    // saved reference.
    target.tvMyParkingLot = Utils.findRequiredViewAsType(source, R.id.tv_my_parking_lot, "field 'tvMyParkingLot'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvParking = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tvParking'", TextView.class);
    target.tvMyCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_my_car_number, "field 'tvMyCarNumber'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_wallet, "field 'myWallet' and method 'onViewClick'");
    target.myWallet = Utils.castView(view, R.id.my_wallet, "field 'myWallet'", RelativeLayout.class);
    myWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_parking, "field 'rlMyParking' and method 'onViewClick'");
    target.rlMyParking = Utils.castView(view, R.id.rl_my_parking, "field 'rlMyParking'", RelativeLayout.class);
    rlMyParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlMyCar = Utils.findRequiredViewAsType(source, R.id.rl_my_car, "field 'rlMyCar'", RelativeLayout.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_message, "field 'rlMyMessage' and method 'onViewClick'");
    target.rlMyMessage = Utils.castView(view, R.id.rl_my_message, "field 'rlMyMessage'", RelativeLayout.class);
    rlMyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.tv_radius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tv_radius'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    // This row has no fragment field; only its listener is set, which is why the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClick'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_use_help, "method 'onViewClick'");
    rlUseHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onViewClick'");
    rlUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_authentication, "method 'onViewClick'");
    rlAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ground_lock_admin, "method 'onViewClick'");
    groundLockAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.parking_lot_admin, "method 'onViewClick'");
    parkingLotAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdlyFragment target = this.target;
    // Checking target first makes a repeated unbind fail at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields so the binding itself stops referencing the fragment.
    this.target = null;

    // The fragment's view fields are nulled so it keeps no references to a destroyed view
    // hierarchy.
    target.rlSetting = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvMyParkingLot = null;
    target.iv1 = null;
    target.tvParking = null;
    target.tvMyCarNumber = null;
    target.tvCarNumber = null;
    target.myWallet = null;
    target.rlMyParking = null;
    target.rlMyCar = null;
    target.iv4 = null;
    target.tvDot = null;
    target.rlMyMessage = null;
    target.iv2 = null;
    target.tvAuthentication = null;
    target.iv3 = null;
    target.tv_radius = null;
    target.tvAgreement = null;

    // Each listener is removed before its saved view reference is dropped, so those views stop
    // calling back into the fragment.
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    myWalletView.setOnClickListener(null);
    myWalletView = null;
    rlMyParkingView.setOnClickListener(null);
    rlMyParkingView = null;
    rlMyMessageView.setOnClickListener(null);
    rlMyMessageView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlUseHelpView.setOnClickListener(null);
    rlUseHelpView = null;
    rlUserAgreementView.setOnClickListener(null);
    rlUserAgreementView = null;
    rlAuthenticationView.setOnClickListener(null);
    rlAuthenticationView = null;
    groundLockAdminView.setOnClickListener(null);
    groundLockAdminView = null;
    parkingLotAdminView.setOnClickListener(null);
    parkingLotAdminView = null;
  }
}
