package com.torvarex.richeditor

/** A file put in the editor: type 0 audio, 1 video, 2 picture; url once it is uploaded. */
class MediaPack(val uploadId: String, val fileName: String, val path: String, val type: Int) {
    var duration: Long = 0
    /**
     * getHtmlString reads it only for packs in state 1.
     */
    var url: String? = null
    /** 0 uploading, 1 up, -1 failed. */
    var state = 0
}
