/*
 * Describes a playable video as a title, an id, a CDN key and iv, and a list of streams. Each
 * stream has an address, a quality label and its own cdnEncypt value. Plain getters and setters
 * fill the fields one by one.
 */
package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/** A video for the player: its title, id, streams (one per quality) and the CDN key and iv of encrypted streams. */
public class VideoPlayObj extends com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj {
    private String title;
    private String vid;
    private String cdn_key;
    private String cdn_iv;
    /**
     * Created once and never replaced; callers add streams through getMediaItem, and the list
     * starts empty.
     */
    private final List<VideoLineItem> mediaItem = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The id is set here, and this class shows no getter for it.
     */
    public void setVID(String vid) {
        this.vid = vid;
    }

    public String getCdn_key() {
        return cdn_key;
    }

    public void setCdn_key(String cdn_key) {
        this.cdn_key = cdn_key;
    }

    public String getCdn_iv() {
        return cdn_iv;
    }

    public void setCdn_iv(String cdn_iv) {
        this.cdn_iv = cdn_iv;
    }

    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

    /**
     * A single stream of the video, with its address, its quality label and its cdnEncypt value.
     */
    public static class VideoLineItem {
        private String address;
        private String quality;
        private String cdnEncypt;

        public String getCdnEncypt() {
            return cdnEncypt;
        }

        public void setCdnEncypt(String cdnEncypt) {
            this.cdnEncypt = cdnEncypt;
        }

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
