package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/** A video for the player: its title and its streams, one per quality. */
public class VideoPlayObj {
    private String title;
    private final List<VideoLineItem> mediaItem = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

    public static class VideoLineItem {
        private String address;
        private String quality;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
