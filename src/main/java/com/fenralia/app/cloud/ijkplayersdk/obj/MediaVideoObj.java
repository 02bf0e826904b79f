package com.fenralia.app.cloud.ijkplayersdk.obj;

/** A video for the video module's player. */
public class MediaVideoObj {
}
