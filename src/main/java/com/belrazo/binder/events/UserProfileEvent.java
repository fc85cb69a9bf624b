/*
 * Immutable event value carrying a type, an error code and an error message. All three are fixed
 * at construction and only read back; nothing here interprets the numbers.
 */
package com.belrazo.binder.events;

public class UserProfileEvent {
    private final int type;
    private final int errorCode;
    private final String errorMessage;

    public UserProfileEvent(int type, int errorCode, String errorMessage) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
