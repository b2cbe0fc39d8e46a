/*
 * Contract letting the scanner presenter show a found user as a popup.
 */
package com.solrovex.excluslive.fragment.qrcodescanner;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface QRCodeScannerView extends MvpView {
	void showUserPopup(User user);
}
