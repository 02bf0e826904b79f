package com.fenralia.app.newsmodule.fragment.baoliao.model;

import com.luck.picture.lib.entity.LocalMedia;

/** A picked picture or video, with how far its upload has gone (percent) and whether it is up. */
public class LocalMediaWithState {
    private final Media localMedia;
    /**
     * Upload percent. The adapter shows it only between 0 and 100.
     */
    private int progress;
    private boolean state;

    public LocalMediaWithState(LocalMedia media) {
        // Copies the picker's values now. Later changes to that LocalMedia are not seen.
        localMedia = new Media(media);
    }

    public Media getLocalMedia() {
        return localMedia;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /** The picker's file: its path, its compressed copy when it has one, and its MIME type. */
    public static class Media {
        private final String path;
        private final String compressPath;
        private final boolean compressed;
        private final String pictureType;

        Media(LocalMedia media) {
            // Prefers the real path and falls back to the picker's path when it is null.
            path = media.getRealPath() != null ? media.getRealPath() : media.getPath();
            compressPath = media.getCompressPath();
            compressed = media.isCompressed();
            // A null MIME type becomes "", so getPictureType never returns null.
            pictureType = media.getMimeType() == null ? "" : media.getMimeType();
        }

        public String getPath() {
            return path;
        }

        public String getCompressPath() {
            return compressPath;
        }

        public boolean isCompressed() {
            return compressed;
        }

        public String getPictureType() {
            return pictureType;
        }
    }
}
