/*
 * Binds NumberActivity's six views and wires tvUser and btSendRequest to setTvUser and
 * setBtSendRequest through debounced click listeners. It returns an unbinder that detaches those
 * two listeners and nulls every field; like the login binder, it can be unbound only once.
 */
package com.renvetix.y.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.app.utils.FontTextView;
import com.renvetix.via.R;

public class NumberActivity$$ViewBinder<T extends NumberActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    NumberActivityUnbinder<T> unbinder = this.createUnbinder(target);
    View view;
    // tvUser is both a field and a click target, so its raw View is also kept in the unbinder for
    // reset.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.etNumber = finder.castView(finder.findRequiredView(source, R.id.et_number, "field 'etNumber'"), R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.bt_send_request, "field 'btSendRequest' and method 'setBtSendRequest'");
    target.btSendRequest = finder.castView(view, R.id.bt_send_request, "field 'btSendRequest'");
    unbinder.sendRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtSendRequest();
      }
    });
    // viewLine is a plain View, so no cast is needed.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    return unbinder;
  }

  /**
   * A subclass binder can override this factory to return its own unbinder subclass.
   */
  protected NumberActivityUnbinder<T> createUnbinder(T target) {
    return new NumberActivityUnbinder<T>(target);
  }

  protected static class NumberActivityUnbinder<T extends NumberActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View sendRequestView;

    protected NumberActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Needs a completed bind, because both stored views must be set before their listeners are
     * removed.
     */
    protected void reset(final T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      target.tvMore = null;
      target.etNumber = null;
      sendRequestView.setOnClickListener(null);
      target.btSendRequest = null;
      target.viewLine = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after reset, so a second unbind throws instead of repeating the reset.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      reset(this.target);
      this.target = null;
    }
  }
}
