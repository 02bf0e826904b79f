package com.fenralia.appcloud.project.gxapp.model.event;

/** The user signed in or out. */
public class LoginEventBus {
}
