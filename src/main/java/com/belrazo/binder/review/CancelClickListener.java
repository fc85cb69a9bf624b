/*
 * Dialog button listener that only dismisses the dialog it belongs to, leaving the ReviewFragment
 * unchanged.
 */
package com.belrazo.binder.review;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ReviewFragment fragment;

    CancelClickListener(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
