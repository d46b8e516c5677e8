/*
 * Delivers a list of items in one of two ways: bare, or together with two tag strings.
 */
package com.galdeza.shockwave.e.a;

import java.util.List;

/**
 * Related items of a VOD program, plain or with the program-set and play-length tags.
 */
public interface VodDetailCallback<T> {
    void onListLoaded(List<T> list);

    void onTaggedListLoaded(List<T> list, String programsetTag, String playlenTag);
}
