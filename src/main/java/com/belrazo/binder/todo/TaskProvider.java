/*
 * Lets any task source feed the task list screen.
 */
package com.belrazo.binder.todo;

import java.util.List;

/** The source of the tasks a task list shows: their titles. */
public interface TaskProvider {
    List<String> getTasks();
}
