package com.fenralia.app.appfactory.model;

/** A red envelope of the user's: its scene, its amount, until when it can be claimed, and status 1 once claimed. */
public class RedEnvelopeData {
    /**
     * Field names must match the server's JSON keys, since Gson fills fields by name.
     */
    public String red_code;
    public String scene_name;
    public String receive_price;
    public String end_time_format;
    public int status;
}
