/*
 * Connects FriendAuthListActivity's annotated view fields and click handlers to the views of an
 * inflated layout, and returns an object that can later undo that connection. bind looks up each
 * required view by id, casts it into the matching target field and, for the back and more views,
 * also attaches a debounced listener that calls the activity's handler. The returned unbinder
 * clears those listeners and nulls every field. It may be used only once, after bind.
 */
package com.renvetix.y.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.renvetix.via.R;

public class FriendAuthListActivity$$ViewBinder<T extends FriendAuthListActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    AuthListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // The view is kept on the unbinder so that unbindViews can remove its listener without reading
    // the target's field.
    unbinder.tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    // The same local view variable is reused here, so the back view must already have been stored
    // on the unbinder.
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

  protected AuthListUnbinder<T> createUnbinder(T target) {
    return new AuthListUnbinder<>(target);
  }

  protected static class AuthListUnbinder<T extends FriendAuthListActivity> implements Unbinder {
    private T target;

    View tvUserView;

    View tvMoreView;

    protected AuthListUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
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
      // target is nulled at the end of the first call, so a second unbind call fails here instead
      // of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
