/*
 * Declares int constants for a three-state check: none, partial, full.
 */
package com.elsanor.rr.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CheckState {
  int UNCHECKED = 0;
  int PARTIAL_CHECKED = 1;
  int CHECKED = 2;
}
