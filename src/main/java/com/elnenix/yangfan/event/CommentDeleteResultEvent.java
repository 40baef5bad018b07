package com.elnenix.yangfan.event;

/**
 * Posted after one of the user's comments was deleted; id is the comment id.
 */
public class CommentDeleteResultEvent {
    private String id;

    public CommentDeleteResultEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
