package com.fenralia.appcloud.project.gxapp.model.event;

/** The map's article list came to the front: the map page refreshes. */
public class EventBus {
}
