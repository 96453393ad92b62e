/*
 * Connects FriendListActivity's annotated fields and click handlers to the inflated layout, and
 * later undoes that connection. bind finds five required views by id and casts each into its
 * target field. It attaches click listeners to three of them, which forward to setTvUser,
 * setTvMore and onViewClicked. Those three views are kept in the returned ViewUnbinder, whose
 * unbind nulls the fields, detaches the listeners, and may run only once.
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

public class FriendListActivity$$ViewBinder<T extends FriendListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only appears in the error raised when the id is missing or the view
    // has another type. The one local view is reused for each clickable view in turn.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'setTvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    // Kept so clearFields can still reach this view to drop its listener after the target's field
    // has been nulled.
    unbinder.userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUser();
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
    target.ryView = finder.castView(finder.findRequiredView(source, R.id.ry_view, "field 'ryView'"), R.id.ry_view, "field 'ryView'");
    view = finder.findRequiredView(source, R.id.tv_no_friend, "field 'tvNoFriend' and method 'onViewClicked'");
    target.tvNoFriend = finder.castView(view, R.id.tv_no_friend, "field 'tvNoFriend'");
    unbinder.noFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder(target);
  }

  protected static class ViewUnbinder<T extends FriendListActivity> implements Unbinder {
    private T target;

    View userView;

    View moreView;

    View noFriendView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are removed through the views stored here rather than through the target's fields,
     * because those fields are set to null in this same pass.
     */
    protected void clearFields(T target) {
      userView.setOnClickListener(null);
      target.tvUser = null;
      target.titleBarText = null;
      moreView.setOnClickListener(null);
      target.tvMore = null;
      target.ryView = null;
      noFriendView.setOnClickListener(null);
      target.tvNoFriend = null;
    }

    @Override
    public final void unbind() {
      // target is nulled below after the first clearFields, so a second call throws instead of
      // clearing twice; the null also releases the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
