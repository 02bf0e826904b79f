/*
 * Bound clients reach the service through the binder and call upload. Each pack is recorded by
 * uploadId in packs, and its Future in tasks, before send runs on a single-thread executor in
 * submission order. send posts the file with tenantId as a multipart form to /answer/upload on the
 * chosen base and sets pack.url from data.url. It counts the upload as good only when state is
 * true, and any exception counts as a failure. reUpload resubmits a recorded pack, and
 * cancelAllTask cancels the queued and running futures.
 */
package com.torvarex.answer.appfactory

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.torvarex.richeditor.MediaPack
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Uploads the editor's pictures (to the content platform, spider_cms) and audio and video (to the
 * video platform, vms), one after another; the app's server when those are not set. The listener
 * hears each result on the main thread; a finished upload gives the pack its url.
 */
class SimpleUploadService : Service() {
    inner class SimpleUploadServiceBinder : Binder() {
        val service: SimpleUploadService get() = this@SimpleUploadService
    }

    private val binder = SimpleUploadServiceBinder()
    private val executor = Executors.newSingleThreadExecutor()
    private val tasks = mutableMapOf<String, Future<*>>()
    private val packs = mutableMapOf<String, MediaPack>()
    private var listener: SimpleUploadListener? = null
    private val client = OkHttpClient()

    override fun onBind(intent: Intent?): IBinder = binder

    fun setUploadListener(listener: SimpleUploadListener) {
        this.listener = listener
    }

    fun upload(list: ArrayList<MediaPack>) = list.forEach { upload(it) }

    fun upload(pack: MediaPack) {
        packs[pack.uploadId] = pack
        tasks[pack.uploadId] = executor.submit { send(pack) }
    }

    fun reUpload(uploadId: String) {
        packs[uploadId]?.let { upload(it) }
    }

    fun cancelAllTask() {
        tasks.values.forEach { it.cancel(true) }
        tasks.clear()
    }

    private fun send(pack: MediaPack) {
        // Type 2 goes to spider_cms and any other type to vms. An empty setting falls back to
        // DataInvokeUtil.getBaseUrl(), and a trailing slash is trimmed so the path joins with a
        // single slash.
        val base = (if (pack.type == 2) spider_cms else vms).ifEmpty { DataInvokeUtil.getBaseUrl() }.trimEnd('/')
        val file = File(pack.path)
        val ok = runCatching {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("tenantId", tenantId)
                .addFormDataPart("file", pack.fileName, RequestBody.create(null, file)).build()
            client.newCall(Request.Builder().url("$base/answer/upload").post(body).build()).execute().use { response ->
                val json = JSONObject(response.body()!!.string())
                pack.url = json.optJSONObject("data")?.optString("url")
                json.optBoolean("state")
            }
        }.getOrDefault(false)
        // The result is handed to the main looper because send runs on the executor thread.
        android.os.Handler(mainLooper).post {
            if (ok) listener?.onUploadSuccess(pack) else listener?.onUploadFail(pack)
        }
    }

    companion object {
        @JvmStatic
        var spider_cms = ""

        @JvmStatic
        var vms = ""

        @JvmStatic
        var tenantId = ""
    }
}
