/*
 * Connects the footer fragment to its inflated layout: the constructor looks up the three fields
 * and the three clickable views, and wires each click to the matching fragment handler through
 * Butter Knife's debouncing listener. The constructor must run before the fragment touches its
 * views. unbind reverses every step and may be called only once per binding.
 */
package com.solrovex.excluslive.fragment.main.footer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class HomeFooterFragment_ViewBinding implements Unbinder {
  private HomeFooterFragment target;

  /**
   * These views are kept so that unbind can remove their click listeners.
   */
  private View viewNewsFeed;
  private View viewExplore;
  private View viewStartStream;

  @UiThread
  public HomeFooterFragment_ViewBinding(final HomeFooterFragment target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description if the layout lacks the id or the
    // view has the wrong type.
    target.homeImageView = Utils.findRequiredViewAsType(source, R.id.image_home, "field 'homeImageView'", ImageView.class);
    target.exploreImageView = Utils.findRequiredViewAsType(source, R.id.image_explore, "field 'exploreImageView'", ImageView.class);
    target.notificationTextView = Utils.findRequiredViewAsType(source, R.id.text_home_notification, "field 'notificationTextView'", TextView.class);
    viewNewsFeed = Utils.findRequiredView(source, R.id.view_news_feed, "method 'onHomeClicked'");
    viewNewsFeed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
    viewExplore = Utils.findRequiredView(source, R.id.view_explore, "method 'onExploreClicked'");
    viewExplore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExploreClicked();
      }
    });
    viewStartStream = Utils.findRequiredView(source, R.id.btn_start_stream, "method 'onStartStreamClicked'");
    viewStartStream.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartStreamClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFooterFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the fragment's view references null again, which is the state
    // setHomeSelected checks before it touches the icons.
    target.homeImageView = null;
    target.exploreImageView = null;
    target.notificationTextView = null;

    // The anonymous listeners hold the fragment, so they are detached to drop that reference along
    // with the views.
    viewNewsFeed.setOnClickListener(null);
    viewNewsFeed = null;
    viewExplore.setOnClickListener(null);
    viewExplore = null;
    viewStartStream.setOnClickListener(null);
    viewStartStream = null;
  }
}
