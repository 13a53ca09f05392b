package com.elsanor.rr.networkmonitor;

import com.elsanor.rr.util.ImageLoader;

/**
 * Has no members of its own; implementers take on ImageLoader's contract.
 */
public interface NetworkMonitorView extends ImageLoader {
}
