/*
 * Reads and writes the signed-in user's profile in one private SharedPreferences file, looked up
 * anew on every access, through a single shared instance. getCurrentUser assembles a contact from
 * the stored id, email and names. saveProfile and updateEmail write fields and announce the change
 * by posting UserProfileEvents on the shared bus. The resend flag lives only in memory, and logout
 * clears both the file and the flag.
 */
package com.belrazo.binder.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrazo.binder.BinderApp;
import com.belrazo.binder.BusProvider;
import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.events.UserProfileEvent;

import java.util.UUID;

/**
 * The signed-in user's profile, kept in SharedPreferences. With no server, an email is never
 * confirmed once stored.
 */
public class UserModel {
    private static final UserModel INSTANCE = new UserModel();
    private static final String PREFS = "user_profile";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_AVATAR = "avatar_path";
    /**
     * Kept in memory, not in the preferences, so it starts false in every new process.
     */
    private boolean resendPending;

    public static UserModel getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BinderApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public ContactInfo getCurrentUser() {
        // Goes through getUserId, so building the current user also creates and stores an id when
        // none exists yet.
        return new ContactInfo(getUserId(), getEmail(), getFirstName(), getLastName(), true);
    }

    /** Made on first use and kept until logout. */
    public String getUserId() {
        String userId = prefs().getString(KEY_USER_ID, null);
        // apply writes to disk later, but SharedPreferences updates its in-memory copy at once, so
        // the next call in the same process reads back this same id.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    public String getFirstName() {
        return prefs().getString(KEY_FIRST_NAME, "");
    }

    public String getLastName() {
        return prefs().getString(KEY_LAST_NAME, "");
    }

    public String getDisplayName() {
        // Trimming drops the joining space when a name is empty: first "Ann" with no last name
        // gives "Ann", and two empty names give an empty string.
        return (getFirstName() + " " + getLastName()).trim();
    }

    public String getEmail() {
        return prefs().getString(KEY_EMAIL, "");
    }

    public CharSequence getPhoneNumber() {
        // Unlike the name and email getters, this gives null, not an empty string, when nothing is
        // stored.
        return prefs().getString(KEY_PHONE, null);
    }

    public String getAvatarPath() {
        return prefs().getString(KEY_AVATAR, null);
    }

    public boolean isResendPending() {
        return resendPending;
    }

    public void setResendPending(boolean pending) {
        resendPending = pending;
    }

    /** 10001 while the stored email is unconfirmed, 0 with no email. */
    public int getConfirmationState() {
        return TextUtils.isEmpty(getEmail()) ? 0 : 10001;
    }

    public void saveProfile(String firstName, String lastName) {
        prefs().edit().putString(KEY_FIRST_NAME, firstName).putString(KEY_LAST_NAME, lastName).apply();
        // Posted after apply, so listeners that read the names back get the new values from the
        // in-memory copy.
        BusProvider.getInstance().post(new UserProfileEvent(0, 0, null));
    }

    /**
     * Type 8 with 409 when a known contact other than the user has the email; otherwise the email
     * is stored, unconfirmed, and type 7 then type 0 are posted.
     */
    public void updateEmail(String email) {
        for (ContactInfo contact : BinderManager.getInstance().getKnownContacts()) {
            if (!contact.isMyself() && email.equalsIgnoreCase(contact.getEmail())) {
                BusProvider.getInstance().post(new UserProfileEvent(8, 409, "Email in use: " + email));
                return;
            }
        }
        // Reached only when no other contact holds the address; any old email is overwritten.
        prefs().edit().putString(KEY_EMAIL, email).apply();
        BusProvider.getInstance().post(new UserProfileEvent(7, 0, null));
        BusProvider.getInstance().post(new UserProfileEvent(0, 0, null));
    }

    public void logout() {
        // clear also removes the stored user id, so the next getUserId generates a fresh one.
        prefs().edit().clear().apply();
        resendPending = false;
    }
}
