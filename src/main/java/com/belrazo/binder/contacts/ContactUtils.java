/*
 * Builds initials from name parts, skipping parts that are null or empty.
 */
package com.belrazo.binder.contacts;

import android.text.TextUtils;

public class ContactUtils {

    /** The first letters of the first and last names, upper case; empty when both are empty. */
    public static String getInitials(String firstName, String lastName) {
        StringBuilder initials = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            initials.append(firstName.charAt(0));
        }
        if (!TextUtils.isEmpty(lastName)) {
            initials.append(lastName.charAt(0));
        }
        // "ann" and "lee" give "AL"; only "ann" gives "A". Upper-casing uses the default locale.
        return initials.toString().toUpperCase();
    }
}
