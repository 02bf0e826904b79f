/*
 * Stores a resume point as JSON text and reads it back: toString writes what parse reads.
 */
package com.fenralia.app.newsmodule.model;

import com.google.gson.Gson;

/** Where the user stopped watching a video (time, ms) and when. */
public class VideoPlayHistory {
    public String date;
    public long time;

    public static VideoPlayHistory parse(String text) {
        // Null text, empty text and the JSON literal null all end in a fresh object with a null
        // date and time 0.
        VideoPlayHistory history = text == null || text.isEmpty() ? null : new Gson().fromJson(text, VideoPlayHistory.class);
        return history == null ? new VideoPlayHistory() : history;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
