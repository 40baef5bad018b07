package com.elnenix.yangfan.event;

/**
 * Posted after a community subject was deleted; id is the subject id.
 */
public class DeleteResultEvent {
    private String id;

    public DeleteResultEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
