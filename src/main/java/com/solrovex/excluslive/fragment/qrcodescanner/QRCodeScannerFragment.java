/*
 * Starts a ZXing scan as soon as its view exists and reads the scanned text as a user id. It asks
 * the presenter for that user and shows the result as a user popup.
 * IntentIntegrator.forSupportFragment routes the scan result back to this fragment's
 * onActivityResult, which is where the chain continues.
 */
package com.solrovex.excluslive.fragment.qrcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.FragmentNavigationManager;

public class QRCodeScannerFragment extends AppFragment<QRCodeScannerView, QRCodeScannerPresenter> implements QRCodeScannerView {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Scanning begins on every view creation, so recreating the view starts a new scan.
		IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
		integrator.initiateScan();
	}

	public void displayError(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public QRCodeScannerPresenter createPresenter() {
		return new QRCodeScannerPresenter(EventBusFactory.getInstance().getPresenterBus());
	}

	@Override
	protected void setupTopToolbar() {
		super.setupTopToolbar();
		inflatTopToolbar(R.layout.header_common);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.fragment_title_settings);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseActivityResult returns null for request codes that are not the scanner's, and those
		// results go to super.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null) {
			// contents are null when the scan was cancelled
			if (result.getContents() != null) {
				// Scanned text must be a decimal user id. Any other text makes Long.valueOf throw
				// NumberFormatException, and such a scan is ignored.
				Long userId;
				try {
					// For example "12345" gives 12345, which is passed to getUser, while "12a" is
					// ignored.
					userId = Long.valueOf(result.getContents());
				} catch (NumberFormatException e) {
					return;
				}
				this.presenter.getUser(userId);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void showUserPopup(User user) {
		FragmentNavigationManager.showUserPopup(getFragmentManager(),user);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_qrcode_scanner;
	}

}
