/*
 * Robolectric tests drive the question-and-answer screens against a server seeded with one
 * catalog, two questions and twelve answers to question 1, then check what the screens show and
 * what the server stored. Each test builds its activities by hand. Where a screen starts another
 * for a result, the test reads the started intent from the activity's shadow and either builds the
 * next activity from it or hands a result back with receiveResult. The server is started before
 * every test and stopped after it. Tests that act as a user call signIn first; the others run
 * signed out.
 */
package com.torvarex.answer

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.activity.home.HomeActivity
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.find
import com.fenralia.app.testing.restart
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.google.android.answer.R
import com.torvarex.answer.activity.AnswerListActivity
import com.torvarex.answer.activity.QuestionSearchActivity
import com.torvarex.answer.activity.MyZhiHuActivity
import com.torvarex.answer.activity.RichEditorActivity
import com.torvarex.answer.fragment.AnswerFragmentForList
import com.torvarex.richeditor.EditorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AnswerTest {
    private lateinit var server: StandInServer
    /**
     * Class name compared with the component of intents that screens start when an action needs a
     * signed-in user; kept as a string because the login activity's class is not imported here.
     */
    private val login = "com.fenralia.app.user.activity.LoginActivity"

    @Before
    fun start() {
        // Twelve answers, all on interaction 1, with ids "1" to "12". The question's page checks
        // 11 items for its first page (the detail plus ten answers), and 13 once the second page
        // brings the last two answers.
        val answers = (1..12).joinToString(",") { """{"id": "$it", "interactionId": "1", "nickname": "答$it", "textContent": "回答$it"}""" }
        // Question 1 has a textContent and question 2 has none. Question 2 belongs to m2, which
        // the my-questions test relies on.
        server = startServer("""{"catalogs": [${catalog("9", "70", "问答")}],
            "questions": [{"id": "1", "title": "停车位不够", "textContent": "晚上找不到车位", "userId": "m1"},
                {"id": "2", "title": "供暖费在哪交", "userId": "m2"}], "answers": [$answers]}""")
    }

    @After
    fun stop() = server.stop()

    /**
     * Keeps only the known question titles from everything texts returns, in the order they come,
     * so answer bodies, buttons and counts stay out of the comparisons; "新问题" is the title the
     * asking test creates.
     */
    private fun titles(list: RecyclerView) = texts(list).filter { it in setOf("停车位不够", "供暖费在哪交", "新问题") }

    /**
     * Builds the home activity and returns it with the answer fragment's list.
     */
    private fun tab(): Pair<HomeActivity, RecyclerView> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var page: AnswerFragmentForList? = null
        // page is assigned inside the condition, so the fragment found on the check that succeeds
        // is the one returned; the wait holds until its list shows both seeded titles.
        waitUntil { page = find(home, AnswerFragmentForList::class.java); page?.view?.let { titles(it.findViewById(R.id.recyclerView)).size >= 2 } == true }
        return home to page!!.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun theTabListsSearchesFollowsAndHidesQuestions() {
        signIn("u1")
        val (home, list) = tab()
        // Question 2 is listed before question 1 in the tab.
        assertEquals(listOf("供暖费在哪交", "停车位不够"), titles(list))

        val search = Robolectric.buildActivity(QuestionSearchActivity::class.java).setup().get()
        val box = search.findViewById<EditText>(R.id.searchText)
        box.setText("停车")
        // The query is sent through the IME_ACTION_SEARCH editor action, as pressing search on the
        // keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { titles(results).isNotEmpty() }
        assertEquals(listOf("停车位不够"), titles(results))
        // a result's page that hides a question: the results load again, for the same words
        (0 until results.childCount).map { results.getChildAt(it) }.first { texts(it).contains("停车位不够") }
            .findViewById<View>(R.id.text_title).performClick()
        // Keeps the adapter's current data list so the wait below can detect a reload by
        // reference: a new list object means the results were loaded again, even though the titles
        // stay the same.
        val shown = (results.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
        // Hands back result code 10011 for the request the result row started; the question page
        // sets that same code when a question is hidden, as the end of this test shows.
        shadowOf(search).receiveResult(shadowOf(search).nextStartedActivityForResult.intent, 10011, null)
        waitUntil { (results.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data !== shown }
        assertEquals(listOf("停车位不够"), titles(results))

        // Given the order asserted above, row 1 is question 1. Its follow button should switch to
        // 已关注 and add exactly one concerns row for u1.
        list.getChildAt(1).findViewById<TextView>(R.id.btn_focus_option).performClick()
        waitUntil { texts(list).contains("已关注") }
        assertEquals(1, server.find("concerns", "id" to "1", "userid" to "u1").size)

        // the question's page: 不想看此条 hides it, and the list reloads without it
        list.getChildAt(1).findViewById<View>(R.id.text_title).performClick()
        // The title tap started AnswerListActivity for a result from home; the same request intent
        // opens the page and later carries the result back.
        val request = shadowOf(home).nextStartedActivityForResult
        val page = Robolectric.buildActivity(AnswerListActivity::class.java, request.intent).setup().get()
        waitUntil { page.findViewById<TextView>(R.id.text_title) != null && texts(page.findViewById(R.id.recyclerView)).contains("停车位不够") }
        page.findViewById<View>(R.id.image_option_activity).performClick()
        val sheet = ShadowAlertDialog.getLatestAlertDialog()
        // Item 0 of the option sheet is the hide choice; the page then holds result code 10011.
        shadowOf(sheet).clickOnItem(0)
        assertEquals(10011, shadowOf(page).resultCode)
        // The page was built apart from home, so its result is passed to home by hand; the tab
        // then reloads without question 1.
        shadowOf(home).receiveResult(request.intent, 10011, null)
        waitUntil { titles(list) == listOf("供暖费在哪交") }
    }

    @Test
    fun aQuestionsPageShowsItsDetailAndAnswersTenAPage() {
        // interaction_id is put as an Int, not a String.
        val page = Robolectric.buildActivity(AnswerListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AnswerListActivity::class.java).putExtra("interaction_id", 1)).setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // the answers and the question's detail come back in either order
        waitUntil { (list.adapter?.itemCount ?: 0) == 11 && texts(list).containsAll(listOf("停车位不够", "关注问题", "回答  12")) }

        // signed out, follow and answer open sign-in
        page.findViewById<View>(R.id.text_focus_question).performClick()
        // With nobody signed in, both the follow button and the answer button start the login
        // activity for a result.
        assertEquals(login, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
        page.findViewById<View>(R.id.text_add_answer).performClick()
        assertEquals(login, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)

        // A scroll far past the end triggers loading the next page: the two remaining answers
        // bring the count to 13.
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 13 }
    }

    @Test
    fun aQuestionsPageWhoseRequestsFailKeepsItsPlaceAndCanBeLeft() {
        signIn("u1")
        // Builds a fresh page for question 1; used once while the server is up and once after it
        // is stopped.
        val open = { Robolectric.buildActivity(AnswerListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AnswerListActivity::class.java).putExtra("interaction_id", 1)).setup().visible().get() }
        val page = open()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 11 && texts(list).contains("关注问题") }

        // From here on, every request from the page fails.
        server.stop()
        page.findViewById<View>(R.id.text_focus_question).performClick()
        // The follow tap shows a progress dialog; the wait passes only once the failed follow
        // dismisses it.
        val progress = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        waitUntil { !progress.isShowing }
        // Reads the page's private page counter by reflection. After the failed load-more it must
        // still be 1, so the retry below asks for the second page again.
        val pageNumber = AnswerListActivity::class.java.getDeclaredField("page").apply { isAccessible = true }
        list.scrollBy(0, 100000)
        waitUntil { pageNumber.getInt(page) == 1 }

        // without its detail, 不想看此条 hides the question by its id
        val bare = open()
        // The detail request fails, so the test waits for the loading view to be hidden rather
        // than for rows.
        waitUntil { bare.findViewById<View>(R.id.mLoadingView).visibility == View.GONE }
        bare.findViewById<View>(R.id.image_option_activity).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // No detail arrived, so the blocked id is taken from the interaction_id extra, stored as
        // the string "1".
        assertEquals(setOf("1"), com.torvarex.answer.utils.BlockUtils.getUserBlockedList(bare))

        server.restart()
        // Scrolling up and then to the end again starts a new load-more, which now succeeds and
        // brings 13 items.
        list.scrollBy(0, -100)
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 13 }
    }

    @Test
    fun askingAndAnsweringStoreOnTheServerAndShowAfter() {
        // Without an interaction_id extra the editor submits a question titled from text_title;
        // the first submit is made signed out and must open login.
        val editor = Robolectric.buildActivity(RichEditorActivity::class.java).setup().get()
        editor.findViewById<EditText>(R.id.text_title).setText("新问题")
        editor.findViewById<View>(R.id.submit).performClick()
        assertEquals(login, shadowOf(editor).nextStartedActivityForResult.intent.component!!.className)

        signIn("u1")
        editor.findViewById<View>(R.id.submit).performClick()
        // The editor finishes after a successful submit, and the stored question carries the
        // signed-in user's id.
        waitUntil { editor.isFinishing }
        assertEquals("u1", server.find("questions", "title" to "新问题").single()["userId"].asString)

        val answer = Robolectric.buildActivity(RichEditorActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RichEditorActivity::class.java).putExtra("interaction_id", 2)
                .putExtra("questionTitle", "供暖费在哪交")).setup().get()
        answer.findViewById<EditorView>(R.id.mEditorView).getEditText().setText("在街道办交")
        answer.findViewById<View>(R.id.submit).performClick()
        waitUntil { answer.isFinishing }
        // The answer is stored as HTML: the plain editor text comes back wrapped in a p element.
        assertEquals("<p>在街道办交</p>", server.find("answers", "interactionId" to "2").single()["content"].asString)

        // A newly built tab shows the new question and the new answer's text.
        val (_, list) = tab()
        assertTrue(texts(list).containsAll(listOf("新问题", "在街道办交")))
    }

    @Test
    fun myQuestionsListsTheUsersOwnAndOpensOne() {
        signIn("m2")
        // A plain Activity serves only as a host: it calls the static starter and records the
        // intent that is started.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        MyZhiHuActivity.startActivity(host, "我的问答")
        val mine = Robolectric.buildActivity(MyZhiHuActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { titles(list).isNotEmpty() }
        // Only m2's own question is listed.
        assertEquals(listOf("供暖费在哪交"), titles(list))
        list.getChildAt(0).performClick()
        // Tapping the row starts a page for interaction 2, the id of question 2.
        assertEquals(2, shadowOf(mine).nextStartedActivity.getIntExtra("interaction_id", -1))
    }
}
