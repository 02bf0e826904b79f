/*
 * Drives the question form under Robolectric against a local server seeded with catalog 6, its
 * department 61 and two letter types. A global location address is set before each test and
 * cleared after it. open() starts the form for a catalog and waits until the department name has
 * loaded. The tests cover a full submission with a classification and one picture, the messages
 * for missing or invalid fields in the order they are checked, the sign-in redirect when signed
 * out, and when the classification row shows.
 */
package com.dralania.fragment

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dralania.activity.AppfacLetterTypeActivity
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.waitUntil
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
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
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NeedToAskingPoliticsFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startServer("""{"catalogs": [{"catid": "6", "department": {"catid": "61", "catname": "区政务服务中心"}}],
            "letter_types": [{"catid": "6", "key": "1", "val": "咨询"}, {"catid": "6", "key": "2", "val": "投诉"}]}""")
        // The address has only a first address line, and that line is expected both on screen and
        // in the stored question.
        AppFactoryGlobalConfig.locationAddress = android.location.Address(Locale.CHINA).apply { setAddressLine(0, "人民路1号") }
    }

    @After
    fun stop() {
        AppFactoryGlobalConfig.locationAddress = null
        server.stop()
    }

    /** Opens the form as the component router does, for a catalog whose questions pick a classification or not. */
    private fun open(classShow: Int = 1): NeedToAskingPoliticsActivity {
        // classShow is written straight into politics_class_show, which decides whether the
        // classification row is shown.
        val catalog = Gson().fromJson("""{"catid": "6", "politics_type": 1, "politics_identification": "问政",
            "politics_class_show": $classShow}""", CatalogItem::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NeedToAskingPoliticsActivity.startActivity(host, "区政府", "6", "6", catalog)
        val activity = Robolectric.buildActivity(NeedToAskingPoliticsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The department name comes from the server's catalog entry, so the form is usable only
        // after it arrives.
        waitUntil { activity.findViewById<TextView>(R.id.tv_asking_politics_object_name).text == "区政务服务中心" }
        return activity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.submit() = findViewById<View>(R.id.tv_sure_commit).performClick()

    @Test
    fun aFilledFormUploadsItsPictureAndStoresTheQuestion() {
        signIn("u1")
        val activity = open()
        assertEquals("我要问问政", activity.title)
        assertEquals("人民路1号", activity.findViewById<TextView>(R.id.tv_location).text.toString())
        activity.findViewById<View>(R.id.appfac_typelist).performClick()
        val picker = Robolectric.buildActivity(AppfacLetterTypeActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        val types = picker.findViewById<ListView>(R.id.letterTypeList)
        waitUntil { types.adapter?.count == 2 }
        // Position 1 is the second letter type, key "2", which the stored question carries as its
        // classification.
        shadowOf(types).performItemClick(1)
        assertEquals("投诉", activity.findViewById<TextView>(R.id.appfac_typelist).text.toString())

        activity.type(R.id.ed_asking_politics_title, "路灯不亮")
        activity.type(R.id.content, "小区门口的路灯坏了")
        activity.type(R.id.b_name, "张三")
        activity.type(R.id.b_phone, "13800138000")
        activity.findViewById<CheckBox>(R.id.cb_allow_contact).isChecked = true
        // The counter shows the content length out of 1000, and the content is 9 characters long.
        assertEquals("9/1000", activity.findViewById<TextView>(R.id.tv_content_number).text.toString())
        // The 2048-byte file lets the test check the upload's recorded size as "2048".
        val picture = File.createTempFile("picked", ".png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val media = LocalMedia().apply {
            path = picture.path
            mimeType = "image/png"
        }
        // Storage read access is granted before the add-picture tap, so the tap goes on to open
        // the selector.
        shadowOf(activity).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.image_add_picture).performClick()
        // The result is built with PictureSelector.putIntentResult, in the same form the selector
        // itself returns.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(media)))
        activity.submit()

        // The form finishes only after the upload and the question have both been sent.
        waitUntil { activity.isFinishing }
        assertEquals("2048", server.find("uploads").single()["size"].asString)
        val question = server.find("politics").single()
        // catid is the department 61, not the catalog 6. allowConnection "1" comes from the
        // checkbox, and images holds the upload's id. Only these keys are compared, so extra
        // fields do not fail the test.
        assertEquals(mapOf("userid" to "u1", "catid" to "61", "type" to "1", "title" to "路灯不亮", "content" to "小区门口的路灯坏了",
            "realyName" to "张三", "mobile" to "13800138000", "address" to "人民路1号", "allowConnection" to "1",
            "classification" to "2", "images" to server.find("uploads").single()["id"].asString),
            question.keySet().filter { it in setOf("userid", "catid", "type", "title", "content", "realyName", "mobile", "address",
                "allowConnection", "classification", "images") }.associateWith { question[it].asString })
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anIncompleteFormIsRefusedWithItsMessageAndNothingIsSent() {
        signIn("u1")
        val activity = open()
        // The checks run in a fixed order: title, then content, then phone, and "12345" fails the
        // mobile-number check.
        activity.submit()
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.ed_asking_politics_title, "路灯不亮")
        activity.submit()
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.content, "坏了")
        activity.type(R.id.b_name, "张三")
        activity.type(R.id.b_phone, "12345")
        activity.submit()
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast())
        // The main looper is idled so any posted work runs before the test confirms that nothing
        // was stored and the form is still open.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(server.find("politics").isEmpty())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun signedOutTheSubmitOpensSignIn() {
        val activity = open()
        activity.submit()
        // Signed out, submitting starts the login activity, identified by its class name.
        assertEquals("com.fenralia.app.user.activity.LoginActivity", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun theClassificationRowShowsOnlyForCatalogsThatPickOne() {
        assertEquals(View.VISIBLE, open(1).findViewById<View>(R.id.appfac_type).visibility)
        // politics_class_show 0 hides the classification row.
        assertEquals(View.GONE, open(0).findViewById<View>(R.id.appfac_type).visibility)
    }
}
