/*
 * Shows one contact's details. The contact arrives as a parcelable in the launching intent, and
 * onCreate asks ZCCTDataHelper.getUserDetail for the full record by phone number. The activity is
 * its own callback: resultData fills userInfoList with department, phone, position, email, status
 * and tag rows, while faultResult shows a toast. When the viewer's own mobile matches the
 * contact's phone, the phone row toggles the number's visibility on the server through
 * showMobileAction. Otherwise the screen offers private chat, dialing and the bottom bar. The
 * companion startActivity writes the extra under the same key that onCreate reads.
 */
package com.zc

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.chat.ChatInfoActivity
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.AppPermissionUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.WrapLinearLayout
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.im.sdk.TXImManager
import com.tencent.imsdk.TIMConversationType
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem
import com.zc.ccmode.ContactMobileShowResult

import java.util.Random

class ZCContactDetailActivity : BaseBackActivity(), ZCCTDataHelper.Companion.SearchUserDetailCallBack {

    /**
     * Holds the intent's contact until a detail result arrives, then the result's meta; the SMS
     * button reads it at click time, so after a result it texts the fetched phone.
     */
    var contact: ContactItem? = null

    override fun resultData(detail: ContactDetailResult) {
        if (isFinish) return
        if (!TextUtils.isEmpty(detail.data.meta.realname)) {
            // hname shows only the last two characters, so a four-character name shows its
            // characters at indexes 2 and 3. Names of one or two characters are shown whole.
            if (detail.data.meta.realname.length > 2) {
                findViewById<TextView>(R.id.hname).text =
                    detail.data.meta.realname.subSequence(
                        detail.data.meta.realname.length - 2,
                        detail.data.meta.realname.length
                    )
            } else {
                findViewById<TextView>(R.id.hname).text = detail.data.meta.realname
            }
            findViewById<TextView>(R.id.userName).text = detail.data.meta.realname
        } else {
            // When the result has no real name, the row falls back to the contact passed in the
            // intent.
            contact?.let {
                // A null realname counts as length 0 here, so it takes the else branch and the
                // header gets the null value.
                if ((it.realname?.length ?: 0) > 2) {
                    findViewById<TextView>(R.id.hname).text =
                        it.realname.subSequence(it.realname.length - 2, it.realname.length)
                } else {
                    findViewById<TextView>(R.id.hname).text = it.realname
                }
                findViewById<TextView>(R.id.userName).text = it.realname
                findViewById<TextView>(R.id.userId).text = ":" + it.id
            }
        }
        // The contact is replaced only after the fallback above has read the intent's contact, so
        // this order must stay.
        contact = detail.data.meta
        // The signed-in user's info is needed below to decide whether the viewer is looking at
        // their own entry.
        val userInfo = UserInfo.getUserInfo(this)
        val department = detail.data.meta.department
        if (department != null) {
            // Each call appends its rows to userInfoList without clearing it.
            for (department in department) {
                val detailview = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
                detailview.findViewById<TextView>(R.id.bottomTitle).text =
                    department.name
                detailview.findViewById<TextView>(R.id.topTitle).text = "部门"
                findViewById<LinearLayout>(R.id.userInfoList).addView(detailview)
            }
        }

        // The phone row is always added, even when the phone is empty; the empty case is handled
        // at click time.
        val phoneview = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        val bottomTitle = phoneview.findViewById<TextView>(R.id.bottomTitle)
        phoneview.findViewById<TextView>(R.id.topTitle).text = "电话"
        val phoneView = phoneview.findViewById<View>(R.id.phoneView)

        phoneView.visibility = View.VISIBLE
        val phone = detail.data.meta.phone
        val phoneIcon = phoneview.findViewById<View>(R.id.phoneIcon)
        // the visibility toggle icon is only offered to the number's owner
        val createPhoneShowBlockCode: ((Boolean) -> Unit) = { isSelf ->
            bottomTitle.text = phone
            phoneIcon.visibility = if (isSelf) View.VISIBLE else View.GONE
            phoneIcon.isSelected = detail.data.meta.showphone == "1"
        }
        // Own entry: the phone row shows the toggle icon and the bottom bar is hidden. Anyone
        // else's entry: the chat button and the bottom bar are shown and the icon is hidden.
        if (userInfo.mobile == phone) {
            createPhoneShowBlockCode(true)
            findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
            // The flag is flipped locally before the request is sent, and the icon is redrawn at
            // once; a failed request flips it back.
            phoneView.setOnClickListener {
                // Only "1" counts as shown, so any other value, including null, becomes "1" on the
                // first click.
                if (detail.data.meta.showphone == "1") {
                    detail.data.meta.showphone = "0"
                } else {
                    detail.data.meta.showphone = "1"
                }
                // The request carries the viewer's own mobile and the already flipped flag.
                ZCCTDataHelper.showMobileAction(
                    UserInfo.getUserInfo(this).mobile,
                    detail.data.meta.showphone,
                    object : ZCCTDataHelper.Companion.ShowMobileCallBack {
                        override fun resultData(detail: ContactMobileShowResult) {
                            // On success nothing on screen changes, because the icon was already
                            // redrawn before the request.
                            Log.w("ZC", "detail:${detail.data?.meta}")
                        }

                        override fun faultResult() {
                            Log.w("ZC", "faultResult")
                            // This reverses whatever the flag holds when the failure arrives, then
                            // redraws the icon to match.
                            detail.data.meta.showphone = if (detail.data.meta.showphone == "1") "0" else "1"
                            createPhoneShowBlockCode(true)
                        }
                    })
                createPhoneShowBlockCode(true)

            }
        } else {
            findViewById<ImageView>(R.id.sendIm).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.sendIm).setOnClickListener {


                // Without a message_id no chat can be opened, so only a toast is shown.
                if (TextUtils.isEmpty(detail.data.meta.message_id)) {
                    ToastUtil.show(it.context, "暂不支持发送私信")
                    return@setOnClickListener
                }
                if (!TXImManager.getInstance().isLogin) {
                    ToastUtil.show(it.context, "im未登录")
                    return@setOnClickListener
                }


                // The chat opens as a one-to-one conversation: message_id is the peer, realname is
                // the title, and the chat is not pinned.
                val intent = Intent(it.context, ChatInfoActivity::class.java)
                intent.putExtra("messageUserId", detail.data.meta.message_id)
                intent.putExtra("chatName", detail.data.meta.realname)
                intent.putExtra(
                    "type",
                    TIMConversationType.C2C.value()
                )
                intent.putExtra("isTopChat", false)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
            createPhoneShowBlockCode(false)
            phoneView.setOnClickListener {
                // The phone is re-read from meta at click time, so an empty number gives a toast
                // instead of a permission prompt.
                if (!TextUtils.isEmpty(detail.data.meta.phone)) {
                    val ss = arrayOf(
                        Manifest.permission.CALL_PHONE//通话
                    )
                    // The dialer opens only when the callback reports the CALL_PHONE permission as
                    // granted; a refusal does nothing.
                    AppPermissionUtils.doAuthPermissionCall(this, {
                        if (it) {
                            val action = Intent(Intent.ACTION_DIAL)
                            val info =
                                "tel:" + detail.data.meta.phone
                            val uri = Uri.parse(info)
                            action.data = uri
                            startActivity(action)
                            // The contact is stored as frequently called only after the dialer has
                            // been launched.
                            ZCCTDataHelper.addOffenCallContact(detail.data.meta, this)
                        }
                    }, ss, true)
                } else {
                    ToastUtil.showCustomView(this, "电话号码为空")
                }
            }
        }
        // Rows are added in this order: departments, phone, positions, email, status, tags.
        findViewById<LinearLayout>(R.id.userInfoList).addView(phoneview)


        if (!detail.data.meta.position?.admin.isNullOrEmpty()) {

            detail.data.meta.position?.admin?.let {
                val postView = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
                findViewById<LinearLayout>(R.id.userInfoList).addView(postView)
                val postTv = postView.findViewById<TextView>(R.id.bottomTitle)
                postView.findViewById<TextView>(R.id.topTitle).text = "职位"
                val partStr = StringBuffer()
                // Position names are joined with three spaces and no trailing gap, so [A, B]
                // becomes "A   B".
                for ((index, department) in it.withIndex()) {
                    if (index == it.size - 1) {
                        partStr.append(department.name)
                    } else {
                        partStr.append(department.name + "   ")
                    }
                }
                postTv.text = partStr.toString()
            }
        }

        // Email and status rows are added even when their values are empty or null.
        val emailView = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        findViewById<LinearLayout>(R.id.userInfoList).addView(emailView)
        emailView.findViewById<TextView>(R.id.bottomTitle).text =
            detail.data.meta.email
        emailView.findViewById<TextView>(R.id.topTitle).text = "邮箱"


        val statusView = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        findViewById<LinearLayout>(R.id.userInfoList).addView(statusView)
        statusView.findViewById<TextView>(R.id.bottomTitle).text =
            detail.data.meta.status
        statusView.findViewById<TextView>(R.id.topTitle).text = "状态"


        //tag 添加到用户
        if (!detail.data.meta.usertags.isNullOrEmpty()) {
            detail.data.meta.usertags?.let { tags ->
                val mkView = layoutInflater.inflate(R.layout.zccct_contact_markitem, null)
                findViewById<LinearLayout>(R.id.userInfoList).addView(mkView)
                val markContainer = mkView.findViewById<View>(R.id.markContainer)
                // Three ARGB colours; each tag gets one at random, so tag colours can differ each
                // time the screen opens.
                val colors = arrayOf(
                    0xfff5b87d.toInt(),
                    0xff8fd6c5.toInt(),
                    0xfff5947d.toInt()
                )
                for (tag in tags) {
                    val tagView = TextView(this)
                    tagView.setPaddingRelative(
                        resources.getDimensionPixelOffset(R.dimen.dimen13),
                        resources.getDimensionPixelOffset(R.dimen.dimen7),
                        resources.getDimensionPixelOffset(R.dimen.dimen13),
                        resources.getDimensionPixelOffset(R.dimen.dimen7)
                    );
                    tagView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.sp_13)
                    );
                    tagView.setGravity(Gravity.CENTER)
                    (markContainer as WrapLinearLayout).addView(tagView)
                    tagView.text = tag.name
                    // A new Random is built for each tag, and the same colour is used for the text
                    // and the tinted border.
                    val color = colors[Random().nextInt(colors.size)]
                    tagView.setTextColor(color)
                    tagView.background = Utility.tintDrawable(
                        color,
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.zc_mark_itemborder
                        )
                    )
                }
            }
        }

    }

    /**
     * Same early return as resultData, so no toast appears once isFinish is set.
     */
    override fun faultResult() {
        if (isFinish) return
        ToastUtil.showCustomView(this@ZCContactDetailActivity, "没有取到用户信息")
    }

    override fun getLayoutResID(): Int {
        return R.layout.zccconcat_detail
    }

    /**
     * With system-window fitting off and a transparent status bar, the title bar would sit under
     * the status bar unless the pre-draw listener below moves it.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On the first draw, the title bar is pushed down by statusbar_height. The listener
        // removes itself only once the bar has RelativeLayout params, so with other params it runs
        // before every draw.
        mTitileBar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                if (mTitileBar.layoutParams != null && mTitileBar.layoutParams is RelativeLayout.LayoutParams) {
                    val ll = mTitileBar.layoutParams as RelativeLayout.LayoutParams
                    ll.topMargin = statusbar_height
                    mTitileBar.layoutParams = ll
                    mTitileBar.requestLayout()
                    mTitileBar.viewTreeObserver.removeOnPreDrawListener(this)
                }

                return true
            }

        })
            // Same key that the companion startActivity uses to write the contact.
            contact = intent.getParcelableExtra(Intent.ACTION_ATTACH_DATA);
            // Without the extra, no detail request is made and the rows stay empty.
            contact?.let {
                val tintDrawable = Utility.tintDrawable(
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor,
                    ContextCompat.getDrawable(this, R.drawable.zccct_usericon)
                );
                findViewById<ImageView>(R.id.logo).setImageDrawable(tintDrawable);
                findViewById<TextView>(R.id.userId).text = ":" + it.id
                // The reply comes back to resultData or faultResult on this activity.
                ZCCTDataHelper.getUserDetail(it.phone, this)
            }

            findViewById<ImageView>(R.id.sendSms).setOnClickListener {

                // The SMS target is read when clicked, so it follows any replacement of contact
                // made by resultData.
                if (!TextUtils.isEmpty(contact?.phone)) {
                    val action = Intent(Intent.ACTION_SENDTO)
                    val info =
                        "smsto:" + contact?.phone
                    val uri = Uri.parse(info)
                    action.data = uri
                    startActivity(action)

                    // contact is non-null here because its phone was found non-empty just above.
                    ZCCTDataHelper.addOffenCallContact(contact!!, this)

                } else {
                    ToastUtil.showCustomView(this, "电话号码为空")
                }
            }
            // Light mode sets dark status-bar icons, which stay readable over the transparent bar.
            StatusBarUtil.setLightMode(this);
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onResume() {
        super.onResume()
        if (mTitileBar != null) {
            // The title bar background is reset to transparent on every resume, not only on
            // creation.
            mTitileBar.setBackgroundColor(Color.TRANSPARENT);
        };

    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, contact: ContactItem) {
            val intent = Intent(context, ZCContactDetailActivity::class.java)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, contact)
            context.startActivity(intent)
        }
    }

}
