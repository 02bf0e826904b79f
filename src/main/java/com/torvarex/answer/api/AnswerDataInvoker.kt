/*
 * Wraps the LanmeLor API's Q&A calls and reports each result to a callback interface. Reads go
 * through request, which parses the whole JSON reply with Gson into the result class. Writes go
 * through posted and addConcern, which look only at the state flag. getQuestionList and
 * getMyQuestionList share one API call: the second passes an empty keyword and the user id as its
 * last argument, where the first passes null.
 */
package com.torvarex.answer.api

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.LanmeLorApi
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import io.reactivex.Observable
import org.json.JSONObject

/** The Q&A requests: questions, a question's page and answers, following, asking and answering. */
class AnswerDataInvoker {
    interface QuestionCallBack {
        fun onSuccess(data: AnswerEntityResult?)
        fun onError()
    }

    interface AnswerCallBack {
        fun onSuccess(data: AnswerListEntityResult?)
        fun onError()
    }

    interface QuestionDetailCallBack {
        fun onDetailSuccess(data: QuestionDetailEntity?)
        fun onDetailError()
    }

    interface ConcernCallBack {
        fun onConcernSucess()
        fun onConcernFailed()
    }

    interface AddQuestionCallBack {
        fun onSuccrss(msg: String)
        fun onError()
    }

    /**
     * This is fetched once, when the instance is created, and every call of that instance uses it.
     */
    private val api: LanmeLorApi = DataInvokeUtil.getLanmeLorApi()

    private fun <T> request(call: Observable<JSONObject>, type: Class<T>, success: (T) -> Unit, error: () -> Unit) {
        // Parsing happens in map, before compose, so a Gson failure arrives as an error and calls
        // error() just as a network failure does.
        call.map { Gson().fromJson(it.toString(), type) }.compose(RxUtils.schedulersTransformer())
            .subscribe({ success(it) }) { error() }
    }

    /** Questions whose title has the keyword (all for ""), a page of them; userId says which the user follows. */
    fun getQuestionList(keyword: String, userId: String, page: Int, perPage: Int, cb: QuestionCallBack) =
        request(api.getQuestionList(keyword, userId, page, perPage, null), AnswerEntityResult::class.java, cb::onSuccess, cb::onError)

    /** The questions the user asked. */
    fun getMyQuestionList(userId: String, page: Int, perPage: Int, cb: QuestionCallBack) =
        request(api.getQuestionList("", userId, page, perPage, userId), AnswerEntityResult::class.java, cb::onSuccess, cb::onError)

    fun getQuestionDetail(interactionId: Int, userId: String?, cb: QuestionDetailCallBack) =
        request(api.getQuestionDetail(interactionId, userId), QuestionDetailEntity::class.java, cb::onDetailSuccess, cb::onDetailError)

    fun getAnswerList(interactionId: Int, page: Int, perPage: Int, cb: AnswerCallBack) =
        request(api.getAnswerList(interactionId, page, perPage), AnswerListEntityResult::class.java, cb::onSuccess, cb::onError)

    /** Follows the question, or no longer follows it (type 2: a question). */
    fun addConcern(interactionId: Int, userId: String, type: Int, cb: ConcernCallBack) {
        // The state flag alone decides success and the rest of the reply is ignored; a request
        // error also counts as a failure.
        api.addConcern(interactionId, userId, type).compose(RxUtils.schedulersTransformer())
            .subscribe({ if (it.optBoolean("state")) cb.onConcernSucess() else cb.onConcernFailed() }) { cb.onConcernFailed() }
    }

    fun addQuestion(userId: String, title: String, html: String, nickname: String, realName: String, mobile: String,
                    avatar: String, cb: AddQuestionCallBack) =
        posted(api.addQuestion(userId, title, html, nickname, realName, mobile, avatar), cb)

    fun addAnswer(interactionId: Int, userId: String, html: String, nickname: String, avatar: String, cb: AddQuestionCallBack) =
        posted(api.addAnswer(interactionId, userId, html, nickname, avatar), cb)

    /**
     * On success the callback gets the reply's message, which optString makes empty when the reply
     * has none; a false state or any error calls onError.
     */
    private fun posted(call: Observable<JSONObject>, cb: AddQuestionCallBack) {
        call.compose(RxUtils.schedulersTransformer())
            .subscribe({ if (it.optBoolean("state")) cb.onSuccrss(it.optString("message")) else cb.onError() }) { cb.onError() }
    }
}
