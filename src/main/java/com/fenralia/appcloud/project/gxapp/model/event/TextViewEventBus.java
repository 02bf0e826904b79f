package com.fenralia.appcloud.project.gxapp.model.event;

/** A scrolling text's line was tapped: its place. */
public class TextViewEventBus {
    /**
     * The tapped line's index, fixed when the event is made.
     */
    private final int position;

    public TextViewEventBus(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
