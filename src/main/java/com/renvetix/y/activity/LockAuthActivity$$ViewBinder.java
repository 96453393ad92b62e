/*
 * Connects LockAuthActivity's views and click handlers through ButterKnife. bind looks up each
 * required view by id in the source and casts it into the matching field on the target. It also
 * hooks the back view (tv_user) to setTvUser and the more view (tv_more) to setTvMore. The
 * returned Binding keeps those two clickable views so that unbind can detach their listeners and
 * null every bound field. unbind works once; a second call throws.
 */
package com.renvetix.y.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;
import com.renvetix.app.utils.FontTextView;

public class LockAuthActivity$$ViewBinder<T extends LockAuthActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The Binding is created through an overridable hook before any lookup, so that it can record
    // the clickable views as they are found.
    Binding<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method, so the error that a missing id raises
    // says which member needed it.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.tvUserView = view;
    // A debouncing listener suppresses rapid repeat taps, so a double tap calls setTvUser once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    // Views with no click handler are found and cast in one step, and the Binding does not keep a
    // reference to them.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
    target.ryView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'ryView'"), R.id.ry_view, "field 'ryView'");
    target.tvNoTips = finder.castView(finder.findRequiredView(source, R.id.tv_no_tips, "field 'tvNoTips'"), R.id.tv_no_tips, "field 'tvNoTips'");
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends LockAuthActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View tvMoreView;

    protected Binding(T target) {
      this.target = target;
    }

    /**
     * Listeners are cleared on the stored views, and the target's fields are nulled, so the views
     * no longer call back into the activity.
     */
    protected void releaseViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      tvMoreView.setOnClickListener(null);
      target.tvMore = null;
      target.ryView = null;
      target.tvNoTips = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a repeated call fails at once instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Clearing the target marks this Binding as spent.
      this.target = null;
    }
  }
}
