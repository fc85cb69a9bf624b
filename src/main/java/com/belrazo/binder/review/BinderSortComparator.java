/*
 * Orders binders by board access role, with later-declared BoardAccessType roles first, and breaks
 * ties with BinderSorter.compareFallback using the sorter it was built with. A visitor who has
 * visited counts as BOARD_VISITED, and a missing access type counts as BOARD_MEMBER.
 */
package com.belrazo.binder.review;

import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.board.BoardAccessType;

import java.util.Comparator;

class BinderSortComparator implements Comparator<Binder> {

    final BinderSorter sorter;

    BinderSortComparator(BinderSorter sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Binder lhs, Binder rhs) {
        return compareBinders(lhs, rhs);
    }

    public int compareBinders(Binder lhs, Binder rhs) {
        BoardAccessType role0;
        if (lhs.isVisitor() && lhs.hasVisited()) {
            role0 = BoardAccessType.BOARD_VISITED;
        } else {
            role0 = lhs.getAccessType();
        }
        if (role0 == null) {
            role0 = BoardAccessType.BOARD_MEMBER;
        }

        BoardAccessType role1;
        if (rhs.isVisitor() && rhs.hasVisited()) {
            role1 = BoardAccessType.BOARD_VISITED;
        } else {
            role1 = rhs.getAccessType();
        }
        if (role1 == null) {
            role1 = BoardAccessType.BOARD_MEMBER;
        }

        // Enum compareTo goes by declaration order, and rhs is compared against lhs, so the
        // later-declared role sorts earlier; equal roles fall through to the fallback.
        int diffBindersFirst = role1.compareTo(role0);
        if (diffBindersFirst != 0) {
            return diffBindersFirst;
        } else {
            return BinderSorter.compareFallback(sorter, lhs, rhs);
        }
    }

}
