/*
 * Provides an email format check and the task source that the task list screen shows.
 */
package com.belrazo.binder.util;

import android.util.Patterns;

import com.belrazo.binder.todo.TaskProvider;

import java.util.Collections;
import java.util.List;

public class CommonUtils {

    public static boolean isValidEmail(String email) {
        // Null gives false instead of throwing; otherwise the whole string must match Android's
        // email pattern, not just a part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The tasks assigned to the user. With no server to assign any, there are none. */
    public static TaskProvider getTaskProvider() {
        return new TaskProvider() {
            @Override
            public List<String> getTasks() {
                return Collections.emptyList();
            }
        };
    }
}
