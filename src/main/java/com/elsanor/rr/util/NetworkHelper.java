/*
 * Holds two empty, source-retained marker annotations, NetworkState and NetworkCategory, with no
 * members.
 */
package com.elsanor.rr.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkHelper {
  @Retention(RetentionPolicy.SOURCE)
  public @interface NetworkState {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface NetworkCategory {
  }
}
