/*
 * Draws either an image from a path or, with no path, a gray oval with initials painted over it.
 * setAvatar picks the mode and stores the initials that onDraw reads on every redraw.
 */
package com.belrazo.binder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A user's picture, or without one the user's initials on a plain circle. */
public class MXAvatarImageView extends ImageView {
    /**
     * White, anti-aliased and centered on its x, so drawText's x can be the view's middle.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initials;

    public MXAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The image at the path (a file path or a Uri), else the initials. */
    public void setAvatar(String path, String initials) {
        if (TextUtils.isEmpty(path)) {
            // Kept for onDraw; null or empty initials leave the circle blank.
            this.initials = initials;
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.GRAY);
            setImageDrawable(circle);
        } else {
            // Cleared so no initials are painted over the picture.
            this.initials = null;
            setImageURI(Uri.parse(path));
        }
        // Forces a redraw so a change of initials shows even when the drawable looks the same.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(initials)) {
            // Text is 40% of the height: a 100 px view gets 40 px text.
            textPaint.setTextSize(getHeight() * 0.4f);
            // ascent is negative, so this centres the glyphs vertically: height 100, ascent -30
            // and descent 8 give a baseline of (100 + 30 - 8) / 2 = 61.
            float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
            canvas.drawText(initials, getWidth() / 2f, baseline, textPaint);
        }
    }
}
