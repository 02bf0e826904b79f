/*
 * Shows the answers to one question, picked by the "interaction_id" extra, as a paged list under a
 * header with the question's title, text, counts and follow button. initRecycler sets up the list
 * and pull-to-refresh, then sends two requests: getdata for answers and getQuestionDetail for the
 * header. Their results come back through the AnswerDataInvoker callbacks this class implements.
 * The page field is shared by refresh, load-more, onSuccess and onError, and it decides whether a
 * result replaces or extends the list. onDetailSuccess fills questionTitle and answerEntity, which
 * the scroll listener, item clicks, the add-answer button and the option sheet read later, so they
 * see null until it has run.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.answer.adapter.AnswerListAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerListEntity
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.live.component.view.XSmartRefreshLayout
import com.lanmelor.view.CollapsedTextViewAppfac

class AnswerListActivity : BaseBackActivity(), View.OnClickListener, AnswerDataInvoker.AnswerCallBack, AnswerDataInvoker.ConcernCallBack, AnswerDataInvoker.QuestionDetailCallBack {
    override fun getLayoutResID(): Int {
        return R.layout.activity_answer_list
    }

    private val invoker: AnswerDataInvoker = AnswerDataInvoker()
    /**
     * Page of the answer request in flight or last loaded: at 1 onSuccess replaces the list, above
     * 1 it appends.
     */
    private var page: Int = 1
    private val perPage = 10
    /**
     * Stays -1 when the launching intent lacks the extra, and that -1 is then sent in every
     * request.
     */
    var interaction_id: Int = -1
    private lateinit var headView: View
    private lateinit var replyCountTv: TextView
    private lateinit var adapter: AnswerListAdapter
    private lateinit var focusTv: TextView
    private lateinit var simpleDialog: SimpleDialog;
    /**
     * Built in onDetailSuccess with only id and userId set, and read by the option sheet.
     */
    private var answerEntity: AnswerEntity? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * headView must be inflated and its views looked up before initRecycler, which adds it as the
     * list header and starts the requests whose callbacks write into replyCountTv and focusTv.
     */
    fun initView() {
        interaction_id = intent.getIntExtra("interaction_id", -1)
        headView = LayoutInflater.from(this).inflate(R.layout.answer_list_header, null)
        headView.findViewById<ImageView>(R.id.image_option).visibility = View.GONE
        replyCountTv = headView.findViewById(R.id.text_reply_count)
        focusTv = headView.findViewById(R.id.text_focus_question)
        focusTv.setOnClickListener(this)
        headView.findViewById<TextView>(R.id.text_add_answer).setOnClickListener(this)
        simpleDialog = SimpleDialog(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_option_activity).setOnClickListener(this)
        initRecycler()
    }

    /**
     * Null until onDetailSuccess; until then the toolbar title and the title extras passed to the
     * detail and editor screens are null.
     */
    var questionTitle: String? = null;
    private fun initRecycler() {
        adapter = AnswerListAdapter(ArrayList());
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.addHeaderView(headView)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Top edge of the first attached child, negative once that child is partly above
                // the viewport; an empty list gives 0, so the title is cleared.
                val y: Int = recyclerView.getChildAt(0)?.top ?: 0;

                // show the question title in the toolbar once the header scrolls away
                if (y < 0) {
                    findViewById<TextView>(R.id.text_title).text = questionTitle
                } else {
                    findViewById<TextView>(R.id.text_title).text = "";
                }
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            val mod: AnswerListEntity = adapter.data[position] as AnswerListEntity;
            val interaction_id = mod.interactionId
            val answerID = mod.id;
            val intent = Intent(this, AnswerDetailActivity::class.java)
            intent.putExtra("INTERACTION_ID", interaction_id)
            intent.putExtra("ANSWER_ID", answerID)
            intent.putExtra("INTERACTION_TITLE", questionTitle);
            // Request code 0; whatever result code comes back is forwarded by onActivityResult.
            startActivityForResult(intent, 0);
        }

        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Refresh restarts at page 1 so onSuccess replaces the list instead of appending to
            // it.
            page = 1;
            getdata()
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is bumped before the request, and onError takes it back, so after a failed
            // load the next load-more asks for the same page.
            page++;
            getdata()
        }
        // The loading view stays until the first answer callback, success or error, hides it; the
        // question detail callbacks never touch it.
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.VISIBLE
        getdata()
        getQuestionDetail()
    }

    private fun getQuestionDetail() {
        val mod = UserInfo.getUserInfo(this)

        // A logged-out user sends a null userID.
        val userID = if (mod.isLogin) mod.userid else null;
        invoker.getQuestionDetail(interaction_id, userID, this);
    }

    private fun getdata() {
        invoker.getAnswerList(interaction_id, page, perPage, this@AnswerListActivity)
    }

    /**
     * Every answer response, even a null one, first hides the loading view and ends both refresh
     * animations, so neither spinner is left running.
     */
    override fun onSuccess(data: AnswerListEntityResult?) {
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (data != null) {
            val list = data.data
            if (list != null) {
                // reply type from the first material: 2 picture, 3 video, 1 text
                list.meta.forEach { answerInfo ->
                    if (answerInfo != null) {
                        val firstMaterial = answerInfo.firstMaterial
                        when (firstMaterial) {
                            "img" -> {
                                answerInfo.replyType = 2
                            }
                            "video" -> {
                                answerInfo.replyType = 3
                            }
                            else -> {
                                answerInfo.replyType = 1
                            }
                        }
                    }
                }
                // Example: a refresh sets page 1 and the new meta replaces the list; a load-more
                // sets page 2 and its items, at most perPage asked for, are appended after the
                // existing ones.
                if (page == 1) {
                    adapter.setNewData(data.data.meta)
                } else {
                    adapter.addData(data.data.meta)
                }
            }
        }
    }

    override fun onError() {
        findViewById<RelativeLayout>(R.id.mLoadingView).visibility = View.GONE
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A failed refresh leaves page at 1; a failed load-more of page 3 puts it back to 2.
        if (page > 1) page--
    }

    override fun onClick(v: View) {
        // Each branch looks up the same view objects that got this listener in initView, so a
        // tapped view matches exactly one branch.
        when (v) {
            findViewById<ImageView>(R.id.image_back) -> {
                finish()
            }
            headView.findViewById<View>(R.id.text_focus_question) -> {
                val mod = UserInfo.getUserInfo(this)
                if (!mod.isLogin) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent();
                    intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                    // Request code 123; the login result is only forwarded through
                    // onActivityResult, and the tap is not repeated after login.
                    this.startActivityForResult(intent, 123);
                } else {
                    // The dialog stays up until a follow callback closes it.
                    if (!simpleDialog.isShowing) simpleDialog.show();
                    // The same argument 2 is sent whether the question is followed or not;
                    // onConcernSucess decides the new label.
                    invoker.addConcern(interaction_id, mod.userid, 2, this)
                }
            }
            headView.findViewById<View>(R.id.text_add_answer) -> {
                val mod = UserInfo.getUserInfo(this)
                if (!mod.isLogin) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent();
                    intent.setClassName(this, ModuleReferenceConfig.LoginActivity)
                    this.startActivityForResult(intent, 123);
                } else {
                    val intent = Intent(this, RichEditorActivity::class.java);
                    // Passes the same id and title the detail screen gets, but under different
                    // extra keys.
                    intent.putExtra("interaction_id", interaction_id);
                    intent.putExtra("questionTitle", questionTitle);
                    startActivity(intent);
                }
            }
            findViewById<ImageView>(R.id.image_search) -> {
                startActivity(Intent(this, QuestionSearchActivity::class.java))
            }
            findViewById<ImageView>(R.id.image_option_activity) -> {
                // answerEntity stays null until onDetailSuccess has run: the question is then
                // blocked by its id from the intent, and there is no author to report yet.
                showSheetDialog(answerEntity);
            }
        }
    }
    private fun showSheetDialog(entity: AnswerEntity?) {
        SimpleBottomSheetDialog(this, object : SimpleBottomSheetDialog.ItemClickListener {
            override fun itemClicked(index: Int, tagData: Any?) {
                // Index 0 is the first label of the sheet, index 1 the second; any other index
                // does nothing.
                when (index) {
                    0 -> {
                        // Whichever id is used is turned into a string before BlockUtils stores
                        // it.
                        BlockUtils.addUserBlockItem(applicationContext, (entity?.id ?: interaction_id).toString())
                        toast(this@AnswerListActivity, "内容已屏蔽显示")
                        // Result code 10011 goes to whoever started this activity.
                        setResult(10011)
                    }
                    1 -> {
                        // Reporting does nothing while entity is null.
                        entity?.let { BaoLiaoItemMoreHandler.showReportDialog(applicationContext, it.userId.toString(), supportFragmentManager) }
                    }
                }
            }
        }).show(arrayOf("不想看此条", "举报"))
    }

    override fun onDetailSuccess(data: QuestionDetailEntity?) {
        if (data != null) {
            val resData = data.result
            if (resData != null) {
                val mainData = resData.data
                // These two labels are the strings onConcernSucess compares against to flip the
                // state, so they must stay identical.
                if (mainData.isConcern) {
                    focusTv.text = "已关注"
                } else {
                    focusTv.text = "关注问题"
                }
                questionTitle = mainData.title
                headView.findViewById<TextView>(R.id.text_title_2).text = mainData.title;
                val tvContent: CollapsedTextViewAppfac = headView.findViewById(R.id.text_content);
                tvContent.setTipsColor(DefaultBgUtil.getTintColor(this));
                // The content collapses to two lines, and its tip text takes the tint colour from
                // DefaultBgUtil.
                tvContent.setCollapsedLines(2);
                tvContent.text = mainData.textContent
                headView.findViewById<TextView>(R.id.text_like).text=(mainData.concernNumber_format +" 人关注");
                headView.findViewById<TextView>(R.id.text_comment).text = (mainData.hitCount_format + " 浏览");
                replyCountTv.text = "回答  " + mainData.replayNumber_format
                // A fresh AnswerEntity is made each time the detail loads, so only its id and
                // userId carry data.
                answerEntity = AnswerEntity();
                answerEntity!!.id = mainData.id;
                answerEntity!!.userId = mainData.userId;
            }
        }
    }

    override fun onDetailError() {
        // Closes the follow dialog if a detail request fails while it is open; the header keeps
        // its previous values.
        if (simpleDialog.isShowing) {
            simpleDialog.cancel();
        }
    }

    override fun onConcernSucess() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel();
        }
        // The label is flipped from its current text, not read from the response: the followed
        // label becomes the follow prompt, and any other text becomes the followed label.
        if (focusTv.text == "已关注") {
            focusTv.text = "关注问题"
            Toast.makeText(this, "取消关注", Toast.LENGTH_SHORT).show();
        } else {
            focusTv.text = "已关注"
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
        }


    }

    override fun onConcernFailed() {
        if (simpleDialog.isShowing) {
            simpleDialog.cancel();
        }
        // A failed follow leaves the label unchanged.
        Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returning screen's result code, the login screen's included, becomes this
        // activity's own result and replaces any earlier setResult such as 10011.
        setResult(resultCode);
    }
}
