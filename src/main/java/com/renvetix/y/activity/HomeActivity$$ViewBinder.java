/*
 * Connects HomeActivity's annotated view fields and click handlers to the inflated layout, and
 * later disconnects them. bind looks up each required view by id from the source, casts it into
 * the matching target field, and gives the three clickable views a debounced listener that calls
 * the target's handler method. Those three views are stored on an InnerUnbinder, whose unbind
 * clears their listeners and nulls every bound field; calling unbind a second time throws.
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

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is bound,
    // which lets unbind reach those views after the target's fields are nulled.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    unbinder.viewTvUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvMore();
      }
    });
    target.ryView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'ryView'"), R.id.ry_view, "field 'ryView'");
    view = finder.findRequiredView(source, R.id.tv_not_font, "field 'tvNotFont' and method 'setTvNotFont'");
    target.tvNotFont = finder.castView(view, R.id.tv_not_font, "field 'tvNotFont'");
    unbinder.viewTvNotFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvNotFont();
      }
    });
    return unbinder;
  }

  /**
   * Being protected, this lets a subclass binder return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    private T target;

    View viewTvMore;

    View viewTvNotFont;

    View viewTvUser;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are detached through the views saved during bind, so clearing them does not depend
     * on the target's fields, which are nulled in the same pass.
     */
    protected void unbind(T target) {
      viewTvUser.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      viewTvMore.setOnClickListener(null);
      target.tvMore = null;
      target.ryView = null;
      viewTvNotFont.setOnClickListener(null);
      target.tvNotFont = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeated call
      // fails here instead of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
  }
}
