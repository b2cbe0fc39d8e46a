/*
 * Connects TokensPopupFragment's fields to views in its layout and wires the pay and cancel
 * buttons to its handler methods through debounced click listeners. The constructor does all
 * lookups and listener setup. unbind reverses it by clearing the fields and listeners and dropping
 * the target reference, and it may run only once.
 */
package com.solrovex.excluslive.fragment.tokenspopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class TokensPopupFragment_ViewBinding implements Unbinder {
  private TokensPopupFragment target;

  private View buttonPayView;

  private View cancelView;

  @UiThread
  public TokensPopupFragment_ViewBinding(final TokensPopupFragment target, View source) {
    this.target = target;

    // Required lookups fail immediately if the id is missing from the layout or the view has the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewTokenNeed = Utils.findRequiredViewAsType(source, R.id.text_token_need, "field 'textViewTokenNeed'", TextView.class);
    View view;
    // The pay button is looked up once and serves both as the buttonPay field and as the click
    // target. It is also kept in buttonPayView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'buttonPay' and method 'onButtonPayClicked'");
    target.buttonPay = Utils.castView(view, R.id.btn_pay, "field 'buttonPay'", Button.class);
    buttonPayView = view;
    // A debouncing listener ignores a second click that follows immediately, so one tap triggers
    // one purchase call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonPayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onButtonCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TokensPopupFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewTokenNeed = null;
    target.buttonPay = null;

    // Listeners are removed so the button views no longer reference the fragment.
    buttonPayView.setOnClickListener(null);
    buttonPayView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
