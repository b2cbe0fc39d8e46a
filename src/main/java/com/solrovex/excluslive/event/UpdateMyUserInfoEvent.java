/*
 * Holds no user data, so its type alone is the signal to a receiver.
 */
package com.solrovex.excluslive.event;

public class UpdateMyUserInfoEvent {

  public UpdateMyUserInfoEvent() {
  }
}
