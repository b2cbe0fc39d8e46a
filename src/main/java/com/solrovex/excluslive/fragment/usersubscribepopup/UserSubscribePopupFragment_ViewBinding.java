/*
 * Connects a UserSubscribePopupFragment to its inflated layout. The constructor looks up three
 * views by id into the fragment's fields, and attaches listeners to the cancel and subscribe
 * buttons that call onCancel and onSubscribe. unbind undoes this by nulling the fragment's view
 * fields and removing both listeners. It may run only once per binding.
 */
package com.solrovex.excluslive.fragment.usersubscribepopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSubscribePopupFragment_ViewBinding implements Unbinder {
  private UserSubscribePopupFragment target;

  private View btnCancel;

  private View btnSubscribe;

  @UiThread
  public UserSubscribePopupFragment_ViewBinding(final UserSubscribePopupFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.imageBackgroundView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackgroundView'", ImageView.class);
    target.imageAvatarView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatarView'", CircleImageView.class);
    target.textDescriptionView = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescriptionView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    // The button views are kept so that unbind can detach their listeners later.
    btnCancel = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap does not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "method 'onSubscribe'");
    btnSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSubscribePopupFragment target = this.target;
    // The target field doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBackgroundView = null;
    target.imageAvatarView = null;
    target.textDescriptionView = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
    btnSubscribe.setOnClickListener(null);
    btnSubscribe = null;
  }
}
