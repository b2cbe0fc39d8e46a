/*
 * Carries a User set at construction; setUser lets any holder of the event replace it afterwards.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.User;

public class UpdateUserInfoEvent {
  private User user;

  public UpdateUserInfoEvent(User user) {
    this.user = user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public User getUser() {
    return user;
  }
}
