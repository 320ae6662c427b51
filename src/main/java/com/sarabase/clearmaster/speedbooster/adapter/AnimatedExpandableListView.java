/*
 * Wraps ExpandableListView's expand and collapse behind two named methods: expanding passes true
 * as expandGroup's animate flag, and collapsing calls plain collapseGroup. Both return the list's
 * result, which is false when the group was already in that state.
 */
package com.sarabase.clearmaster.speedbooster.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that expands a group with the list's own animation and collapses it with
 * the list's own collapse.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos, true);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }
}
