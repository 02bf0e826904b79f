/*
 * Lists the account's pages as plain text rows and opens the page of the row tapped. Each entry
 * pairs a string resource with the action that opens its page. The labels shown and the actions
 * run both come from that one list, so a row's position picks its action.
 */
package com.fenralia.app.appfactory.activity.user

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.setting.RemoverAccountHintActivity
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.activity.BrowseHistoryActivity
import com.fenralia.app.user.model.UserInfo
import com.torvarex.answer.activity.MyZhiHuActivity
import com.torvarex.project.yunfu.activity.YunFuMsgHomeActivity
import com.zc.ZCContactDetailActivity
import com.zc.ccmode.ContactItem

/** The signed-in user's account: messages, favourites, history, questions asked, red envelopes, their card, the agreement and privacy policy, and cancelling the account. */
class UserCenterActivity : BaseBackActivity() {

    override fun getLayoutResID() = R.layout.activity_user_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.user_center)
        // The order here is the order of the rows; to add or move a page, change only this list,
        // since label and action travel together.
        val entries = listOf<Pair<Int, () -> Unit>>(
            R.string.yunfu_msg_home to { startActivity(Intent(this, YunFuMsgHomeActivity::class.java)) },
            R.string.my_collection to { startActivity(Intent(this, CollectionListActivity::class.java)) },
            R.string.browse_history to { startActivity(Intent(this, BrowseHistoryActivity::class.java)) },
            R.string.my_zhi_hu to { MyZhiHuActivity.startActivity(this, getString(R.string.my_zhi_hu)) },
            R.string.my_red_envelope to { startActivity(Intent(this, RedEnvelopeActivity::class.java)) },
            R.string.user_agreement to { UserAgreementDetailActivity.startActivity(this, UserAgreementDetailActivity.TYPE_USER_AGREEMENT) },
            R.string.privacy_policy to { UserAgreementDetailActivity.startActivity(this, UserAgreementDetailActivity.TYPE_PRIVACY_POLICY) },
            R.string.my_card to { ZCContactDetailActivity.startActivity(this, ContactItem().apply {
                // Runs at tap time, so the card carries the user stored then;
                // this@UserCenterActivity is needed because inside apply, this is the ContactItem.
                val user = UserInfo.getUserInfo(this@UserCenterActivity)
                id = user.userid
                realname = user.realName
                phone = user.mobile
            }) },
            R.string.remove_account to { startActivity(Intent(this, RemoverAccountHintActivity::class.java)) })
        val list = findViewById<ListView>(R.id.userCenterList)
        // One label per entry, in the entries' order.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, entries.map { getString(it.first) })
        // Position indexes entries directly; this holds because the adapter's rows were built from
        // entries, one per entry, in the same order.
        list.setOnItemClickListener { _, _, position, _ -> entries[position].second() }
    }
}
