/*
 * Connects a SettingActivity to its inflated layout. bind looks up each required view by id in
 * source, assigns the back view, the title, the more view and five buttons to the activity's
 * fields, and attaches debounced click listeners that call the activity's matching handlers. Each
 * view given a listener is also recorded in the returned unbinder. Its one allowed unbind removes
 * those listeners and clears the fields.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;
import com.renvetix.app.utils.FontTextView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups so each listener view is stored on the unbinder as soon as it is
    // wired.
    SettingViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field and method and appears in ButterKnife's error if this
    // id is missing.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // The debouncing listener drops a rapid repeat tap, so the handler runs once per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    // Title and more views receive fields only; with no listener there is nothing for unbind to
    // detach.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    // A single lookup fills both the btUpdate field and the listener, and the view is kept for
    // unbinding.
    view = finder.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'setBtUpdate'");
    target.btUpdate = finder.castView(view, R.id.bt_update, "field 'btUpdate'");
    unbinder.updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_about, "field 'btAbout' and method 'setBtAbout'");
    target.btAbout = finder.castView(view, R.id.bt_about, "field 'btAbout'");
    unbinder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtAbout();
      }
    });
    // The logout button binds to the field named btLogout; this description string names that field.
    view = finder.findRequiredView(source, R.id.bt_logout, "field 'btLogout' and method 'logout'");
    target.btLogout = finder.castView(view, R.id.bt_logout, "field 'btLogout'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_change_theme, "field 'btChangeTheme' and method 'setBtChangeTheme'");
    target.btChangeTheme = finder.castView(view, R.id.bt_change_theme, "field 'btChangeTheme'");
    unbinder.changeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtChangeTheme();
      }
    });
    // The help button's handler is onViewClicked, so the description string names that method, not
    // a setBt name.
    view = finder.findRequiredView(source, R.id.bt_help, "field 'btHelp' and method 'onViewClicked'");
    target.btHelp = finder.castView(view, R.id.bt_help, "field 'btHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Returned to the caller, which is responsible for calling unbind once.
    return unbinder;
  }

  protected SettingViewUnbinder<T> createUnbinder(T target) {
    return new SettingViewUnbinder<>(target);
  }

  /**
   * Tracks the target and the six views that carry listeners; a null target marks the bindings as
   * already released.
   */
  protected static class SettingViewUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View updateView;

    View aboutView;

    View logoutView;

    View changeThemeView;

    View helpView;

    View tvUserView;

    protected SettingViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind finds target null and throws, so fields are never cleared twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Needs all six recorded views to be non-null, which a completed bind guarantees; each
     * listener is removed before its field is nulled.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      updateView.setOnClickListener(null);
      target.btUpdate = null;
      aboutView.setOnClickListener(null);
      target.btAbout = null;
      logoutView.setOnClickListener(null);
      target.btLogout = null;
      changeThemeView.setOnClickListener(null);
      target.btChangeTheme = null;
      helpView.setOnClickListener(null);
      target.btHelp = null;
    }
  }
}
