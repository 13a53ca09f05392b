package com.elsanor.rr.networkmonitor;

import com.elsanor.rr.util.ResultHost;

/**
 * Has no members of its own; implementers take on ResultHost's contract.
 */
public interface NetworkMonitorView extends ResultHost {
}
