/*
 * Categories come from the categories string array: getCategories makes one object per name, with
 * its array index as sequence. fromSequence looks one up by that index, and sequence 0 is the
 * default.
 */
package com.belrazo.binder.model;

import com.belrazo.binder.ResourceUtils;
import com.nqsky.betalk.R;

import java.util.ArrayList;
import java.util.List;

/** A binder category: a name of the categories array, whose position is its sequence. */
public class Category {
    private final int sequence;
    private final String name;

    private Category(int sequence, String name) {
        this.sequence = sequence;
        this.name = name;
    }

    public static List<Category> getCategories() {
        // The array is read again on every call, so each call makes new objects. Category does not
        // override equals, so compare categories by sequence.
        String[] names = ResourceUtils.getAppContext().getResources().getStringArray(R.array.categories);
        List<Category> categories = new ArrayList<Category>();
        for (int i = 0; i < names.length; i++) {
            categories.add(new Category(i, names[i]));
        }
        return categories;
    }

    public static Category fromSequence(int sequence) {
        // Builds the whole list to return one entry. A sequence outside the array throws
        // IndexOutOfBoundsException.
        return getCategories().get(sequence);
    }

    public int getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

    /** The first category is the default. */
    public boolean isDefault() {
        return sequence == 0;
    }
}
