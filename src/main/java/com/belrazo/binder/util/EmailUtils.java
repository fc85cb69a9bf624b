/*
 * Starts a compose intent for a single recipient with a subject and body.
 */
package com.belrazo.binder.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class EmailUtils {

    /** Opens the mail app on a new message to the address. */
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // SENDTO with a mailto: Uri limits the choice to email apps; the address is appended as
        // given, without encoding.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }
}
