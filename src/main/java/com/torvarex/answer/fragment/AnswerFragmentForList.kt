/*
 * Shows a paged, searchable list of questions in a RecyclerView and lets the user open, follow,
 * answer, block or report each one. initView reads the fragment arguments and wires the search box
 * and scroll listener, then initOther builds the adapter, click handlers and refresh listeners
 * and, outside cancel mode, sends the first request. Every request goes through getdata, which
 * reads the shared page and keyword fields. The replies come back to onSuccess or onError, which
 * replace the list on page 1 and append on later pages. The scroll listener and dispatchScroller
 * share the scroller flags to toggle between jumping to the top and returning to a saved position.
 */
package com.torvarex.answer.fragment

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.answer.activity.AnswerDetailActivity
import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.activity.QuestionSearchActivity
import com.torvarex.answer.activity.RichEditorActivity
import com.torvarex.answer.adapter.AnswerAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.api.FuelTestHelper
import com.torvarex.answer.entity.AnswerEntity
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.utils.BlockUtils
import com.google.android.answer.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.user.model.UserInfo
import com.fenralia.live.component.view.XSmartRefreshLayout

/**
 * Acts as its own click listener, question and follow callback and scroll range listener, so every
 * reply and tap comes back into the fields below.
 */
class AnswerFragmentForList : HqyNavFragment(), View.OnClickListener, AnswerDataInvoker.QuestionCallBack, AnswerDataInvoker.ConcernCallBack, IScrollerRangeChangeListener {

    /**
     * Passes the received flag straight to setScrollerFlag, the same flag the list's scroll
     * listener sets.
     */
    override fun onScrollRangeChange(scrollFlag: Int) {
        setScrollerFlag(scrollFlag)
    }

    /**
     * Toggles between two jumps. With flag 1 it switches to flag 2 and scrolls back to the saved
     * position and offset. With flag 2 it saves the first visible item and its top, switches to
     * flag 1 and scrolls to item 0. For example, reading item 25 with its top at -40, one call
     * saves 25 and -40 and jumps up, and the next returns to item 25 shifted by -40. It reports
     * the event as handled even when neither flag is set.
     */
    override fun dispatchScroller(): Boolean {
        val scrollBottomFlag = 1
        val scrollTopFlag = 2
        if (hasScrollerFlag(scrollBottomFlag)) {
            setScrollerFlag(scrollTopFlag)
            // Needs a live view, because getView()!! throws without one.
            val view = getView()!!
            val recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
            val layoutManager = recyclerView.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                val layoutManager1: LinearLayoutManager = layoutManager
                layoutManager1.scrollToPositionWithOffset(lastSelectedPosition, lastSelectedPositionOffset);
            }
        } else if (hasScrollerFlag(scrollTopFlag)) {
            setScrollerFlag(scrollBottomFlag)
            // The position must be saved before scrollToPosition(0) moves the list, or the way
            // back would point at the top.
            setScrollParams();
            val view = getView()!!
            val recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
            recyclerView.scrollToPosition(0)
        }
        return true
    }

    /**
     * Records the first visible item and its top edge in pixels. The offset only changes when that
     * item's view is found, so otherwise the previous offset stays. With a layout manager that is
     * not linear, nothing is saved.
     */
    private fun setScrollParams() {
        val view = getView()!!
        val recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        val layoutManager = recyclerView.getLayoutManager()
        if (layoutManager is LinearLayoutManager) {
            val layoutManager1: LinearLayoutManager = layoutManager
            val firstVisibleItemPosition = layoutManager1.findFirstVisibleItemPosition();
            lastSelectedPosition = firstVisibleItemPosition;
            val firstView = layoutManager1.findViewByPosition(firstVisibleItemPosition);
            if (firstView != null) {
                lastSelectedPositionOffset = firstView.getTop();
            }
        }
    }

    override public fun getLayoutResID():Int {
        return R.layout.fragment_answer_list_item;
    }

    /**
     * Created in initView; getdata and addConcern need it.
     */
    private lateinit var invoker:AnswerDataInvoker

    /**
     * Saved by setScrollParams and restored by dispatchScroller; both start at 0, the top of the
     * list.
     */
    private var lastSelectedPosition:Int = 0;
    protected var lastSelectedPositionOffset:Int = 0;
    /**
     * Read from the arguments. When true, the page becomes an editable search with a finish button
     * and sends no first request.
     */
    private var showCancel = false
    /**
     * Assigned in initOther; as a lateinit, any use before that throws.
     */
    private lateinit var answerAdapter: AnswerAdapter
    /**
     * Page sent with each request, starting at 1. Refresh, search and result code 10011 reset it
     * to 1, load-more adds one, and onError takes one back.
     */
    private var page = 1
    private val perPage = 10
    /**
     * Last submitted search text, reused by refresh, load-more and reloads.
     */
    private var keyword = ""
    /** The question whose follow request is out. */
    private var concernEntity: AnswerEntity? = null
    private var answerIcon = ""

    override fun initView() {
        FuelTestHelper.initFuel("")
        invoker = AnswerDataInvoker()
        val arguments = arguments
        // The arguments must be set, because the !! throws when they are missing.
        showCancel = arguments!!.getBoolean("showCancel", false)
        // The icon URL is read under the Intent.ACTION_ATTACH_DATA constant, used here as a plain
        // key.
        answerIcon = arguments.getString(Intent.ACTION_ATTACH_DATA, "")
        if (!TextUtils.isEmpty(answerIcon) && context != null) {
            // An icon URL replaces the ask button's picture, with icon_ask_normal passed as the
            // drawable argument.
            GlideUtils.loadUrl(answerIcon,
                    requireView().findViewById<ImageView>(R.id.btn_ask_question),
                    null, resources.getDrawable(R.drawable.icon_ask_normal))
        }
        if (showCancel) {
            val textCancel = requireView().findViewById<TextView>(R.id.text_finish)
            textCancel.visibility = View.VISIBLE
            val askQuestion = requireView().findViewById<ImageButton>(R.id.btn_ask_question)
            askQuestion.visibility = View.GONE
        } else {
            val searchText = requireView().findViewById<EditText>(R.id.searchText)
            searchText.setOnClickListener(this)
            // TYPE_NULL keeps the keyboard closed, so a tap only reaches onClick, which opens
            // QuestionSearchActivity instead of editing here.
            searchText.inputType = InputType.TYPE_NULL
        }
        addListener()
    }

    private fun addListener() {
        val searchText = requireView().findViewById<EditText>(R.id.searchText)
        searchText.setOnEditorActionListener { _, i, keyEvent ->
            val inputManager: InputMethodManager
            // Fires on the keyboard's search action or on an Enter key event. keyEvent can be null
            // for IME actions, so it is checked before use.
            if (i == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                // An empty box searches with an empty keyword.
                keyword = if (!TextUtils.isEmpty(searchText.text)) {
                    searchText.text.toString()
                } else ""
                answerAdapter.keyWord = keyword
                // Resetting the page makes onSuccess replace the list instead of appending to it.
                page = 1
                getdata(keyword)
                inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
                // Returning true consumes the action; other actions return false and keep their
                // default handling.
                return@setOnEditorActionListener true
            }
            false
        }

        val view = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val scrollOffset = recyclerView.computeVerticalScrollOffset();
                super.onScrollStateChanged(recyclerView, newState)
                val scrollBottomFlag = 1
                val scrollTopFlag = 2
                // Only a settled list updates the flag. An offset past one list height sets flag
                // 2, an offset between 0 and that height sets flag 1, and offset 0 also sets flag
                // 1. With a 1600-pixel list, stopping at 2000 sets flag 2, stopping at 800 sets
                // flag 1, and exactly 1600 changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollOffset > recyclerView.getMeasuredHeight() && !hasScrollerFlag(scrollTopFlag)) {
                        setScrollerFlag(scrollTopFlag)
                    } else if (scrollOffset < recyclerView.getMeasuredHeight()
                            && scrollOffset > 0
                            && !hasScrollerFlag(scrollBottomFlag)
                    ) {
                        setScrollerFlag(scrollBottomFlag)
                    } else if (scrollOffset == 0) {
                        setScrollerFlag(scrollBottomFlag)
                    }
                }
            }
        })
    }

    override fun initOther() {

        // The adapter starts empty; rows arrive through onSuccess.
        val questionEntities = ArrayList<AnswerEntity>()
        val askQuestion = requireView().findViewById<ImageButton>(R.id.btn_ask_question)
        askQuestion.setOnClickListener(this)
        val textCancel = requireView().findViewById<TextView>(R.id.text_finish)
        textCancel.setOnClickListener(this)
        answerAdapter = AnswerAdapter(questionEntities)
        val view = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view.layoutManager = LinearLayoutManager(activity)
        answerAdapter.showKeyWord = true
        answerAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        answerAdapter.setEmptyView(R.layout.empty_new, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // A row opens the detail screen only when it has a hot reply, and passes the question id,
        // that reply's id and the title. Taps on other rows do nothing.
        answerAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val data = answerAdapter.data[position] as AnswerEntity
            if (data.hotInteractionreply != null) {
                val interactionId = data.id
                val answerId = data.hotInteractionreply.id
                val intent = Intent(requireContext(), AnswerDetailActivity::class.java)
                intent.putExtra("INTERACTION_ID", interactionId)
                intent.putExtra("ANSWER_ID", answerId)
                intent.putExtra("INTERACTION_TITLE", data.title)
                // onActivityResult reacts to result code 10011 from this screen, whatever the
                // request code.
                startActivityForResult(intent, 0)
            }
        }


        answerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AnswerEntity
            when (view.id) {
                R.id.text_title -> {
                    val intent = Intent(activity, AnswerListActivity::class.java)
                    intent.putExtra("interaction_id", data.id)
                    startActivityForResult(intent, 0)
                }
                R.id.image_option -> {
                    showSheetDialog(data)
                }
                // Following needs a login; without one, the login screen opens with request code
                // 123.
                R.id.btn_focus_option -> {
                    val userInfo = UserInfo.getUserInfo(activity)
                    if (!userInfo.isLogin()) {
                        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                        val intent = Intent()
                        intent.setClassName(requireActivity().applicationContext, ModuleReferenceConfig.LoginActivity)
                        startActivityForResult(intent, 123)
                    } else {
                        // Kept for onConcernSucess, which flips this question when the async reply
                        // comes back, whatever the list shows by then.
                        concernEntity = data
                        // The reply arrives in onConcernSucess or onConcernFailed on this
                        // fragment.
                        invoker.addConcern(data.id, userInfo.getUserid(), 2, this)
                    }
                }
                R.id.btn_answer_question -> {
                    if (!UserInfo.getUserInfo(requireContext()).isLogin()) {
                        val toast = Toast.makeText(requireActivity(), "请先登录", Toast.LENGTH_SHORT)
                        toast.show()
                        val intent = Intent()
                        intent.setClassName(requireContext(), ModuleReferenceConfig.LoginActivity)
                        startActivityForResult(intent, 123)
                    } else {
                        // Unlike the ask button, this opens the editor with the question's id and
                        // title.
                        val intent = Intent(activity, RichEditorActivity::class.java)
                        intent.putExtra("interaction_id", data.id)
                        intent.putExtra("questionTitle", data.title)
                        startActivity(intent)
                    }
                }
            }
        }

        // Page 1 makes the reply replace the list, and the kept keyword makes a refresh repeat the
        // current search.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            getdata(keyword)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page moves forward before the request, and onError moves it back if that page
            // fails.
            page++
            getdata(keyword)
        }
        // Outside cancel mode the list loads at once with an empty keyword, behind the loading
        // view. In cancel mode nothing is requested, and the empty view stays hidden until a reply
        // shows it again.
        if (!showCancel) {
            val loadingView = requireView().findViewById<View>(R.id.mLoadingView)
            loadingView?.visibility = View.VISIBLE
            getdata(keyword)
        } else {
            answerAdapter.getEmptyView().visibility = View.GONE
        }
    }

    /**
     * Index 0 hides the question: its id goes into the block list and the row is removed at once,
     * and onSuccess filters it out of later pages. Index 1 opens the report dialog with the
     * question's userId.
     */
    private fun showSheetDialog(data: AnswerEntity) {
        val ss = arrayOf("不想看此条", "举报")
        val dialog: SimpleBottomSheetDialog? = activity?.let {
            SimpleBottomSheetDialog(it, object : SimpleBottomSheetDialog.ItemClickListener {
                override fun itemClicked(index: Int, tagData: Any?) {
                    when(index){
                        0 -> {
                            BlockUtils.addUserBlockItem(context, data.id.toString())
                            answerAdapter.data.remove(data)
                            answerAdapter.notifyDataSetChanged()
                        }
                        1 -> {
                            BaoLiaoItemMoreHandler.showReportDialog(context,
                                    data.userId.toString(),
                                    childFragmentManager)
                        }
                    }
                }
            })
        }
        dialog!!.show(ss)
    }

    /**
     * Flips the follow state of the question followed and shows a toast that matches the new
     * state.
     */
    override fun onConcernSucess() {
        val entity = concernEntity ?: return
        entity.isConcern = !entity.isConcern
        // The entity's row position is not kept, so every row is redrawn.
        answerAdapter.notifyDataSetChanged()
        if (entity.isConcern) {
            Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "取消关注", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A failed follow leaves the state and the list as they were and shows no message.
     */
    override fun onConcernFailed() {}
    /**
     * Compares the tapped view by identity with three views, so any other view does nothing. The
     * ask button needs a login and then opens an editor with no extras. The finish text closes the
     * activity, and the read-only search box opens the search screen.
     */
    override fun onClick(v: View) {
        if (v === requireView().findViewById<View>(R.id.btn_ask_question)) {
            if (!UserInfo.getUserInfo(activity).isLogin()) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.setClassName(requireActivity(), ModuleReferenceConfig.LoginActivity)
                startActivityForResult(intent, 123)
            } else {
                startActivity(Intent(activity, RichEditorActivity::class.java))
            }
        } else if (v === requireView().findViewById<View>(R.id.text_finish)) {
            activity?.finish()
        } else if (v === requireView().findViewById<View>(R.id.searchText)) {
            startActivity(Intent(activity, QuestionSearchActivity::class.java))
        }
    }

    /**
     * Sends the current page and perPage, so callers set page first. A logged-out user is sent
     * with an empty user id.
     */
    private fun getdata(keyWord: String) {
        val userInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin()) {
            invoker.getQuestionList(keyWord, userInfo.getUserid(), page, perPage, this)
        } else {
            invoker.getQuestionList(keyWord, "", page, perPage, this)
        }
    }

    override fun onSuccess(data: AnswerEntityResult?) {
        // A reply that comes after the page's view is gone has nothing to show.
        if (view == null) return
        // Shown again here because cancel mode hides it until a reply arrives.
        answerAdapter.getEmptyView().visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.mLoadingView)?.visibility = View.GONE
        // Both finish calls run on every reply, whichever of refresh or load-more started it.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (data != null && data.data != null) {
            // Sets each row's type from its hot reply: 1 with no hot reply, 3 when firstMaterial
            // is "img", 4 when it is "video", and 2 for any other material. A null item throws at
            // the !!.
            for (questionEntity in data.data.meta) {
                if (questionEntity!!.hotInteractionreply != null) {
                    val material = questionEntity.hotInteractionreply.firstMaterial
                    if ("img" == material) {
                        questionEntity.type = 3
                    } else if ("video" == material) {
                        questionEntity.type = 4
                    } else {
                        questionEntity.type = 2
                    }
                } else {
                    questionEntity.type = 1
                }
            }
            // Rows whose id is in the block list are dropped after typing, so a page of 10 with
            // one blocked id adds 9 rows.
            val blockList: Set<String> = BlockUtils.getUserBlockedList(activity)
            var questionEntities =
                    data.data.meta
                            .filter { !blockList.contains(it.id.toString()) }

            // A null result or null data leaves the list unchanged and only clears the loading
            // states above.
            if (page == 1) {
                answerAdapter.setNewData(questionEntities)
            } else {
                answerAdapter.addData(questionEntities)
            }
        }
    }

    /**
     * On failure the loading and refresh states are cleared the same way as on success. The list
     * is left as it was, and a failed load-more takes its page back.
     */
    override fun onError() {
        if (view == null) return
        answerAdapter.getEmptyView().visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.mLoadingView)?.visibility = View.GONE
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // If page 3 fails, page goes back to 2 and the next load-more asks for 3 again. Page 1
        // stays at 1.
        if (page > 1) page--
    }

    /**
     * Result code 10011 reloads from page 1 with the current keyword.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, including 123 from the login screen.
        if (resultCode == 10011) {
            page = 1
            getdata(keyword)
        }
    }

    fun showCancel() {}
}
