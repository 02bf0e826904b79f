package com.torvarex.richeditor

/** Told when the user takes a file out of the editor or asks to upload a failed one again. */
interface RichEditorCallBack {
    fun onMediaDeleted(uploadId: String)
    /**
     * By then the pack is already back in state 0 (uploading).
     */
    fun onMediaReUpload(uploadId: String)
}
