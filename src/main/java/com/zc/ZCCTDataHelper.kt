/*
 * Sends two address-book requests whose outcome goes to a callback, and keeps a short list of
 * recently called contacts in shared preferences. A request succeeds only when the reply's "state"
 * is true; Gson then parses the whole reply into the result type. A false state and a request
 * error both call faultResult.
 */
package com.zc

import android.content.Context
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem
import com.zc.ccmode.ContactMobileShowResult

/** The address book's requests, and the contacts the user calls often (kept on the phone, newest first). */
class ZCCTDataHelper {
    companion object {
        interface SearchUserDetailCallBack {
            fun resultData(detail: ContactDetailResult)
            fun faultResult()
        }

        interface ShowMobileCallBack {
            fun resultData(detail: ContactMobileShowResult)
            fun faultResult()
        }

        fun getUserDetail(phone: String?, cb: SearchUserDetailCallBack) {
            DataInvokeUtil.getLanmeLorApi().getContactDetail(phone).compose(RxUtils.schedulersTransformer()).subscribe({
                if (it.optBoolean("state")) cb.resultData(Gson().fromJson(it.toString(), ContactDetailResult::class.java)) else cb.faultResult()
            }) { cb.faultResult() }
        }

        fun showMobileAction(mobile: String, showphone: String, cb: ShowMobileCallBack) {
            DataInvokeUtil.getLanmeLorApi().showMobile(mobile, showphone).compose(RxUtils.schedulersTransformer()).subscribe({
                if (it.optBoolean("state")) cb.resultData(Gson().fromJson(it.toString(), ContactMobileShowResult::class.java)) else cb.faultResult()
            }) { cb.faultResult() }
        }

        fun addOffenCallContact(contact: ContactItem, context: Context) {
            val prefs = context.getSharedPreferences("zc_offen_call", Context.MODE_PRIVATE)
            // The stored JSON array defaults to empty, and any entry with the same phone is
            // dropped.
            val kept = Gson().fromJson(prefs.getString("contacts", "[]"), Array<ContactItem>::class.java).filter { it.phone != contact.phone }
            // The new contact goes first and at most 20 entries are kept. For example, calling a
            // contact who is already third moves them to the front without growing the list.
            prefs.edit().putString("contacts", Gson().toJson((listOf(contact) + kept).take(20))).apply()
        }
    }
}
