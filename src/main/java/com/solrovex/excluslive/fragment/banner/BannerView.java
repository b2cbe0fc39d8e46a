/*
 * View contract for banner screens that adds nothing to BaseView<Banner>.
 */
package com.solrovex.excluslive.fragment.banner;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Banner;

public interface BannerView extends BaseView<Banner> {
}
