/*
 * Assigns each distinct object a stable int in first-seen order. For example, indexOf("a") gives
 * 0, "b" gives 1, and "a" again gives 0.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import java.util.HashMap;

public class ObjectIndexer {
    private HashMap<Object, Integer> indexMap;

    public int indexOf(Object item) {
        if (indexMap == null) {
            indexMap = new HashMap<>();
        }
        if (!indexMap.containsKey(item)) {
            indexMap.put(item, indexMap.size());
        }
        return indexMap.get(item);
    }
}
