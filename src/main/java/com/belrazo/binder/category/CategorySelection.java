/*
 * Process-wide holder of one Category, which CategoryListFragment reads to decide which row starts
 * checked.
 */
package com.belrazo.binder.category;

import com.belrazo.binder.model.Category;

/** The category marked as current on the category list. */
public class CategorySelection {
    private static final CategorySelection INSTANCE = new CategorySelection();
    /**
     * Null until set; null makes the list check its first row.
     */
    private Category category;

    public static CategorySelection getInstance() {
        return INSTANCE;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
