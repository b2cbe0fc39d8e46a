/*
 * Event object carrying the Throwable of a failed media deletion.
 */
package com.solrovex.excluslive.event;

public class DeleteMediaErrorEvent {
  private Throwable error;

  public DeleteMediaErrorEvent(Throwable error) {
    this.error = error;
  }
}
