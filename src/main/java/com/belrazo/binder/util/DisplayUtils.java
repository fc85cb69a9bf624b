/*
 * Produces the text shown for a binder, a category and the default topic, reading strings from
 * resources.
 */
package com.belrazo.binder.util;

import android.text.TextUtils;

import com.belrazo.binder.ResourceUtils;
import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.Category;
import com.nqsky.betalk.R;

import java.util.ArrayList;
import java.util.List;

public class DisplayUtils {

    public static String getDefaultTopic() {
        return ResourceUtils.getAppContext().getString(R.string.default_topic);
    }

    /** The binder's name, else its members' names. */
    public static String getDisplayName(Binder binder) {
        // A null or empty name counts as no name.
        if (!TextUtils.isEmpty(binder.getName())) {
            return binder.getName();
        }
        List<String> names = new ArrayList<String>();
        for (ContactInfo member : binder.getMembers()) {
            names.add(member.getDisplayName());
        }
        // Joined with a comma and a space: members Ann and Bo give "Ann, Bo", and no members give
        // an empty string.
        return TextUtils.join(", ", names);
    }

    /** No category is the default one. */
    public static String getDisplayName(Category category) {
        // Null becomes the category with sequence 0, so callers may pass null.
        return (category == null ? Category.fromSequence(0) : category).getName();
    }
}
