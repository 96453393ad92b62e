/*
 * Connects LogActivity's views through ButterKnife. bind finds each required view by id and casts
 * it into the target's field. It hooks tv_user to setTvUser and the three log buttons to
 * setBtLockLog, setBtShareLog and setBtAlertLog. Title and more views are bound as fields only.
 * The returned Binding keeps the four clickable views so unbind can detach their listeners and
 * null every bound field.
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

public class LogActivity$$ViewBinder<T extends LogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The Binding must exist before the lookups, because each clickable view is stored in it as it
    // is found.
    Binding<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method, so the error raised for a missing
    // id identifies both.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // Each debouncing listener suppresses rapid repeat taps on its own view, so one tap starts one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    // tv_more has no click handler in this activity, so it is cast straight into the field and not
    // stored in the Binding.
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.bt_lock_log, "field 'btLockLog' and method 'setBtLockLog'");
    target.btLockLog = finder.castView(view, R.id.bt_lock_log, "field 'btLockLog'");
    unbinder.btLockLogView = view;
    // A tap forwards to setBtLockLog, which opens the lock-log screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtLockLog();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_share_log, "field 'btShareLog' and method 'setBtShareLog'");
    target.btShareLog = finder.castView(view, R.id.bt_share_log, "field 'btShareLog'");
    unbinder.btShareLogView = view;
    // A tap forwards to setBtShareLog, which opens the share-log screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtShareLog();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_alert_log, "field 'btAlertLog' and method 'setBtAlertLog'");
    target.btAlertLog = finder.castView(view, R.id.bt_alert_log, "field 'btAlertLog'");
    unbinder.btAlertLogView = view;
    // Bound even when the activity hides this button; the listener is attached regardless of
    // visibility.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtAlertLog();
      }
    });
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends LogActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View btLockLogView;

    View btShareLogView;

    View btAlertLogView;

    protected Binding(T target) {
      this.target = target;
    }

    /**
     * Only views stored in the Binding have listeners to clear; the title and more views are
     * nulled through the target alone.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      btLockLogView.setOnClickListener(null);
      target.btLockLog = null;
      btShareLogView.setOnClickListener(null);
      target.btShareLog = null;
      btAlertLogView.setOnClickListener(null);
      target.btAlertLog = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A repeated unbind throws, because the first call already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Clearing the target marks this Binding as used up.
      this.target = null;
    }
  }
}
