/*
 * Declares no members; implementing it only tags a type.
 */
package com.elsanor.rr.main.marker;

public interface PageMarker {
}
