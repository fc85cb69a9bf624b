/*
 * Built with the topic dialog and its text field; on click it hands the typed text to
 * ReviewFragment.applyTopic and then closes the dialog.
 */
package com.belrazo.binder.review;

import android.content.DialogInterface;
import android.widget.EditText;

/** Sets the typed topic on the editor's target ReviewFragment. */
class TopicDoneListener implements DialogInterface.OnClickListener {

    final ReviewFragment.TopicEditDialog dialog;
    final EditText editText;

    TopicDoneListener(ReviewFragment.TopicEditDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The dialog's target must be a ReviewFragment or the cast throws; the text goes in
        // untrimmed, even when empty.
        ReviewFragment.applyTopic((ReviewFragment) dialog.getTargetFragment(), editText.getText().toString());
        // Dismissed only after applying, so the field is read while the dialog still shows.
        dialog.dismiss();
    }
}
