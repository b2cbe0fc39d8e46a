/*
 * View contract for the token history screen; it adds nothing to BaseView.
 */
package com.solrovex.excluslive.fragment.tokenshistory;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.UserTokenHistory;

public interface TokensHistoryView extends BaseView<UserTokenHistory> {

}
