/*
 * Drives a question form: it reads a CatalogItem from the arguments, fills labels and hints with
 * that item's politics identification, and collects a title, content, name, phone, place and
 * picked media. On submit, onSubmit checks the fields in order, splits the picked media into
 * images and videos, and starts two upload chains. Each chain sends one file per request and calls
 * itself again from its response until its queue is empty. The flags imageOk and videoOk join the
 * two chains: whichever chain ends last sees both true and calls addAskingPolitics, which posts
 * the form map with the collected image ids and video URLs. A progress dialog stays up from the
 * start of sending until the final response or an upload error.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.cloudist.acplibrary.ACProgressFlower
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.VMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.VideoReturnData
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.AppLocationUtils
import com.model.AppfacLetterResult
import com.dralania.activity.AppfacLetterTypeActivity
import com.dralania.activity.NeedToAskingPoliticsActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 我要提问
 */
open class NeedToAskingPoliticsFragment : HqyNavFragment(), View.OnClickListener,
    PictureAndVideoSelectUtils.OnSelectResultListener, OnDeleteListener {
    //领导姓名
    protected var mTvAskingPoliticsObjectName: TextView? = null

    //提问标题
    private var mEdAskingPoliticsTitle: EditText? = null

    //提问内容
    private var mEdAskingPoliticsContent: EditText? = null

    //提问人名字
    private var mEdRealName: EditText? = null

    //提问人电话
    private var mEdPhoneNumber: EditText? = null

    //地点
    private var mTvLocation: TextView? = null
    /**
     * Counter label under the content field; the content watcher writes "n/1000" into it after
     * every edit.
     */
    private var mTvAskingPoliticsContentNumber: TextView? = null
    private var mRecycler: RecyclerView? = null

    //取消
    private var mTvCancel: TextView? = null

    //提交
    protected var mTvSureCommit: TextView? = null
    private var mImageAddPicture: ImageView? = null
    private var dialog: ACProgressFlower? = null
    /**
     * Completion flags for the two upload chains. onSubmit resets both to false, each is set true
     * when its queue empties or had nothing to send, and the first moment both are true triggers
     * addAskingPolitics.
     */
    var imageOk = false
    var videoOk = false

    //复用发爆料功能 多了视频的功能
    lateinit var pictureAndVideoSelectUtils: PictureAndVideoSelectUtils
    /**
     * Grid adapter for the picked media; its selectList rows receive upload progress and done
     * state from Progress.
     */
    private var adapter: BaoLiaoAdapter? = null

    //CMS
    private var spiderCmsApi: SpiderCmsApi.ISpiderCmsApi? = null

    //专门给服务请求的开销对象
    private val videoLoadLocalMedia = ArrayList<LocalMediaWithState>()

    //视频文件 key 媒体 value 文件
    internal var videoFileList: MutableMap<LocalMediaWithState, File> = HashMap()
    /**
     * Holds one entry at a time, keyed by the same media as videoFileList, so each upload request
     * carries exactly one file together with its progress callback.
     */
    internal var videoProgressMap: MutableMap<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> = HashMap()
    /**
     * Comma-joined URLs of uploaded videos in upload order, e.g. "u1" after the first video and
     * "u1,u2" after the second.
     */
    var interactionInfoVideoUrl = ""
    /**
     * Returned records of uploaded videos; addAskingPolitics turns their url and path into the
     * interactionInfoFileName text.
     */
    var interactionInfoFileNameList = ArrayList<VideoReturnData>()
    /**
     * Comma-joined ids, one per uploaded image (the first id of each response), e.g. "7" then
     * "7,9".
     */
    var imageIds = ""

    //专门给图片点上传服务的
    internal var upImageLoadLocalMedia: MutableList<LocalMediaWithState> = ArrayList()

    //图片文件
    internal var fileList: MutableMap<LocalMediaWithState, File> = HashMap()
    /**
     * Same single-entry pairing as videoProgressMap, but for the current image in fileList.
     */
    internal var imageProgressMap: MutableMap<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> = HashMap()
    /**
     * Sent as targetDepartment. Taken from the "targetDepartment" argument, else from the catalog
     * catid, and it may be replaced later by the catid that getPoliticsCatid reads from the
     * server.
     */
    var platid: String? = ""
    /**
     * Key of the chosen type, set by the type picker callback or by result code 20 in
     * onActivityResult; it is sent only when non-empty.
     */
    var classification: String? = null


    protected var appfac_title: TextView? = null


    protected var appfac_typelist: TextView? = null


    /**
     * Never null once initArgs has run, since an empty CatalogItem is put in when neither bundle
     * holds one.
     */
    protected var catalogItem: CatalogItem? = null


    override fun getLayoutResID(): Int {
        return R.layout.fragment_need_to_asking_polotics
    }

    /**
     * Arguments are copied into saveInstanceArguments, which the page then reads, so the catalog
     * and the title can be restored when fragmentArguments is absent. An empty CatalogItem is the
     * fallback, so later getters never run on null.
     */
    override fun initArgs() {
        super.initArgs()
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        }
        if (catalogItem == null) {
            catalogItem = CatalogItem()
        }
    }

    override fun initView() {
        pictureAndVideoSelectUtils = PictureAndVideoSelectUtils(requireActivity(), 9)
        // Registers this fragment so selectResult receives the updated media list after each pick
        // or removal.
        pictureAndVideoSelectUtils.setSelectResultListener(this)
        // Shown while a submission is being sent and dismissed on the final response or on an
        // upload or request error.
        dialog = ACProgressFlower.Builder(getActivity() as Context?)
            .direction(100)
            .bgColor(-0xaaaaab)
            .bgAlpha(0.9f).sizeRatio(0.2f).themeColor(-0x1).fadeColor(-0xbbbbbc).build()


        appfac_title = findViewById<TextView>(R.id.appfac_title)


        appfac_typelist = findViewById<TextView>(R.id.appfac_typelist)


        findViewById<View>(R.id.letterLine)
        // The type row is shown only when getPolitics_class_show() returns 1; any other value,
        // including a missing catalog, hides it.
        if (catalogItem != null && catalogItem?.getPolitics_class_show() == 1) {
            findViewById<View>(R.id.appfac_type)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.appfac_type)?.visibility = View.GONE
        }

        mTvAskingPoliticsObjectName = findViewById<TextView>(R.id.tv_asking_politics_object_name)
        // Pre-filled from the TITLE argument, empty when absent; onSubmit refuses to send while
        // this text is empty, and getPoliticsCatid may overwrite it with the server catname.
        mTvAskingPoliticsObjectName?.text = saveInstanceArguments?.getString(TITLE, "")
        //提问标题
        mEdAskingPoliticsTitle = findViewById<EditText>(R.id.ed_asking_politics_title)

        // Each of these labels is a format string that takes getPolitics_identification() as its
        // argument, so all of them show the same word from the catalog.
        appfac_title?.let {

            val resources = it.context.resources
            val string = resources.getString(
                R.string.appfac_tytpe_title,
                catalogItem?.getPolitics_identification()
            )
            it.text = string
        }

        appfac_typelist?.let {

            val resources = it.context.resources
            val string = resources.getString(
                R.string.choose_appfac_tytpe_title,
                catalogItem?.getPolitics_identification()
            )
            it.hint = string
            // Opens the type picker; its callback stores the item key in classification and shows
            // the item value as the row text.
            it.setOnClickListener {

                AppfacLetterTypeActivity.startActivity(
                    requireActivity(),
                    this.catalogItem ?: CatalogItem()
                ) { item ->
                    classification = item.key
                    appfac_typelist?.text = item.`val`
                }
            }
        }
        mTvAskingPoliticsObjectName?.let {

            val resources = it.context.resources
            val string = resources.getString(
                R.string.please_choose_politic_object,
                catalogItem?.getPolitics_identification()
            )
            it.hint = string
        }

        mEdAskingPoliticsTitle?.let {

            val resources = it.context.resources
            val string = resources.getString(
                R.string.please_enter_the_question_title,
                catalogItem?.getPolitics_identification()
            )
            it.hint = string
        }

        findViewById<TextView>(R.id.pobjname)?.let {

            val resources = it.context.resources
            val string =
                resources.getString(
                    R.string.politics_objects,
                    catalogItem?.getPolitics_identification()
                )
            it.setText(string)

        }

        findViewById<TextView>(R.id.pobjtitle)?.let {

            val res = it.context.resources
            val string = res.getString(
                R.string.polotics_asking_title,
                catalogItem?.getPolitics_identification()
            )
            it.setText(string)
        }
        findViewById<TextView>(R.id.content)?.let {

            val res = it.context.resources
            val string = res.getString(
                R.string.please_enter_the_content_of_the_question,
                catalogItem?.getPolitics_identification()
            )
            it.hint = string
        }

        findViewById<TextView>(R.id.can_contact_you)?.let {


            // Politics types 4 and 5 get a fixed contact label; every other type gets the
            // formatted one with the identification word.
            if (catalogItem?.getPolitics_type() != 4 && catalogItem?.getPolitics_type() != 5) {
                val resources = it.context.resources
                val string = resources.getString(
                    R.string.can_contract_you,
                    catalogItem?.getPolitics_identification()
                )
                it.text = string
            } else {
                it.text = it.context.resources.getString(R.string.can_letter_contract_you)
            }
        }



        mEdAskingPoliticsTitle?.setHorizontallyScrolling(true) //设置单行显示的时候，设置EditText为单行滚动
        //提问内容

        mEdAskingPoliticsContent = findViewById<EditText>(R.id.content)
        // After every change the watcher recounts the whole text of the content field, so pasting
        // or deleting a block updates the counter at once; empty text shows "0/1000".
        mEdAskingPoliticsContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                var number = 0
                if (!TextUtils.isEmpty(mEdAskingPoliticsContent?.text)) {
                    number = mEdAskingPoliticsContent?.text!!.length
                }
                mTvAskingPoliticsContentNumber?.text = "$number/1000"
            }
        })
        //提问图片
        mRecycler = findViewById(R.id.recyclerView)
        // Picked media are laid out three per row.
        mRecycler?.layoutManager = GridLayoutManager(activity, 3)
        adapter = BaoLiaoAdapter(context, this)
        mRecycler?.adapter = adapter

        mTvLocation = findViewById<TextView>(R.id.tv_location)
        mTvLocation?.setOnClickListener(this)
        //获取定位

        fun callback() {
            // Called only when no cached global address is available. Both listener paths dispose
            // the AppLocationUtils instance once a result or a failure arrives.
            val appLocationUtils = AppLocationUtils(requireActivity())
            val listener: AppLocationUtils.AppLocationListener =
                object : AppLocationUtils.AppLocationListener {
                    override fun getLocationSuccess(locationModel: AppLocationUtils.LocationModel?) {
                        locationModel?.let {

                            it.address?.let {
                                // Only a non-empty first address line replaces the location text;
                                // otherwise the field keeps whatever it held.
                                if (!TextUtils.isEmpty(it.getAddressLine(0))) {
                                    mTvLocation?.text =
                                        locationModel.address.getAddressLine(0)
                                }
                            }
                        }
                        appLocationUtils.dispose()

                    }

                    override fun getLocationFailed() {
                         appLocationUtils.dispose()
                    }
                }
            appLocationUtils.start(activity, listener)
        }
        // A cached global address with a non-empty first line fills the field at once; otherwise a
        // live location lookup starts.
        if (AppFactoryGlobalConfig.locationAddress != null
            && !TextUtils.isEmpty(AppFactoryGlobalConfig.locationAddress.getAddressLine(0))
        ) {
            mTvLocation?.text =
                AppFactoryGlobalConfig.locationAddress.getAddressLine(0)
        } else {
            callback()
        }

        //提问人名字
        mEdRealName = findViewById<EditText>(R.id.b_name)
        //提问数
        mTvAskingPoliticsContentNumber = findViewById<TextView>(R.id.tv_content_number)
        //提问人号码
        mEdPhoneNumber = findViewById<EditText>(R.id.b_phone)
        //取消
        mTvCancel = findViewById<TextView>(R.id.tv_cancel)
        mTvCancel?.setOnClickListener(this)
        mTvSureCommit = findViewById<TextView>(R.id.tv_sure_commit)
        mTvSureCommit?.setOnClickListener(this)
        // If the tint lookup throws, the button keeps its layout background.
        try {
            mTvSureCommit?.setBackgroundColor(DefaultBgUtil.getTintColor(context))
        } catch (e: Exception) {
        }

        mImageAddPicture = findViewById<ImageView>(R.id.image_add_picture)
        mImageAddPicture?.setOnClickListener(this)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this);
    }

    override fun initOther() {
        // Reads the fragment arguments directly rather than saveInstanceArguments; an empty or
        // missing value falls back to the catalog catid.
        platid = arguments?.getString("targetDepartment")


        if (TextUtils.isEmpty(platid)) {
            platid = catalogItem?.getCatid()
        }

        //从新获取部门相关信息
        if (saveInstanceArguments?.getBoolean(NEEDINVOKECONTENTLISTAPI, true) != false) {
            // The refetch runs unless the flag is stored as false. A missing key defaults to true,
            // and a null bundle yields null, which also differs from false.
            getPoliticsCatid(platid)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel //取消
            -> if (activity is NeedToAskingPoliticsActivity || activity is NavigateActivity) {
                activity?.finish()
            }
            R.id.tv_sure_commit //提交
            -> {
                onSubmit()
            }
            R.id.image_add_picture -> {
                // Hands picking to the helper; picked items come back through onActivityResult and
                // then selectResult.
                pictureAndVideoSelectUtils.checkPermission(0, this)
            }
            R.id.tv_location -> { //地址
                // The request code here is the one onActivityResult compares for the location
                // result.
                startActivityForResult(
                    Intent(activity, BaoLiaoLocationActivity::class.java),
                    12358
                )
            }
            else -> {
            }
        }
    }

    /**
     * 提交 点击提交请求提问创建接口
     */
    protected open fun onSubmit() {
        // Login is checked before any field; a logged-out user is sent to the login flow and
        // nothing is sent.
        if (!UserInfo.getUserInfo(requireActivity()).isLogin) {
            LoginUtils.invokeLogin(activity)
            return
        }
        // Checks run in this order and stop at the first failure with a toast. The phone is first
        // checked for empty text and then for format with isMobileNO, and both cases show the same
        // message.
        if (TextUtils.isEmpty(mTvAskingPoliticsObjectName?.text.toString())) {

            val string =
                requireActivity().resources.getString(R.string.please_choose_politic_object, catalogItem?.getPolitics_identification())
            ToastUtil.show(activity, string)
            return
        }
        if (TextUtils.isEmpty(mEdAskingPoliticsTitle?.text.toString())) {
            ToastUtil.show(activity, "请填写标题")
            return
        }
        if (TextUtils.isEmpty(mEdAskingPoliticsContent?.text.toString())) {
            ToastUtil.show(activity, "请填写内容")
            return
        }
        if (TextUtils.isEmpty(mEdRealName?.text.toString())) {
            ToastUtil.show(activity, "请填写姓名")
            return
        }

        if (TextUtils.isEmpty(mEdPhoneNumber?.text.toString())) {
            ToastUtil.show(activity, "请填写正确的手机号码")
            return
        }
        if (!Utility.isMobileNO(mEdPhoneNumber?.text.toString())) {
            ToastUtil.show(activity, "请填写正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(mTvLocation?.text.toString())) {
            ToastUtil.show(activity, "请填写地点")
            return
        }
        // The dialog appears before any network call and cannot be closed by touching outside it,
        // so the form cannot be sent twice while it is up.
        dialog?.show()
        dialog?.setCanceledOnTouchOutside(false)
        //开始提交
        imageOk = false
        videoOk = false
        imageIds = ""

        interactionInfoVideoUrl = ""
        interactionInfoFileNameList.clear()
        // Both lists are rebuilt from totalList by MIME prefix. Lowercasing lets "Video/mp4" count
        // as a video, and items that are neither video nor image go into neither list and are not
        // uploaded.
        pictureAndVideoSelectUtils.videoList.clear()
        pictureAndVideoSelectUtils.imageList.clear()
        for (localMediaWithState in pictureAndVideoSelectUtils.totalList) {
            if (localMediaWithState.localMedia.pictureType.lowercase(Locale.getDefault())
                    .startsWith("video/")
            ) {
                pictureAndVideoSelectUtils.videoList.add(localMediaWithState)
            } else if (localMediaWithState.localMedia.pictureType.lowercase(Locale.getDefault())
                    .startsWith("image/")
            ) {
                pictureAndVideoSelectUtils.imageList.add(localMediaWithState)
            }
        }
        // With no media the question is posted right away and no upload chain starts.
        if (pictureAndVideoSelectUtils.imageList.size == 0 && pictureAndVideoSelectUtils.videoList.size == 0) {
            addAskingPolitics()
        } else {
            if (spiderCmsApi == null) {
                spiderCmsApi = SpiderCmsApi.getSpiderCmsApi(context)
            }
            // If the API cannot be built, submission stops here and no upload begins.
            if (spiderCmsApi == null) {
                Log.e(TAG, "spiderCmsApi always null please check ")
                return
            }
            // Both chains start one after the other. With 2 images and 0 videos, submitImage sends
            // the first image, submitVideo sets videoOk true at once, and the second image's
            // response sets imageOk, so that response alone calls addAskingPolitics.
            submitImage()
            submitVideo()
        }
    }

    private fun submitVideo() {

        //发布视频

        //如果没有视频直接返回
        if (pictureAndVideoSelectUtils.videoList.size == 0) {
            videoOk = true
            return
        }
        // The queue is a copy, so popping uploaded items does not change the picker's lists.
        videoLoadLocalMedia.clear()
        videoLoadLocalMedia.addAll(pictureAndVideoSelectUtils.videoList)

        if (videoLoadLocalMedia.size > 0) {

            videoFileList.clear()
            videoProgressMap.clear()
            // Only the head of the queue is sent; its compressed file is used when isCompressed is
            // set, otherwise the original path.
            val localMedia = videoLoadLocalMedia[0]
            if (videoLoadLocalMedia[0].localMedia.isCompressed) {
                videoFileList[localMedia] =
                    File(videoLoadLocalMedia[0].localMedia.compressPath)
            } else {
                videoFileList[localMedia] =
                    File(videoLoadLocalMedia[0].localMedia.path)
            }
            // Progress links this request's upload callbacks to the grid row of the same media.
            videoProgressMap[localMedia] = Progress(videoLoadLocalMedia[0])
            submitVideoAudioSingle()
        }
    }

    /**
     * 依次上传视频
     */
    private fun submitVideoAudioSingle() {
        val paramMap: MutableMap<String, RequestBody> = HashMap()
        // The tenant id goes both into a multipart field and into the URL query string.
        paramMap["TenantID"] = VMSApi.convertToRequestBody(getString(R.string.tenantid))
        paramMap["type"] = VMSApi.convertToRequestBody("video")
        //上传
        val url = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid)
        VMSApi.getBlApi()
            .uploadVideo(url, paramMap, VMSApi.filesToMultipartBodyParts(videoFileList, videoProgressMap))
            .enqueue(object : Callback<SubmitVideoReturnData> {
                override fun onResponse(
                    call: Call<SubmitVideoReturnData>,
                    response: Response<SubmitVideoReturnData>
                ) {
                    // A response that arrives after the fragment has left its activity is dropped
                    // without touching the dialog.
                    if (activity == null) {
                        return
                    }
                    try {
                        // On success only the first returned entry is used: its URL is appended to
                        // interactionInfoVideoUrl and the entry itself to
                        // interactionInfoFileNameList.
                        if (response.body().isState) {
                            val datas = response.body().data
                            if (TextUtils.isEmpty(interactionInfoVideoUrl)) {
                                interactionInfoVideoUrl = datas[0].url
                            } else {
                                interactionInfoVideoUrl =
                                    interactionInfoVideoUrl + "," + datas[0].url
                            }
                            interactionInfoFileNameList.add(datas[0])
                            // The uploaded head is popped. If items remain, the single-entry maps
                            // are rebuilt for the new head and the next request starts; if none
                            // remain, videoOk is set.
                            if (videoLoadLocalMedia.size > 0) {
                                videoLoadLocalMedia.removeAt(0)
                            }
                            if (videoLoadLocalMedia.size > 0) {
                                videoFileList.clear()
                                videoProgressMap.clear()
                                val localMedia = videoLoadLocalMedia[0]
                                videoProgressMap[localMedia] = Progress(videoLoadLocalMedia[0])
                                if (videoLoadLocalMedia[0].localMedia.isCompressed) {
                                    videoFileList[localMedia] =
                                        File(videoLoadLocalMedia[0].localMedia.compressPath)
                                } else {
                                    videoFileList[localMedia] =
                                        File(videoLoadLocalMedia[0].localMedia.path)
                                }
                                submitVideoAudioSingle()
                            } else {
                                videoOk = true
                            }
                            // Join point with the image chain; whichever chain finishes second
                            // finds both flags true.
                            if (imageOk && videoOk) {
                                addAskingPolitics()
                            }
                        } else {
                            // A false state ends the video chain: the user sees a toast, the
                            // dialog closes and the question is not posted from this chain.
                            Utility.showToast(activity, getString(R.string.baoliao_upload_video_fail))
                            dialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        // Exceptions here, such as a null body or empty data, close the dialog
                        // without a message.
                        dialog?.dismiss()
                    }
                }

                override fun onFailure(call: Call<SubmitVideoReturnData>, t: Throwable) {
                    if (activity == null) {
                        return
                    }
                    Utility.showToast(activity, getString(R.string.baoliao_upload_video_fail))
                    dialog?.dismiss()
                }
            })
    }

    /**
     * 提交图片
     */
    private fun submitImage() {
        //上传图片

        //如果没有图片直接返回
        if (pictureAndVideoSelectUtils.imageList.size == 0) {
            // Marking the image chain done here lets the video chain alone trigger the final post.
            imageOk = true
            return
        }
        if (pictureAndVideoSelectUtils.imageList.size > 0) {
            // The queue is refilled from the image list on every submit, and the remaining steps
            // mirror submitVideo with the image maps.
            upImageLoadLocalMedia.clear()
            upImageLoadLocalMedia.addAll(pictureAndVideoSelectUtils.imageList)
        }
        if (upImageLoadLocalMedia.size > 0) {
            fileList.clear()
            imageProgressMap.clear()
            if (upImageLoadLocalMedia[0].localMedia.isCompressed) {
                fileList[upImageLoadLocalMedia[0]] =
                    File(upImageLoadLocalMedia[0].localMedia.compressPath)
            } else {
                fileList[upImageLoadLocalMedia[0]] =
                    File(upImageLoadLocalMedia[0].localMedia.path)
            }
            imageProgressMap[upImageLoadLocalMedia[0]] = Progress(upImageLoadLocalMedia[0])
            upLoadImageSingle()
        }
    }

    /**
     * 依次上传图片
     */
    private fun upLoadImageSingle() {
        // No extra fields are sent; the tenant id goes to uploadImages as its own argument.
        val paramMap: MutableMap<String, RequestBody> = HashMap()
        spiderCmsApi!!.uploadImages(
            paramMap,
            CMSApi.filesToMultipartBodyParts(fileList, imageProgressMap),
            getString(R.string.tenantid)
        )
            .enqueue(object : Callback<PoliticsSubmitImageReturnData> {
                override fun onResponse(
                    call: Call<PoliticsSubmitImageReturnData>,
                    response: Response<PoliticsSubmitImageReturnData>
                ) {
                    if (activity == null) {
                        return
                    }
                    try {
                        // Image uploads count as successful only when state equals 200, unlike
                        // video uploads, which check a boolean.
                        if (response.body().state == 200) {
                            val data = response.body().data
                            if (TextUtils.isEmpty(imageIds)) {
                                // Only the first of the returned ids is kept for each image.
                                imageIds = data.returnIDs[0].toString()
                            } else {
                                imageIds = imageIds + "," + data.returnIDs[0].toString()
                            }
                            // Pops the uploaded head and either starts the next image with fresh
                            // single-entry maps or marks the image chain done.
                            if (upImageLoadLocalMedia.size > 0) {
                                upImageLoadLocalMedia.removeAt(0)
                            }
                            if (upImageLoadLocalMedia.size > 0) {
                                fileList.clear()
                                imageProgressMap.clear()
                                val localMedia = upImageLoadLocalMedia[0]
                                imageProgressMap[localMedia] = Progress(upImageLoadLocalMedia[0])
                                if (upImageLoadLocalMedia[0].localMedia.isCompressed) {
                                    fileList[localMedia] =
                                        File(upImageLoadLocalMedia[0].localMedia.compressPath)
                                } else {
                                    fileList[localMedia] =
                                        File(upImageLoadLocalMedia[0].localMedia.path)
                                }
                                upLoadImageSingle()
                            } else {
                                imageOk = true
                            }
                            if (imageOk && videoOk) {
                                addAskingPolitics()
                            }
                        } else {
                            // On a non-200 state the server message is shown and the chain stops.
                            Utility.showToast(activity, response.body().message)
                            dialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        dialog?.dismiss()
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<PoliticsSubmitImageReturnData>, t: Throwable) {
                    if (activity == null) {
                        return
                    }
                    Utility.showToast(activity, getString(R.string.baoliao_upload_image_fail))
                    dialog?.dismiss()
                }
            })
    }

    /**
     * 创建提问
     */
    private fun addAskingPolitics() {
        // Builds the form map from the current fields and upload results and posts it; it is
        // reached either straight from onSubmit or from the last finishing upload chain.
        val userInfo = UserInfo.getUserInfo(
            requireActivity()
        )
        val content =
            mEdAskingPoliticsContent?.text.toString()
        var userTrueName =
            mEdRealName?.text.toString()
        // An empty name field falls back to the account's real name.
        if (TextUtils.isEmpty(userTrueName)) {
            userTrueName = userInfo.realName
        }

        val mobile =
            mEdPhoneNumber?.text.toString()
        if (TextUtils.isEmpty(
                mTvLocation?.text.toString()
            )
        ) {
            AppFactoryGlobalConfig.locationAddress?.run {
                getAddressLine(0)
            }
        }
        val map = HashMap<String, String>()
        // The question type comes from the catalog, and "1" is used when the catalog gives no
        // type.
        map["type"] = (catalogItem?.getPolitics_type() ?: 1).toString()

        // When the contact box is checked, name and mobile must both be non-empty, otherwise a
        // custom toast is shown and nothing is posted.
        val isAllowContact = mRootView.findViewById<CheckBox>(R.id.cb_allow_contact).isChecked
        if (isAllowContact) {

            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(userTrueName)) {
                ToastUtil.showCustomView(requireActivity(), "姓名和联系电话不能为空")
                return
            }
        }

        if (!TextUtils.isEmpty(classification))
            map["classification"] = "$classification"

        // The checkbox is sent as "1" or "0".
        map["allowConnection"] = if (isAllowContact) "1" else "0"
        map["nickName"] = userInfo.nickname
        map["realyName"] = userTrueName
        map["mobile"] = mobile
        map["avatar"] = userInfo.avatar
        map["address"] = mTvLocation?.text.toString()
        map["userId"] = userInfo.userid
        map["title"] = mEdAskingPoliticsTitle?.text.toString()
        map["content"] = content
        if (!TextUtils.isEmpty(interactionInfoVideoUrl)) {
            map["interactionInfoVideoUrl"] = interactionInfoVideoUrl
            //格式 {"视频地址":"文件名"}
            var interactionInfoFileName = "{"
            // Builds a brace-wrapped list of "url":"path" pairs with commas between them. For two
            // records it gives {"u1":"p1","u2":"p2"}; trim() removes the trailing space the raw
            // string literal carries.
            for (data in interactionInfoFileNameList) {
                if (interactionInfoFileName == "{") {
                    interactionInfoFileName += """"${data.url}":"${data.path}" """.trim()
                } else {
                    interactionInfoFileName += ""","${data.url}":"${data.path}" """.trim()
                }
            }
            interactionInfoFileName += "}"
            Log.d(TAG, "interactionInfoFileName ::::  $interactionInfoFileName")
            map["interactionInfoFileName"] = interactionInfoFileName
        }
        // Image ids and department are added only when they hold text.
        if (!TextUtils.isEmpty(imageIds)) {
            map["images"] = imageIds
        }
        if (!TextUtils.isEmpty(platid)) {
            map["targetDepartment"] = platid!!
        }
        // The transformer sets the threads for the request, and the dialog is closed in both
        // onNext and onError.
        DataInvokeUtil.getLanmeLorApi().addPolitics(map)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    Log.d(TAG, "addPolitics  error " + e.message)
                    dialog?.dismiss()
                    Utility.showToast(activity, "上传失败")
                }

                override fun onComplete() {}
                override fun onNext(t: JSONObject) {
                    dialog?.dismiss()
                    // Only a true "state" in the reply counts as success; its message is shown and
                    // the success hook runs.
                    if (t.optBoolean("state")) {
                        Utility.showToast(activity, t.optString("message"))
                        Log.d(TAG, "addPolitics onNext result : $t")
                        onAddAskingPoliticsSuccess()
                    } else {
                        Utility.showToast(activity, "上传失败")
                    }
                }
            })
    }

    /**
     * 上传提问成功
     */
    protected open fun onAddAskingPoliticsSuccess() {
        // Finishes these two host types, then clears the form, so a host that stays open shows an
        // empty form.
        if (activity is NeedToAskingPoliticsActivity || activity is NavigateActivity) {
            activity?.finish()
        }
        clearData()
    }

    companion object {
        const val TITLE = "title"
        const val NEEDINVOKECONTENTLISTAPI = "needInvokeContentListApi"
    }

    /**
     * Empties the text fields, the media lists, the adapter rows and the video upload state. The
     * location text stays, and imageIds and interactionInfoVideoUrl are reset at the start of the
     * next onSubmit.
     */
    fun clearData() {
        findViewById<TextView>(R.id.ed_asking_politics_title).text = ""
        findViewById<TextView>(R.id.content).text = ""
        findViewById<TextView>(R.id.b_name).text = ""
        findViewById<TextView>(R.id.b_phone).text = ""
        adapter?.selectList?.clear()
        videoLoadLocalMedia.clear()
        pictureAndVideoSelectUtils.imageList.clear()
        pictureAndVideoSelectUtils.totalList.clear()
        pictureAndVideoSelectUtils.videoList.clear()
        adapter?.notifyDataSetChanged()
        interactionInfoFileNameList.clear()
        videoFileList.clear()
        videoProgressMap.clear()
    }


    /**
     * 获取内容列表
     */
    fun getPoliticsCatid(catid: String?) {
        // An empty catid sends no request, so platid and the object name keep their current
        // values.
        if (TextUtils.isEmpty(catid)) {
            return

        }

        // Reads data.meta.catid from the reply and falls back to the requested catid. A non-empty
        // value becomes platid, and a non-empty data.meta.catname replaces the object name. Errors
        // are ignored by the empty error handler.
        DataInvokeUtil.getLanmeLorApi().getContentList(catid, 1, 1, "")
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ jsonObject ->
                val catid: String? = jsonObject.optJSONObject("data")
                    ?.optJSONObject("meta")?.optString("catid", catid)
                if (!catid.isNullOrEmpty()) {
                    platid = catid
                    val catname = jsonObject.optJSONObject("data")
                        ?.optJSONObject("meta")?.optString("catname","")
                    if (!TextUtils.isEmpty(catname))
                        mTvAskingPoliticsObjectName?.text = catname
                }
                Log.w("APPTAG", catid.toString())
            }) {}


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The picker helper gets the first chance at every result, and a result it handles
        // refreshes the grid.
        if (pictureAndVideoSelectUtils.onActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult deal by pictureAndVideoSelectUtils")
            adapter?.notifyDataSetChanged()
            return
        }
        if (requestCode == 12358 && data != null) {
            return
        }
        // A type chosen through result code 20 arrives as a LetterItem in the ACTION_ATTACH_DATA
        // extra and is applied the same way as the picker callback.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {

            data?.getParcelableExtra<AppfacLetterResult.LetterItem>(Intent.ACTION_ATTACH_DATA)
                ?.let {
                    classification = it.key
                    appfac_typelist?.text = it.`val`
                }
        }
        // Results not handled above are passed to the parent class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The adapter takes the helper's list itself, so its rows follow the same order as totalList.
     */
    override fun selectResult(totalList: List<LocalMediaWithState>) {
        adapter?.selectList = totalList
    }

    /**
     * Removal goes through the helper, which then reports the new list through selectResult.
     */
    override fun onDelete(deleteItem: LocalMediaWithState) {
        pictureAndVideoSelectUtils.removeItem(deleteItem)
    }

    /**
     * Upload callbacks for one media item. The grid row is found by the item's index in totalList,
     * which matches adapter.selectList because selectResult hands that list to the adapter.
     */
    inner class Progress(var localMedia: LocalMediaWithState) : ProgressRequestBody.UploadCallbacks {

        override fun onProgressUpdate(percentage: Int) {
            try {
                val position: Int = pictureAndVideoSelectUtils.totalList.indexOf(localMedia)
                // Progress updates that fail, for example when the item is no longer in the list,
                // are logged and skipped.
                adapter!!.selectList[position].setProgress(percentage)
                adapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError() {
            Log.d(TAG, "Progress  onError ")
        }

        /**
         * When a file finishes sending, its row is set to 100 and marked done, then the grid
         * redraws.
         */
        override fun onFinish() {
            Log.d(TAG, "Progress  onFinish position")

            val position: Int = pictureAndVideoSelectUtils.totalList.indexOf(localMedia)
            adapter!!.selectList[position].setProgress(100)
            adapter!!.selectList[position].setState(true)
            adapter!!.notifyDataSetChanged()
        }
    }


}
