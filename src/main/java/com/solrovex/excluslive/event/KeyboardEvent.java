/*
 * Reports whether the keyboard is open, together with a height value. Both are set at construction
 * and have no setters.
 */
package com.solrovex.excluslive.event;

public class KeyboardEvent {
  private boolean isKeyboardOpened;
  private int keyboardHeight;

  public KeyboardEvent(boolean isKeyboardOpened, int keyboardHeight) {
    this.isKeyboardOpened = isKeyboardOpened;
    this.keyboardHeight = keyboardHeight;
  }

  public boolean isKeyboardOpened() {
    return isKeyboardOpened;
  }

  public int getKeyboardHeight() {
    return keyboardHeight;
  }
}
