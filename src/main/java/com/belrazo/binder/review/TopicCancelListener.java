/*
 * Built with the topic dialog and its text field; on click it only dismisses the dialog and
 * ignores what was typed.
 */
package com.belrazo.binder.review;

import android.content.DialogInterface;
import android.widget.EditText;

/** Closes the topic editor and leaves the topic as it was. */
class TopicCancelListener implements DialogInterface.OnClickListener {

    final ReviewFragment.TopicEditDialog dialog;
    final EditText editText;

    TopicCancelListener(ReviewFragment.TopicEditDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The typed text is discarded here, unlike in TopicDoneListener.
        dialog.dismiss();
    }
}
