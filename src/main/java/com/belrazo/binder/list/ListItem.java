/*
 * Row data for ListItemAdapter. Title and type are fixed at construction, while tag, padding and
 * text colour can be set afterwards. The type doubles as the adapter's view type, which
 * ListItemAdapter caps at six.
 */
package com.belrazo.binder.list;

import android.graphics.Color;

/**
 * One row of a ListItemAdapter: a title shown in the view type given by its type.
 */
public class ListItem {
    private final String title;
    private final int type;
    /**
     * Free for callers to attach data; the adapter never reads it.
     */
    private Object tag;
    /**
     * A dimension resource id; 0 means the adapter applies no padding.
     */
    private int paddingRes;
    /**
     * Rows show black text unless a colour is set.
     */
    private int textColor = Color.BLACK;

    /** The icon, subtitle and accessory are not shown by ListItemAdapter. */
    public ListItem(Object icon, CharSequence subtitle, String title, Object accessory, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getPaddingRes() {
        return paddingRes;
    }

    public void setPaddingRes(int paddingRes) {
        this.paddingRes = paddingRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
