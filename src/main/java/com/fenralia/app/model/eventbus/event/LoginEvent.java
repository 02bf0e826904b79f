package com.fenralia.app.model.eventbus.event;

/** Sign-in changes; LoginOut is the LiveEventBus key posted when the user is put offline. */
public class LoginEvent {
    /**
     * Posters and listeners must use this same key string.
     */
    public static final String LoginOut = "LoginOut";
    /** What happened (LoginOut), when told. */
    public final String type;

    public LoginEvent() {
        this(null);
    }

    public LoginEvent(String type) {
        this.type = type;
    }
}
