package com.sarabase.clearmaster.speedbooster.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose a(group) expands a group and b(group) collapses it, with the
 * list's own expand and collapse.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean a(int groupPos) {
        return expandGroup(groupPos, true);
    }

    public boolean b(int groupPos) {
        return collapseGroup(groupPos);
    }
}
