/*
 * Binds the views of LockSettingActivity's layout to its fields and click methods, in the way
 * ButterKnife's generated binders do. bind looks up each required view by id, casts it to the
 * field's type and stores it on the activity. For views with a click method it also attaches a
 * DebouncingOnClickListener and keeps the view in a ViewUnbinder. Calling unbind on that returned
 * object later detaches those listeners and nulls the activity's fields, and a second call fails.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

/**
 * The type bound lets the same binder serve LockSettingActivity and any subclass of it, since
 * every field and method it touches is declared there.
 */
public class LockSettingActivity$$ViewBinder<T extends LockSettingActivity> implements ViewBinder<T> {
  /**
   * Binds in layout lookup order and returns the unbinder that owns the click-bound views; a
   * missing id makes findRequiredView fail, so every id listed here must exist in the layout
   * passed as source.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so each click-bound view can be recorded on it as soon as it is
    // found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the error message that findRequiredView produces when the
    // id is absent; it names both the field and the method bound to this view.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // Kept on the unbinder because releaseViews must clear the listener through the view itself,
    // after the activity field has been nulled.
    unbinder.tvUserView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being dispatched, so a quick double tap runs setTvUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    // Views without a click method are cast and assigned in one step and are not stored on the
    // unbinder, since there is no listener to remove later.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.tvDeviceName = finder.castView(finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'"), R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceMac = finder.castView(finder.findRequiredView(source, R.id.tv_device_mac, "field 'tvDeviceMac'"), R.id.tv_device_mac, "field 'tvDeviceMac'");
    target.bgTypeAnniu = finder.castView(finder.findRequiredView(source, R.id.bg_type_anniu, "field 'bgTypeAnniu'"), R.id.bg_type_anniu, "field 'bgTypeAnniu'");
    target.tvTypeAnniu = finder.castView(finder.findRequiredView(source, R.id.tv_type_anniu, "field 'tvTypeAnniu'"), R.id.tv_type_anniu, "field 'tvTypeAnniu'");
    target.bgTypeZhiwen = finder.castView(finder.findRequiredView(source, R.id.bg_type_zhiwen, "field 'bgTypeZhiwen'"), R.id.bg_type_zhiwen, "field 'bgTypeZhiwen'");
    target.tvTypeZhiwen = finder.castView(finder.findRequiredView(source, R.id.tv_type_zhiwen, "field 'tvTypeZhiwen'"), R.id.tv_type_zhiwen, "field 'tvTypeZhiwen'");
    target.bgTypePwd = finder.castView(finder.findRequiredView(source, R.id.bg_type_pwd, "field 'bgTypePwd'"), R.id.bg_type_pwd, "field 'bgTypePwd'");
    target.tvTypePwd = finder.castView(finder.findRequiredView(source, R.id.tv_type_pwd, "field 'tvTypePwd'"), R.id.tv_type_pwd, "field 'tvTypePwd'");
    target.ivDeviceHead = finder.castView(finder.findRequiredView(source, R.id.iv_device_head, "field 'ivDeviceHead'"), R.id.iv_device_head, "field 'ivDeviceHead'");
    target.tvDevice = finder.castView(finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");
    target.tvOpenType = finder.castView(finder.findRequiredView(source, R.id.tv_open_type, "field 'tvOpenType'"), R.id.tv_open_type, "field 'tvOpenType'");
    view = finder.findRequiredView(source, R.id.rl_type_anniu, "field 'rlTypeAnniu' and method 'onRlTypeAnniuClicked'");
    target.rlTypeAnniu = finder.castView(view, R.id.rl_type_anniu, "field 'rlTypeAnniu'");
    unbinder.rlTypeAnniuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTypeAnniuClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_type_zhiwen, "field 'rlTypeZhiwen' and method 'onRlTypeZhiwenClicked'");
    target.rlTypeZhiwen = finder.castView(view, R.id.rl_type_zhiwen, "field 'rlTypeZhiwen'");
    unbinder.rlTypeZhiwenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTypeZhiwenClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_type_pwd, "field 'rlTypePwd' and method 'onRlTypePwdClicked'");
    target.rlTypePwd = finder.castView(view, R.id.rl_type_pwd, "field 'rlTypePwd'");
    unbinder.rlTypePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTypePwdClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_enter_fingerprint, "field 'tvEnterFingerprint' and method 'onViewClicked'");
    target.tvEnterFingerprint = finder.castView(view, R.id.tv_enter_fingerprint, "field 'tvEnterFingerprint'");
    unbinder.tvEnterFingerprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ftIconLock = finder.castView(finder.findRequiredView(source, R.id.ft_icon_lock, "field 'ftIconLock'"), R.id.ft_icon_lock, "field 'ftIconLock'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.rlTitleBar = finder.castView(finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'"), R.id.rl_title_bar, "field 'rlTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_change_name, "field 'tvChangeName' and method 'onTvChangeNameClicked'");
    target.tvChangeName = finder.castView(view, R.id.tv_change_name, "field 'tvChangeName'");
    unbinder.tvChangeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvChangeNameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_pwd, "field 'tvChangePwd' and method 'onTvChangePwdClicked'");
    target.tvChangePwd = finder.castView(view, R.id.tv_change_pwd, "field 'tvChangePwd'");
    unbinder.tvChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvChangePwdClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_key_pwd, "field 'tvChangeKeyPwd' and method 'onTvChangeKeyPwdClicked'");
    target.tvChangeKeyPwd = finder.castView(view, R.id.tv_change_key_pwd, "field 'tvChangeKeyPwd'");
    unbinder.tvChangeKeyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvChangeKeyPwdClicked();
      }
    });
    target.tvAdminAccount = finder.castView(finder.findRequiredView(source, R.id.tv_admin_account, "field 'tvAdminAccount'"), R.id.tv_admin_account, "field 'tvAdminAccount'");
    target.llAdmin = finder.castView(finder.findRequiredView(source, R.id.ll_admin, "field 'llAdmin'"), R.id.ll_admin, "field 'llAdmin'");
    // These four fields are declared as plain View, so the found view is assigned without a
    // castView step.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine2 = finder.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.viewLine3 = finder.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    target.viewLine5 = finder.findRequiredView(source, R.id.view_line5, "field 'viewLine5'");
    target.tvDeviceVersion = finder.castView(finder.findRequiredView(source, R.id.tv_device_version, "field 'tvDeviceVersion'"), R.id.tv_device_version, "field 'tvDeviceVersion'");
    // This view has a click method but no field on the activity, so it lives only on the unbinder;
    // releaseViews clears its listener but has no field to null.
    view = finder.findRequiredView(source, R.id.tv_enter_card, "method 'enterCard'");
    unbinder.tvEnterCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCard();
      }
    });
    // The caller holds this unbinder; it is the only handle for undoing the listeners attached
    // above.
    return unbinder;
  }

  /**
   * Protected factory so a binder for a subclass can return its own ViewUnbinder subtype with
   * extra views to release.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Records the target and every view that received a click listener, so that unbinding can undo
   * exactly what bind did.
   */
  protected static class ViewUnbinder<T extends LockSettingActivity> implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private T target;

    /**
     * Package-private so the enclosing bind method can fill it directly; each of these view fields
     * is set once during bind.
     */
    View tvUserView;

    View rlTypeAnniuView;

    View rlTypeZhiwenView;

    View rlTypePwdView;

    View tvEnterFingerprintView;

    View tvChangeNameView;

    View tvChangePwdView;

    View tvChangeKeyPwdView;

    View tvEnterCardView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Releases in the same order bind assigned: for each click-bound view the listener is cleared
     * through the stored view, then the activity field is nulled. Every stored view must have been
     * set by bind, or the setOnClickListener calls here would throw.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvDeviceName = null;
      target.tvDeviceMac = null;
      target.bgTypeAnniu = null;
      target.tvTypeAnniu = null;
      target.bgTypeZhiwen = null;
      target.tvTypeZhiwen = null;
      target.bgTypePwd = null;
      target.tvTypePwd = null;
      target.ivDeviceHead = null;
      target.tvDevice = null;
      target.tvOpenType = null;
      rlTypeAnniuView.setOnClickListener(null);
      target.rlTypeAnniu = null;
      rlTypeZhiwenView.setOnClickListener(null);
      target.rlTypeZhiwen = null;
      rlTypePwdView.setOnClickListener(null);
      target.rlTypePwd = null;
      tvEnterFingerprintView.setOnClickListener(null);
      target.tvEnterFingerprint = null;
      target.ftIconLock = null;
      target.tvMore = null;
      target.rlTitleBar = null;
      tvChangeNameView.setOnClickListener(null);
      target.tvChangeName = null;
      tvChangePwdView.setOnClickListener(null);
      target.tvChangePwd = null;
      tvChangeKeyPwdView.setOnClickListener(null);
      target.tvChangeKeyPwd = null;
      target.tvAdminAccount = null;
      target.llAdmin = null;
      target.viewLine = null;
      target.viewLine2 = null;
      target.viewLine3 = null;
      target.viewLine5 = null;
      target.tvDeviceVersion = null;
      // Only the listener is cleared here, matching bind, which set no activity field for this
      // view.
      tvEnterCardView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: after the first call target is null, so this throws
      // instead of touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Dropping the reference marks the bindings as cleared and lets the activity be collected
      // even if this unbinder is kept.
      this.target = null;
    }
  }
}
