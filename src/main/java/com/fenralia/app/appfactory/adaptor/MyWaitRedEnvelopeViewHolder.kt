/*
 * Binds one pending red envelope row and lets the user claim it from the row's state button. On
 * bind it fills title, deadline and amount, and styles the button by status: 1 is shown as
 * claimed, anything else as claimable. A click disables the button, stores the bound item in
 * itemView.tag and sends a receive request. The response marks the row claimed only if the tag is
 * still the same object as mData. Every failure path shows a toast and makes the button clickable
 * again.
 */
package com.fenralia.app.appfactory.adaptor

import android.util.Log
import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

import java.util.HashMap

class MyWaitRedEnvelopeViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<RedEnvelopeData>(itemView) {

    /**
     * When true, clicks on the state button are ignored before any request is made.
     */
    private var mRedEnvelopeState: Boolean = false

    private val mTvRedEnvelopeState: TextView
    private val mTvRedEnvelopeTitle: TextView
    private val mTvRedEnvelopeEndTime: TextView
    private val mTvRedEnvelopeMoney: TextView

    init {
        mTvRedEnvelopeState = itemView.findViewById(R.id.tv_red_envelope_state)
        mTvRedEnvelopeTitle = itemView.findViewById(R.id.tv_title)
        mTvRedEnvelopeEndTime = itemView.findViewById(R.id.tv_time)
        mTvRedEnvelopeMoney = itemView.findViewById(R.id.tv_money)

        // Registered once because the holder is reused; mData is read when the click happens, not
        // when the listener is set.
        mTvRedEnvelopeState.setOnClickListener { view ->
            if (mRedEnvelopeState) return@setOnClickListener
            // Blocks repeat taps until the response arrives, so at most one request runs per click
            // cycle.
            view.isClickable = false
            // The tag holds the item reference from click time; the response compares it by
            // identity with the current mData.
            itemView.tag = mData
            getRedEnvelope()
        }
    }


    override fun onBindViewHolder(position: Int, data: RedEnvelopeData, adapter: BaseAdapter<RedEnvelopeData>) {
        super.onBindViewHolder(position, data, adapter)
        mTvRedEnvelopeTitle.text = mData?.scene_name
        // When end_time_format is null, String.format prints the word null, giving "null前可领取".
        mTvRedEnvelopeEndTime.text = String.format("%s前可领取", mData?.end_time_format)
        mTvRedEnvelopeMoney.text = mData?.receive_price
        // status 1 gives a grey background with corners of dimen15 and a disabled button. Any
        // other status, including a null mData, shows the claim style with the button enabled.
        if (mData?.status == 1) {
            val mDrawable = DrawableUtils.GradientDrawableBuilder()
                .setColor(0xFFDDDDDD.toInt())
                .setRadius(mTvRedEnvelopeState.resources.getDimension(R.dimen.dimen15).toInt())
                .create()
            mTvRedEnvelopeState.text = "已领取"
            mTvRedEnvelopeState.background = mDrawable
            mTvRedEnvelopeState.isClickable = false
        } else {
            mTvRedEnvelopeState.setBackgroundResource(R.drawable.wait_receive_red_envelope_bg)
            mTvRedEnvelopeState.text = "领取"
            // Re-enabling is needed because a recycled holder may come from a claimed row or from
            // a click still waiting for its response.
            mTvRedEnvelopeState.isClickable = true
        }
    }

    private fun getRedEnvelope() {
        val data = mData
        if (data == null) {
            Log.e(tag, "mData is null ")
            return
        }
        // Parameters are the logged-in user's id, a fixed type "1" and the envelope's red_code.
        val params: MutableMap<String, String> = HashMap()
        params["user_id"] = UserInfo.getUserInfo(itemView.context).userid
        params["type"] = "1"
        params["red_code"] = data.red_code
        DataInvokeUtil.getLanmeLorApi().receiveRedEnvelope(params)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JSONObject> {

                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {
                    try {
                        // A missing "state" key counts as failure.
                        if (t.optBoolean("state", false)) {
                            // the holder was rebound to other data while the request was running
                            if (itemView.tag !== mData) {
                                return
                            }
                            val mDrawable = DrawableUtils.GradientDrawableBuilder()
                                .setColor(0xFFDDDDDD.toInt())
                                .setRadius(mTvRedEnvelopeState.resources.getDimension(R.dimen.dimen15).toInt())
                                .create()
                            mTvRedEnvelopeState.background = mDrawable
                            mTvRedEnvelopeState.text = "已领取"
                            // Setting status to 1 keeps the row claimed on the next bind; the
                            // button stays unclickable from the click handler.
                            mData?.status = 1
                            MemberUtils.refreshMemberInfo()
                        } else {
                            // On failure the server's error description is shown and clicking is
                            // enabled again so the user can retry. If the error object is absent,
                            // the exception is caught below, the generic message is shown and
                            // clicking is enabled there.
                            val message = t.optJSONObject("error").optString("description")
                            Utility.showToast(itemView.context, message)
                            mTvRedEnvelopeState.isClickable = true
                        }
                    } catch (e: Exception) {
                        Utility.showToast(itemView.context, "领取红包失败")
                        mTvRedEnvelopeState.isClickable = true
                    }
                }

                // A stream error gets the same recovery as an unreadable response: generic toast
                // and button enabled again.
                override fun onError(e: Throwable) {
                    Utility.showToast(itemView.context, "领取红包失败")
                    mTvRedEnvelopeState.isClickable = true
                }

                override fun onComplete() {}
            })

    }

}
