/*
 * Binds LockInfoActivity's view fields to the views in its layout and wires click handlers,
 * returning an unbinder that later clears them. bind looks up each required view by id and casts
 * it into the matching field. For the six clickable views it also stores the raw View in the
 * unbinder and attaches a debouncing listener that calls the activity's handler method. The
 * unbinder keeps those six views so unbind can detach their listeners before nulling every field;
 * it can be called once, and a second call throws.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

/**
 * The type parameter is bounded by LockInfoActivity, so the same binder works for any subclass
 * that keeps these fields.
 */
public class LockInfoActivity$$ViewBinder<T extends LockInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as it is bound.
    // createUnbinder is protected, so a subclass binder can return its own unbinder type.
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // The description string is only used in the error findRequiredView raises when the id is
    // absent from the layout. The view is kept in a local so the same instance fills the field,
    // the unbinder slot and gets the listener.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive in quick succession,
    // so a double tap calls setTvUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvUser();
      }
    });
    // Views with no click handler are found and cast in one expression and are not recorded in the
    // unbinder, because unbinding only has to null their fields.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvMore();
      }
    });
    target.tvLockStatus = finder.castView(finder.findRequiredView(source, R.id.tv_lock_status, "field 'tvLockStatus'"), R.id.tv_lock_status, "field 'tvLockStatus'");
    target.iconBattery = finder.castView(finder.findRequiredView(source, R.id.icon_battery, "field 'iconBattery'"), R.id.icon_battery, "field 'iconBattery'");
    target.tvBattery = finder.castView(finder.findRequiredView(source, R.id.tv_battery, "field 'tvBattery'"), R.id.tv_battery, "field 'tvBattery'");
    target.iconBluetooth = finder.castView(finder.findRequiredView(source, R.id.icon_bluetooth, "field 'iconBluetooth'"), R.id.icon_bluetooth, "field 'iconBluetooth'");
    target.tvBluetooth = finder.castView(finder.findRequiredView(source, R.id.tv_bluetooth, "field 'tvBluetooth'"), R.id.tv_bluetooth, "field 'tvBluetooth'");
    target.iconMode = finder.castView(finder.findRequiredView(source, R.id.icon_mode, "field 'iconMode'"), R.id.icon_mode, "field 'iconMode'");
    // tvMode is wired to onViewClicked, whose body in the activity is empty.
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
    target.tvMode = finder.castView(view, R.id.tv_mode, "field 'tvMode'");
    unbinder.tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_lock, "field 'tvOpenLock' and method 'setTvOpenLock'");
    target.tvOpenLock = finder.castView(view, R.id.tv_open_lock, "field 'tvOpenLock'");
    unbinder.tvOpenLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvOpenLock();
      }
    });
    target.rlOpenBg = finder.castView(finder.findRequiredView(source, R.id.rl_open_bg, "field 'rlOpenBg'"), R.id.rl_open_bg, "field 'rlOpenBg'");
    target.lockStatusBg = finder.castView(finder.findRequiredView(source, R.id.lock_status_bg, "field 'lockStatusBg'"), R.id.lock_status_bg, "field 'lockStatusBg'");
    view = finder.findRequiredView(source, R.id.tv_open_ble, "field 'tvOpenBle' and method 'onTvOpenBleClicked'");
    target.tvOpenBle = finder.castView(view, R.id.tv_open_ble, "field 'tvOpenBle'");
    unbinder.tvOpenBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvOpenBleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_gprs, "field 'tvOpenGprs' and method 'onTvOpenGprsClicked'");
    target.tvOpenGprs = finder.castView(view, R.id.tv_open_gprs, "field 'tvOpenGprs'");
    unbinder.tvOpenGprsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvOpenGprsClicked();
      }
    });
    target.tvTypeZhiwen = finder.castView(finder.findRequiredView(source, R.id.tv_type_zhiwen, "field 'tvTypeZhiwen'"), R.id.tv_type_zhiwen, "field 'tvTypeZhiwen'");
    target.tvTypeBle = finder.castView(finder.findRequiredView(source, R.id.tv_type_ble, "field 'tvTypeBle'"), R.id.tv_type_ble, "field 'tvTypeBle'");
    target.tvTypeNfc = finder.castView(finder.findRequiredView(source, R.id.tv_type_nfc, "field 'tvTypeNfc'"), R.id.tv_type_nfc, "field 'tvTypeNfc'");
    target.tvTypeAnjian = finder.castView(finder.findRequiredView(source, R.id.tv_type_anjian, "field 'tvTypeAnjian'"), R.id.tv_type_anjian, "field 'tvTypeAnjian'");
    target.tvTypeGprs = finder.castView(finder.findRequiredView(source, R.id.tv_type_gprs, "field 'tvTypeGprs'"), R.id.tv_type_gprs, "field 'tvTypeGprs'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus the six views that carry listeners. A null target marks the
   * bindings as already cleared.
   */
  protected static class ActivityUnbinder<T extends LockInfoActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View tvMoreView;

    View tvModeView;

    View tvOpenLockView;

    View tvOpenBleView;

    View tvOpenGprsView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed from the stored views as well as the fields being nulled, because each
     * listener captures the target and would keep it reachable from the view.
     */
    protected void unbindViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      tvMoreView.setOnClickListener(null);
      target.tvMore = null;
      target.tvLockStatus = null;
      target.iconBattery = null;
      target.tvBattery = null;
      target.iconBluetooth = null;
      target.tvBluetooth = null;
      target.iconMode = null;
      tvModeView.setOnClickListener(null);
      target.tvMode = null;
      tvOpenLockView.setOnClickListener(null);
      target.tvOpenLock = null;
      target.rlOpenBg = null;
      target.lockStatusBg = null;
      tvOpenBleView.setOnClickListener(null);
      target.tvOpenBle = null;
      tvOpenGprsView.setOnClickListener(null);
      target.tvOpenGprs = null;
      target.tvTypeZhiwen = null;
      target.tvTypeBle = null;
      target.tvTypeNfc = null;
      target.tvTypeAnjian = null;
      target.tvTypeGprs = null;
    }
  }
}
