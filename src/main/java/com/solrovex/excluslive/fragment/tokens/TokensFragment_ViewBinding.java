/*
 * Finds the fragment's balance TextView in the source view and assigns it. unbind sets the field
 * back to null. A second unbind throws IllegalStateException, because the first one has already
 * cleared the target.
 */
package com.solrovex.excluslive.fragment.tokens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class TokensFragment_ViewBinding implements Unbinder {
	private TokensFragment target;

	@UiThread
	public TokensFragment_ViewBinding(TokensFragment target, View source) {
		this.target = target;

		target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.text_current_balance, "field 'balanceTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TokensFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.balanceTextView = null;
	}
}
