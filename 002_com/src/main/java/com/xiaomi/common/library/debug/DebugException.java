/*
 * Checked exception that can be created with or without a detail message.
 */
package com.xiaomi.common.library.debug;

public class DebugException extends Exception {

  public DebugException() {
    super();
  }

  public DebugException(String detailMessage) {
    super(detailMessage);
  }

}
