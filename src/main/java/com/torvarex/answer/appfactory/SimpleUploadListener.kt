package com.torvarex.answer.appfactory

import com.torvarex.richeditor.MediaPack

/** Told how an upload of SimpleUploadService ended. */
interface SimpleUploadListener {
    /**
     * Called on the main thread, after the upload has set pack.url.
     */
    fun onUploadSuccess(mediaPack: MediaPack)
    fun onUploadFail(mediaPack: MediaPack)
    fun onBitRateConvertFail(mediaPack: MediaPack)
}
