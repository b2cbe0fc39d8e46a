/*
 * Pairs confirmation popup data with a User. The constructor takes no arguments, so both fields
 * start null and are filled only through their setters; a receiver may get either one still null.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.fragment.confirmpopup.ConfirmPopupFragment;
import com.solrovex.excluslive.model.User;

public class ConfirmEvent {
  ConfirmPopupFragment.ConfirmationData confirmationData;
  User user;

  public ConfirmEvent() {
  }

  public void setConfirmationData(ConfirmPopupFragment.ConfirmationData confirmationData) {
    this.confirmationData = confirmationData;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public User getUser() {
    return user;
  }

  public ConfirmPopupFragment.ConfirmationData getConfirmationData() {
    return confirmationData;
  }
}
