/*
 * Inflates the error layout into the parent and has no data to bind.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

import com.galnefen.topic.R;

public class ErrorViewHolder extends BaseTopicViewHolder {
    public ErrorViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_swipe_error_layout);
    }
}
