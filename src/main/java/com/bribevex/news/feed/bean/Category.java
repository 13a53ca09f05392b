/*
 * Holds a channel's id and name. equals and hashCode both use id and name, so instances built by
 * separate loads still match in sets and maps.
 */
package com.bribevex.news.feed.bean;

import android.text.TextUtils;

/**
 * A news channel. Equal when id and name are equal.
 */
public class Category {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id && TextUtils.equals(((Category) o).name, name);
    }

    @Override
    public int hashCode() {
        // Mixes id and name the same way equals compares them. For id 2 with a null name, the hash
        // is 62.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
