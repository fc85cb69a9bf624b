/*
 * Sorts a list of binders in place, first by role through BinderSortComparator, then by a
 * locale-aware comparison of display names.
 */
package com.belrazo.binder.review;

import com.belrazo.binder.model.Binder;
import com.belrazo.binder.util.DisplayUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.List;

/** Sorts binders by role (BinderSortComparator), then by display name. */
class BinderSorter {

    /**
     * A Collator for the default locale orders names by language rules, not by raw character
     * codes.
     */
    private final Collator collator = Collator.getInstance();

    void sort(List<Binder> binders) {
        Collections.sort(binders, new BinderSortComparator(this));
    }

    /**
     * Compares by display name, so unnamed binders compare by their joined member names.
     */
    static int compareFallback(BinderSorter sorter, Binder lhs, Binder rhs) {
        return sorter.collator.compare(DisplayUtils.getDisplayName(lhs), DisplayUtils.getDisplayName(rhs));
    }
}
