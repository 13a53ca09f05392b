package com.elsanor.rr.clipboard;

import com.elsanor.rr.util.ImageLoader;

import java.util.ArrayList;

/**
 * The host activity implements this. Fragments cast their context to it in onAttach.
 */
public interface ClipboardCallback extends ImageLoader {

    void showProgressFragment(ArrayList<Integer> selectedIdList);

    void onProgressFinished();
}
