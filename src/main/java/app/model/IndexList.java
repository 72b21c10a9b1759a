/*
 * Supplies one static list of the indexes 0 to 3, built once at class load.
 */
package app.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class IndexList {
    private static final List<Integer> indexes = CollectionsKt.listOf(new Integer[]{0, 1, 2, 3});

    public static final List<Integer> getIndexes() {
        return indexes;
    }
}
