/*
 * Callbacks the host activity implements so the progress screen can be started and finished.
 */
package com.elsanor.rr.clipboard;

import com.elsanor.rr.util.ResultHost;

import java.util.ArrayList;

public interface ClipboardCallback extends ResultHost {

    void showProgressFragment(ArrayList<Integer> selectedIdList);

    void onProgressFinished();
}
