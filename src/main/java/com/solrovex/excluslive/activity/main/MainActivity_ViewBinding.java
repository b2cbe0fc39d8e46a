/*
 * Binds MainActivity's drawer, live-stream layout and two toolbars into its fields and routes
 * clicks on the close button to onCloseStreamButtonClicked. unbind clears the same fields and
 * removes the click listener, and it may run only once per binding.
 */
package com.solrovex.excluslive.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.draggable.DragLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131230774;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text goes into the error raised when the id is missing or the view is not of the
    // given class.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.liveStreamView = Utils.findRequiredViewAsType(source, R.id.layout_livestream, "field 'liveStreamView'", DragLayout.class);
    target.mToolbarTop = Utils.findRequiredViewAsType(source, R.id.toolbar_top, "field 'mToolbarTop'", FrameLayout.class);
    target.mToolbarBottom = Utils.findRequiredViewAsType(source, R.id.toolbar_bottom, "field 'mToolbarBottom'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseStreamButtonClicked'");
    // The button is kept so unbind can detach its listener later.
    view2131230774 = view;
    // The debouncing listener ignores a second click that arrives in quick succession, so one tap
    // closes the stream once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseStreamButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.liveStreamView = null;
    target.mToolbarTop = null;
    target.mToolbarBottom = null;

    // The anonymous listener holds the activity, so removing it stops the button from keeping the
    // activity reachable.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
  }
}
