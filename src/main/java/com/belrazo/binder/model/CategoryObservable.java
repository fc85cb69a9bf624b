/*
 * Shares one Observable through static register and unregister methods, and passes each category
 * given to setCategory to every registered observer as the update argument.
 */
package com.belrazo.binder.model;

import java.util.Observable;
import java.util.Observer;

/** Hands a category picked on one screen to the screens that follow it. */
public class CategoryObservable extends Observable {
    private static final CategoryObservable INSTANCE = new CategoryObservable();

    public static CategoryObservable getInstance() {
        return INSTANCE;
    }

    public static void register(Observer observer) {
        INSTANCE.addObserver(observer);
    }

    public static void unregister(Observer observer) {
        INSTANCE.deleteObserver(observer);
    }

    public void setCategory(Category category) {
        // Must come first: Observable notifies only while its changed flag is set, and
        // notifyObservers clears the flag again.
        setChanged();
        notifyObservers(category);
    }
}
