/*
 * Wraps a bare View made from the parent's context, so an empty item inflates no layout.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;

public class EmptyViewHolder extends BaseTopicViewHolder {
    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }

}
