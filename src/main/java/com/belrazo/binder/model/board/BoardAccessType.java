/*
 * Declaration order sets how binders sort, so reordering these constants changes list order.
 */
package com.belrazo.binder.model.board;

/** A user's role in a binder. BinderSortComparator ranks later constants first. */
public enum BoardAccessType {
    BOARD_VISITED,
    BOARD_MEMBER
}
