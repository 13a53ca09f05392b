/*
 * Abstract base for fragment pager adapters. It records each fragment passed to registerFragment
 * in a list of weak references, so the list alone does not keep those fragments alive.
 */
package com.elsanor.rr.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter extends  FragmentPagerAdapter {
    private List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    protected BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected void registerFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        boolean registered = false;
        // The match uses identity (==), so a distinct but equal fragment is still added. A
        // reference whose fragment has been collected returns null and never matches.
        for (WeakReference<Fragment> ref : fragmentRefs) {
            if (ref.get() == fragment) {
                registered = true;
                break;
            }
        }
        if (!registered) {
            fragmentRefs.add(new WeakReference<>(fragment));
        }
    }
}
