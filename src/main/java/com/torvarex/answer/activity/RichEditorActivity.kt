/*
 * Lets a user post either a new question or an answer to an existing one, depending on whether an
 * interaction_id extra is present. onCreate sets up the form for that mode and binds
 * SimpleUploadService. It also adds text watchers that enable or disable the submit button. Media
 * picked in onActivityResult goes to the EditorView and to the bound service, and the service's
 * listener callbacks are passed back to the editor. The submit click checks login, title and
 * pending uploads, then calls AnswerDataInvoker, which reports through onSuccrss or onError.
 */
package com.torvarex.answer.activity

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.appfactory.SimpleUploadListener
import com.torvarex.answer.appfactory.SimpleUploadService
import com.torvarex.richeditor.EditorView
import com.torvarex.richeditor.MediaPack
import com.torvarex.richeditor.RichEditorCallBack
import com.google.android.answer.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo
import java.io.File
import java.util.ArrayList
import java.util.UUID
import org.jetbrains.anko.withAlpha

class RichEditorActivity : BaseBackActivity(), ServiceConnection, SimpleUploadListener, RichEditorCallBack,
    AnswerDataInvoker.AddQuestionCallBack ,View.OnClickListener{
    /**
     * Stays null until onServiceConnected delivers the binder. Every use is a safe call, so media
     * picked before the connection reaches the editor but is never uploaded.
     */
    private var uploadService: SimpleUploadService? = null
    private val invoker: AnswerDataInvoker = AnswerDataInvoker()
    private var questionTitle: String? = null
    /**
     * -1 selects ask mode; any other value is the id that addAnswer posts the answer against.
     */
    private var interaction_id :Int= -1
    override fun getLayoutResID(): Int {
        return R.layout.activity_rich_editor
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Only a SimpleUploadServiceBinder is accepted; any other binder leaves uploadService null
        // and no listener registered.
        if (service is SimpleUploadService.SimpleUploadServiceBinder) {
            uploadService = service.service
            uploadService?.setUploadListener(this)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }

    /**
     * Upload results from the service are relayed unchanged to the editor, identified by the
     * MediaPack the service hands back.
     */
    override fun onUploadSuccess(mediaPack: MediaPack) {
        findViewById<EditorView>(R.id.mEditorView).setUploadSuccess(mediaPack)
    }

    override fun onUploadFail(mediaPack: MediaPack) {
        findViewById<EditorView>(R.id.mEditorView).setUploadFail(mediaPack)
    }

    override fun onBitRateConvertFail(mediaPack: MediaPack) {
        findViewById<EditorView>(R.id.mEditorView).setBitRateConvertFail(mediaPack)
    }
    override fun onMediaDeleted(uploadId: String) {
    }

    /**
     * Called by the editor through RichEditorCallBack, using the random upload id assigned in
     * onActivityResult.
     */
    override fun onMediaReUpload(uploadId: String) {
        uploadService?.reUpload(uploadId)
    }
    override fun onDestroy() {
        // Pending uploads are cancelled first, while uploadService is still set, and the binding
        // is released last.
        uploadService?.cancelAllTask()
        super.onDestroy()
        unbindService(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interaction_id=intent.getIntExtra("interaction_id",-1)
        questionTitle = intent.getStringExtra("questionTitle")

        // Ask mode shows the editable title; the editor hint set here is replaced further down in
        // onCreate for this mode.
        if(interaction_id==-1){
            //提问
            findViewById<EditText>(R.id.text_title).visibility=View.VISIBLE
            findViewById<TextView>(R.id.text_title_tv).visibility=View.GONE
            findViewById<EditorView>(R.id.mEditorView).getEditText().hint="填写回答内容"
        } else {
            //回答
            findViewById<Button>(R.id.submit).text="发布"
            findViewById<EditText>(R.id.text_title).visibility=View.GONE
            findViewById<TextView>(R.id.text_title_tv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.text_title_tv).text=questionTitle
        }

        // These static values are set before bindService, so they are already in place before the
        // binding can create the service.
        SimpleUploadService.spider_cms = AppFactoryGlobalConfig.getAppServerConfigInfo(this@RichEditorActivity).spider_cms
        SimpleUploadService.vms = AppFactoryGlobalConfig.getAppServerConfigInfo(this@RichEditorActivity).vms
        SimpleUploadService.tenantId = getString(R.string.tenantid)

        findViewById<Button>(R.id.text_cancel).setOnClickListener(this)
        bindService(Intent(this, SimpleUploadService::class.java), this, BIND_AUTO_CREATE)

        // Submit starts disabled, so it is drawn in the faded colour until one of the watchers
        // below enables it.
        findViewById<Button>(R.id.submit).setTextColor(getEnabledColorStateList(Color.parseColor("#ff1296db")))
        findViewById<Button>(R.id.submit).isEnabled = false


        findViewById<Button>(R.id.submit).setOnClickListener {

            // Every tap disables submit for two seconds, whether or not the submission goes ahead,
            // which absorbs repeated taps.
            findViewById<Button>(R.id.submit).isEnabled = false
            findViewById<Button>(R.id.submit).postDelayed({
                findViewById<Button>(R.id.submit).isEnabled = true
            },2000)

            val htmlString = findViewById<EditorView>(R.id.mEditorView).getHtmlString()
            Log.d("html_str",findViewById<EditorView>(R.id.mEditorView).isMediaUpLoadCompleted().toString()+"+++>"+htmlString.toString())

            val userInfo = UserInfo.getUserInfo(this)
            val userId = userInfo.userid
            // Request code 123 matches no branch in onActivityResult, so returning from login does
            // not resubmit; the user must tap again.
            if (!userInfo.isLogin) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
                return@setOnClickListener
            }
            // A title is required only when asking a question.
            if(interaction_id==-1){
                //提问
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.text_title).text.toString())) {
                    Toast.makeText(this, "请先输入标题", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            //检验媒体文件是否已经上传
            if (findViewById<EditorView>(R.id.mEditorView).hasMediaUploading()) {
                Toast.makeText(this, "素材还未上传完成", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A question may have an empty description, but an answer must have non-empty HTML.
            if(interaction_id==-1){
                //提问
                invoker.addQuestion(userId, findViewById<EditText>(R.id.text_title).text.toString(), htmlString, userInfo.getNickname(), userInfo.getRealName(), userInfo.getMobile(), userInfo.getAvatar(), this)
            }else{
                //回答
                if (TextUtils.isEmpty(htmlString))
                {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                invoker.addAnswer(interaction_id,userId, htmlString, userInfo.getNickname(), userInfo.getAvatar(), this)
            }
        }
        findViewById<EditorView>(R.id.mEditorView).setEditorCallback(this)

        // Enables submit exactly when the title is non-empty. In answer mode the editor watcher
        // below controls the button instead.
        findViewById<EditText>(R.id.text_title).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.submit).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.text_title).getText())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<EditorView>(R.id.mEditorView).getEditText().setTextSize(14f)
        // In ask mode the toolbar starts hidden and the description is optional. In answer mode
        // submit follows whether the editor text is empty.
        if(interaction_id==-1){
            findViewById<EditorView>(R.id.mEditorView).enableTooBar(false)
            findViewById<EditorView>(R.id.mEditorView).getEditText().hint="在此输入相关的描述，以便更好的说明问题(选填)"
        }else{
            findViewById<EditorView>(R.id.mEditorView).getEditText().hint="填写回答内容"
            findViewById<EditorView>(R.id.mEditorView).getEditText().addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    if(!TextUtils.isEmpty(findViewById<EditorView>(R.id.mEditorView).getEditText().text)){
                        findViewById<Button>(R.id.submit).isEnabled = true
                    }else{
                        findViewById<Button>(R.id.submit).isEnabled = false
                    }

                }
            })
        }
        // The toolbar follows focus, so it appears only while the editor text field is focused.
        findViewById<EditorView>(R.id.mEditorView).getEditText().onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->

            findViewById<EditorView>(R.id.mEditorView).enableTooBar(hasFocus)


        }


        // Audio insertion is turned off in both modes.
        findViewById<EditorView>(R.id.mEditorView).enableInsertAudio(false)

    }

    /**
     * Shows the server message and closes the screen. The delayed re-enable checks for null
     * because the view may no longer be found after finish.
     */
    override fun onSuccrss(msg: String) {
        findViewById<Button>(R.id.submit).postDelayed({
            if(findViewById<Button>(R.id.submit)!=null) {
                findViewById<Button>(R.id.submit).isEnabled = true
            }
        },2000)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * On failure the screen stays open, and submit becomes tappable again after two seconds.
     */
    override fun onError() {
        findViewById<Button>(R.id.submit).postDelayed({ findViewById<Button>(R.id.submit).setEnabled(true) }, 2000)
        Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Results without data are ignored. Each picked file becomes a MediaPack with a fresh random
     * UUID as its upload id. Code 1 takes every selection with type 2, while codes 2 and 3 take
     * only the first selection, with types 0 and 1, and also copy its duration.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            when (requestCode) {
                1 -> {
                    val medias: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                    val urls = ArrayList<MediaPack>()
                    medias?.forEach {
                        urls.add(MediaPack(UUID.randomUUID().toString(), File(it.path).name, it.path, 2))
                    }
                    findViewById<EditorView>(R.id.mEditorView).refreshUploadMediaUI(urls)
                    uploadService?.upload(urls)
                }
                2 -> {
                    val medias: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (medias.isNotEmpty()) {
                        var m = MediaPack(UUID.randomUUID().toString(), File(medias[0].path).name, medias[0].path, 0)
                        m.duration = medias[0].duration
                        findViewById<EditorView>(R.id.mEditorView).refreshUploadMediaUI(m)
                        uploadService?.upload(m)
                    }
                }
                3 -> {
                    val medias: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (medias.isNotEmpty()) {
                        var m = MediaPack(UUID.randomUUID().toString(), File(medias[0].path).name, medias[0].path, 1)
                        m.duration = medias[0].duration
                        findViewById<EditorView>(R.id.mEditorView).refreshUploadMediaUI(m)
                        uploadService?.upload(m)
                    }
                }
            }
        }
    }



    override fun onClick(view: View) {

        // The cancel button goes through onBackPressed, so it shows the same confirmation dialog.
        if(view==findViewById<Button>(R.id.text_cancel)){
            onBackPressed()
        }
    }

    /**
     * super is never called, so both system back and the cancel button only open this dialog; only
     * the positive button closes the screen.
     */
    override fun onBackPressed() {


        var builder =  AlertDialog.Builder(this)

        builder.setTitle("确认放弃编辑")

        builder.setPositiveButton("确认",{di,i->

            finish()
        })

        builder.setNegativeButton("取消",{di,i->
             di.dismiss()
        })

        builder.show()
    }



    /**
     * The first state that matches wins: enabled views get the colour as given, and the empty set
     * matches every other state. For example, #ff1296db becomes #7d1296db when disabled, with
     * alpha 125 of 255.
     */
    fun getEnabledColorStateList(color: Int, alpha: Int = 125): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(color, color.withAlpha(alpha))
    )

}
