/*
 * Stacks a text box, a list of attached files and a toolbar from top to bottom, and turns their
 * contents into HTML. The toolbar only opens the picture selector for the host activity, so the
 * picks arrive in that activity's onActivityResult under the button's request code. Files reach
 * this view as MediaPack items through refreshUploadMediaUI, and their outcome arrives through
 * setUploadSuccess, setUploadFail or setBitRateConvertFail. Every state change redraws the whole
 * file list, and only packs in state 1 reach getHtmlString.
 */
package com.torvarex.richeditor

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.newsmodule.utils.GlideEngine

/**
 * The rich editor: a text and the files put in it (a line each, with its upload state; a tap on a
 * failed one uploads it again, a long tap takes it out). Its toolbar picks pictures (request 1),
 * audio (2) or a video (3) for the activity; the HTML is the text then the uploaded files.
 */
class EditorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val editText = EditText(context)
    private val toolbar = LinearLayout(context)
    private val audioButton: TextView
    private val mediaList = LinearLayout(context)
    /**
     * Insertion order sets both the row order and the HTML order. Adding the same pack twice shows
     * it twice and writes it twice into the HTML.
     */
    private val medias = mutableListOf<MediaPack>()
    private var callBack: RichEditorCallBack? = null

    init {
        orientation = VERTICAL
        mediaList.orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mediaList)
        addView(toolbar)
        tool("图片", 1, PictureMimeType.ofImage(), 9)
        // The audio button is kept so enableInsertAudio can hide it later. tool returns the
        // TextView it has already added to the toolbar.
        audioButton = tool("音频", 2, PictureMimeType.ofAudio(), 1)
        tool("视频", 3, PictureMimeType.ofVideo(), 1)
    }

    private fun tool(name: String, request: Int, mimeType: Int, count: Int) = TextView(context).apply {
        text = name
        setPadding(24, 16, 24, 16)
        setOnClickListener {
            // count caps the selection at 9 pictures, 1 audio or 1 video. The view's context must
            // be an Activity, or this cast throws.
            PictureSelector.create(context as Activity).openGallery(mimeType).imageEngine(GlideEngine.INSTANCE).maxSelectNum(count)
                .forResult(request, 0, 0)
        }
        toolbar.addView(this)
    }

    fun getEditText(): EditText = editText

    fun setEditorCallback(callBack: RichEditorCallBack) {
        this.callBack = callBack
    }

    fun enableTooBar(enable: Boolean) {
        toolbar.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun enableInsertAudio(enable: Boolean) {
        audioButton.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun refreshUploadMediaUI(list: ArrayList<MediaPack>) = list.forEach { refreshUploadMediaUI(it) }

    fun refreshUploadMediaUI(pack: MediaPack) {
        medias.add(pack)
        showMedias()
    }

    fun setUploadSuccess(pack: MediaPack) = mark(pack, 1)

    fun setUploadFail(pack: MediaPack) = mark(pack, -1)

    fun setBitRateConvertFail(pack: MediaPack) = mark(pack, -1)

    private fun mark(pack: MediaPack, state: Int) {
        pack.state = state
        showMedias()
    }

    /**
     * On an empty list this gives false while isMediaUpLoadCompleted gives true, because all holds
     * on no items. A failed pack makes both of them false.
     */
    fun hasMediaUploading() = medias.any { it.state == 0 }

    fun isMediaUpLoadCompleted() = medias.all { it.state == 1 }

    /** The text as paragraphs, then each uploaded picture, audio and video; empty with neither. */
    fun getHtmlString(): String {
        val text = editText.text.toString()
        // "&" is escaped first so the "&" inside the later entities is not escaped again. Each
        // line becomes its own paragraph, so "a\n\nb" gives <p>a</p><p></p><p>b</p>.
        val html = StringBuilder(if (text.isBlank()) "" else text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").split("\n").joinToString("") { "<p>$it</p>" })
        medias.filter { it.state == 1 }.forEach {
            html.append(when (it.type) {
                2 -> "<img src=\"${it.url}\"/>"
                1 -> "<video src=\"${it.url}\"></video>"
                else -> "<audio src=\"${it.url}\"></audio>"
            })
        }
        return html.toString()
    }

    private fun showMedias() {
        // Rows are rebuilt from scratch each time, and each row's listeners capture its own pack,
        // so a later removal takes out that exact object.
        mediaList.removeAllViews()
        medias.forEach { pack ->
            mediaList.addView(TextView(context).apply {
                text = pack.fileName + when (pack.state) { 1 -> " ✓"; -1 -> " 上传失败，点此重试"; else -> " 上传中" }
                // The state goes back to 0 before the callback runs, so the row reads as uploading
                // and hasMediaUploading is true while the retry runs. Taps on a row in any other
                // state do nothing.
                setOnClickListener { if (pack.state == -1) { pack.state = 0; showMedias(); callBack?.onMediaReUpload(pack.uploadId) } }
                setOnLongClickListener {
                    // The pack leaves the list and the screen before the callback runs, and the
                    // callback receives only its uploadId.
                    medias.remove(pack)
                    showMedias()
                    callBack?.onMediaDeleted(pack.uploadId)
                    true
                }
            })
        }
    }
}
