/*
 * Serializable record of one clipboard text with an id, creation time and selection flag. Equality
 * and hash code depend only on the text, so two entries with the same text match whatever their
 * id, time or selection.
 */
package com.elsanor.rr.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ClipboardContent implements Serializable {
    private int id;
    private String text;
    private long createdTimestamp;
    private boolean selected;

    public ClipboardContent() {

    }

    public ClipboardContent(String text) {
        this.text = text;
        // Only this constructor stamps the creation time; the no-argument one leaves it at 0 until
        // setCreatedTimestamp is called.
        this.createdTimestamp = System.currentTimeMillis();
        this.selected = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        // Never returns null, although equals and hashCode read the raw field.
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        // An entry whose text is null or empty equals only itself, so two such entries never match
        // each other.
        return obj == this || obj instanceof ClipboardContent && !TextUtils.isEmpty(text) && text.equals(((ClipboardContent) obj)
                .text);
    }

    @Override
    public final int hashCode() {
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public String toString() {
        return "ClipboardContentBean{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", createdTimestamp=" + createdTimestamp +
                ", selected=" + selected +
                '}';
    }
}
