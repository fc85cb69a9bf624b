/*
 * Holds one usage row's figures, fixed at construction, and derives a capped percentage from them.
 */
package com.belrazo.binder.settings;

import com.belrazo.binder.list.ListItem;

/**
 * The usage row (type 5): the amount used in this cycle against the quota, where a quota of 0
 * means unlimited.
 */
public class UsageInfo extends ListItem {
    private final long used;
    private final long quota;
    private final int daysLeft;

    public UsageInfo(long used, long quota, int daysLeft) {
        // Passes nulls for the base item's other fields and 5 as its type.
        super(null, null, null, null, 5);
        this.used = used;
        this.quota = quota;
        this.daysLeft = daysLeft;
    }

    /** The percentage of the quota used; 0 when unlimited. */
    public int getProgress() {
        // Multiplies before dividing so integer division keeps whole percents, and caps at 100:
        // 150 of 100 gives 100, 1 of 3 gives 33.
        return quota == 0 ? 0 : (int) Math.min(100, used * 100 / quota);
    }

    public long getQuota() {
        return quota;
    }

    public long getUsed() {
        return used;
    }

    public int getDaysLeft() {
        return daysLeft;
    }
}
