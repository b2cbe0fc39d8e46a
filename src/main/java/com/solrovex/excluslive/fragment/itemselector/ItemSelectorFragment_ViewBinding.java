/*
 * Binds ItemSelectorFragment's fields to views in the inflated layout and routes clicks on the
 * three buttons to the fragment's handler methods; unbind reverses both steps. Each lookup needs
 * the view present with the expected type, otherwise it throws with a message naming the field.
 * The three view fields keep the clickable views so unbind can detach their listeners after the
 * fragment's own fields are cleared.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class ItemSelectorFragment_ViewBinding implements Unbinder {
  private ItemSelectorFragment target;

  /**
   * Previous-quantity button, kept for detaching its listener in unbind.
   */
  private View view2131230792;

  /**
   * Next-quantity button, kept for detaching its listener in unbind.
   */
  private View view2131230787;

  /**
   * Send button, kept for detaching its listener in unbind.
   */
  private View view2131230796;

  @UiThread
  public ItemSelectorFragment_ViewBinding(final ItemSelectorFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.userBalanceTextView = Utils.findRequiredViewAsType(source, R.id.text_user_balance, "field 'userBalanceTextView'", TextView.class);
    target.quantityViewPager = Utils.findRequiredViewAsType(source, R.id.quantity_view_pager, "field 'quantityViewPager'", ViewPager.class);
    View view;
    // Looked up once as a plain View and then cast, so the same reference serves both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_prev_quantity, "field 'previousButton' and method 'onPrevQuantityClicked'");
    target.previousButton = Utils.castView(view, R.id.btn_prev_quantity, "field 'previousButton'", ImageButton.class);
    view2131230792 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevQuantityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_quantity, "field 'nextButton' and method 'onNextQuantityClicked'");
    target.nextButton = Utils.castView(view, R.id.btn_next_quantity, "field 'nextButton'", ImageButton.class);
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextQuantityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = Utils.castView(view, R.id.btn_send, "field 'sendButton'", ImageButton.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSelectorFragment target = this.target;
    // A second unbind throws, because target is set to null right after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.userBalanceTextView = null;
    target.quantityViewPager = null;
    target.previousButton = null;
    target.nextButton = null;
    target.sendButton = null;

    // Listeners are removed so the views no longer hold callbacks into the fragment.
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
