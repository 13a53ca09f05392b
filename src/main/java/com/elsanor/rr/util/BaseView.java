package com.elsanor.rr.util;

/**
 * Marks the interfaces a screen offers its pages.
 */
public interface BaseView {
}
