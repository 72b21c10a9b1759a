/*
 * Sorts addresses by ascending priority with compareValues, which puts a null priority before any
 * number; both arguments must be Address instances.
 */
package app.ui.locations;

import ir.zenvedor.havashenasisdk.models.Address;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders addresses by their stored priority values.
 */
public final class AddressComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((Address) a).getPriority(), ((Address) b).getPriority());
    }
}
