/*
 * Hosts the gallery and camera pickers in a tabbed ViewPager and forwards each picked image path
 * to its own listener, naming itself as the source. onViewCreated links the TabLayout to the
 * pager, installs the adapter, then gives each tab the adapter's icon for its index. When the
 * camera page is selected and the CAMERA permission is not granted, the camera page is asked to
 * request it. The fragment is its own adapter listener, so selections from the child pages pass
 * through onMediaSelected.
 */
package com.solrovex.excluslive.fragment.uploadmedia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.util.ViewUtils;

public class UploadMediaFragment extends AppFragment<UploadMediaView, UploadMediaPresenter> implements OnMediaSelectedListener, UploadMediaView {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    UploadMediaAdapter uploadMediaAdapter;

    private OnMediaSelectedListener onMediaSelectedListener;

    public void setOnMediaSelectedListener(OnMediaSelectedListener onMediaSelectedListener) {
        this.onMediaSelectedListener = onMediaSelectedListener;
    }

    @Override
    public UploadMediaPresenter createPresenter() {
        return new UploadMediaPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Linked before the adapter is set; the TabLayout builds one tab per page when the adapter
        // arrives, which the icon loop relies on.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Child pages are managed by the child fragment manager and report selections back to this
        // fragment.
        uploadMediaAdapter = new UploadMediaAdapter(getContext(), getChildFragmentManager(), this, getFragmentTag());
        viewPager.setAdapter(uploadMediaAdapter);
        ViewUtils.initTabLayout(tabLayout);
        // The tab count equals the adapter's count of 1 or 2, so every getIconId call stays within
        // its two icons.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(uploadMediaAdapter.getIconId(i));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the camera page, which exists only when a camera is available; the
                // permission request itself is left to that page.
                if (position == 1 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    uploadMediaAdapter.getUploadMediaCameraFragment().requestCameraPermission();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onMediaSelected(UploadMediaFragment uploadMediaFragment, String imagePath) {
        if (onMediaSelectedListener != null) {
            onMediaSelectedListener.onMediaSelected(this, imagePath);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upload_media;
    }
}
