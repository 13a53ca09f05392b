/*
 * Plain int constants that binding code passes when it sets a variable or reports a changed
 * property.
 */
package com.elsanor.rr;

/**
 * Ids of the data-binding variables and bindable properties; 0 stands for every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int mediaInfo = 2;
    public static final int pictureInfo = 3;
    public static final int scanProgress = 4;
    public static final int viewModel = 11;
}
