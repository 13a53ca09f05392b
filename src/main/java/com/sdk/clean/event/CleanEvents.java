/*
 * The listener a junk clean reports through: once per cleaned category, then once at the end.
 */
package com.sdk.clean.event;

import com.sdk.clean.model.CleanCategory;

/**
 * Callbacks of a junk clean.
 */
public class CleanEvents {

    public interface CleanListener {
        /** A category whose checked items were deleted. */
        void onItem(CleanCategory category);

        void onComplete();
    }
}
