/*
 * Inflates a bar layout into itself and exposes its title and two text buttons. Setting a button's
 * text also shows it, and one click listener serves both buttons, telling them apart by view id.
 * reset returns it to a bar with no title and only Back.
 */
package com.belrazo.binder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nqsky.betalk.R;

/**
 * Title bar with a title and a left and a right text button.
 */
public class ActionBarView extends LinearLayout {
    private final TextView titleView;
    private final Button leftButton;
    private final Button rightButton;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the layout's views become its children and the
        // lookups below find them.
        inflate(context, R.layout.action_bar, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftButton = (Button) findViewById(R.id.btn_left_text);
        rightButton = (Button) findViewById(R.id.btn_right_text);
    }

    /** Back to the plain bar: no title, Back on the left, no right button. */
    public void reset() {
        titleView.setText(null);
        setLeftButtonText(R.string.Back);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        rightButton.setVisibility(View.INVISIBLE);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        // Both buttons get the same listener, which must check the view id to know which was
        // pressed.
        rightButton.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftButtonText(int resId) {
        leftButton.setText(resId);
        // Setting text always shows the button again, even after reset or hideLeftButton.
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonText(int resId) {
        rightButton.setText(resId);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void hideLeftButton() {
        // Stays hidden until setLeftButtonText or reset shows it.
        leftButton.setVisibility(View.INVISIBLE);
    }
}
