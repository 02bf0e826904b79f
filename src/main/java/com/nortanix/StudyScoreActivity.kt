/*
 * Shows a study-points screen: a ScoreView header tinted with the app's tint color, above a tab
 * bar and a ViewPager that hold an earn-points page and a points-log page. After building the
 * views, onCreate asks for today's sign-in status for the current user. A nonzero status only
 * loads the ScoreView; a zero or missing status, or a failed query, sends a sign-in request
 * instead. The sign-in callbacks load the ScoreView and show a dialog that can't be cancelled, and
 * an is_sign of 1 also refreshes both pages through the fragment fields set in onCreate.
 * mDialogBuilder is shared by every dialog, so each use resets the title, message and button
 * before create().
 */
package com.nortanix

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.nortanix.view.ScoreView
import java.text.SimpleDateFormat
import java.util.Date

class StudyScoreActivity : BaseBackActivity() {
    /**
     * Kept so the sign-in callback can reload this page's task list; it is null until onCreate
     * assigns it.
     */
    var earnScoreFragment: EarnScoreFragment? = null
    var logFramgent: ScoreLogFragment? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_study_score
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "学习积分"
        // Hidden either when the ScoreView reports that init is complete or as soon as sign
        // starts, whichever comes first.
        mLoadingView = findViewById(R.id.mLoadingView)
        val tintColor = DefaultBgUtil.getTintColor(this)
        // Created before getSignStatus runs. With a null builder, every dialog call in the
        // callbacks would be skipped silently through the safe calls.
        mDialogBuilder = AlertDialog.Builder(this)
        mTitileBar.setBackgroundColor(tintColor)
        findViewById<ScoreView>(R.id.mScoreView).setMainColor(tintColor)
        findViewById<ScoreView>(R.id.mScoreView).setCall(object : ScoreView.InitComplete {
            override fun onInitComplete() {
                mLoadingView?.setVisibility(View.GONE)
            }
        })
        // The fragment fields are assigned further down in this method. A result delivered before
        // that point would skip their refresh through the safe calls.
        getSignStatus()
        findViewById<XTabLayout>(R.id.mTabLayout).setTabTextColors(Color.parseColor("#FF333333"), tintColor)
        findViewById<XTabLayout>(R.id.mTabLayout).setTabMode(XTabLayout.MODE_FIXED)
        // These keys are field names inside XTabLayout, so they must match that library's fields.
        // They make the selected tab bold and larger than the others.
        val reflect = Reflect.on(findViewById<XTabLayout>(R.id.mTabLayout))
        reflect["xTabTextSelectedBold"] = true
        reflect["xTabTextBold"] = false
        reflect["mTabSelectedTextSize"] = resources.getDimension(R.dimen.dimen17)
        reflect["mTabTextSize"] = resources.getDimension(R.dimen.dimen15)
        val fragments: MutableList<Fragment> = ArrayList<Fragment>()
        earnScoreFragment = EarnScoreFragment()
        logFramgent = ScoreLogFragment()
        fragments.add(earnScoreFragment!!)
        fragments.add(logFramgent!!)
        val titles: MutableList<String> = ArrayList<String>()
        titles.add("赚积分")
        titles.add("积分记录")
        // Fragments and titles are paired by index: position 0 is the earn page and position 1 is
        // the log page.
        val adapter = PagerAdapter(fragments, titles, getSupportFragmentManager())
        findViewById<ViewPager>(R.id.mViewPager).setAdapter(adapter)
        findViewById<XTabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
        // The limit equals the page count, 2, so neither page is destroyed while the other is
        // shown. That keeps both alive for the refresh calls in sign.
        findViewById<ViewPager>(R.id.mViewPager).setOffscreenPageLimit(titles.size)
    }

    var mDialogBuilder: AlertDialog.Builder? = null
    var alertDialog: AlertDialog? = null
    var mLoadingView: View? = null

    private fun getSignStatus() {
        val userInfo = UserInfo.getUserInfo(this)
        // Formats the current day in the device's default time zone as a four-digit year, then
        // two-digit month and day.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val dateString = format.format(Date())
        //查询签到
        DataInvokeUtil.integralSignStatus(dateString, userInfo.getUserid(), "2", object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                val result = result.orginData
                var status = 0
                try {
                    // The !! throws when "data" is absent. The catch below then leaves status at
                    // 0, which leads to a sign-in attempt.
                    val `object` = result.optJSONObject("data")!!
                    status = `object`.optInt("status", 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Any status other than 0 means no sign-in is sent, and only the ScoreView is
                // loaded.
                if (status == 0) {
                    sign(userInfo)
                } else {
                    findViewById<ScoreView>(R.id.mScoreView).initData()
                }
            }

            override fun Failure(obj: Any) {
                // A failed status query also goes on to request a sign-in.
                sign(userInfo)
            }

            // Nothing runs here, so on this path the ScoreView is not initialised.
            override fun otherData(result: String) {
            }
        }, BaseMessageReciver())
    }

    override fun getStatusBarColor(): Int {
        return DefaultBgUtil.getTintColor(this)
    }

    fun sign(userInfo: UserInfo) {
        // Hides the loading view as soon as signing begins, before the request returns.
        mLoadingView?.setVisibility(View.GONE)
        //签到
        DataInvokeUtil.integral(1, userInfo.getToken(), userInfo.getUserid(), "2", object : LoadNetworkBack<BaseMessageReciver?> {
            override fun Suceess(result: BaseMessageReciver?) {
                findViewById<ScoreView>(R.id.mScoreView).initData()
                // A null result still loads the ScoreView but shows no dialog.
                if (result != null) {
                    val dataObject = result.orginData?.optJSONObject("data")
                    val sign = result.orginData?.optInt("is_sign")
                    // "day" is read from the nested data object, while is_sign, integral and
                    // to_integral are read from the top level of the response.
                    val days = dataObject?.optInt("day") ?: 10
                    val integral = result.orginData?.optString("integral")
                    val to_integral = result.orginData?.optString("to_integral")
                    if (result.state) {
                        // sign is an Int?, so a missing is_sign goes to the else branch, as does
                        // any value other than 0 or 1; neither case shows a dialog.
                        when (sign) {
                            0 -> {
                                mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                                mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                                mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                                mDialogBuilder?.setCancelable(false)
                                alertDialog = mDialogBuilder?.create()
                                alertDialog?.show()
                            }
                            1 -> {
                                logFramgent?.refresh()
                                earnScoreFragment?.getIntegralTask()
                                mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_chenggong))
                                // Interleaves five resource pieces with the three values. For
                                // example, days 3, integral "5" and to_integral "120" give piece1
                                // 3 piece2 5 piece3 120 piece4. A null integral prints as "null".
                                mDialogBuilder?.setMessage("${resources.getString(R.string.qiandao_chenggong_1)}${days}${resources.getString(R.string.qiandao_chenggong_2)}${integral}${resources.getString(R.string.qiandao_chenggong_3)}${to_integral}${resources.getString(R.string.qiandao_chenggong_4)}")
                                // The click dismisses the dialog held in alertDialog. The line
                                // below assigns that field before any click can occur.
                                mDialogBuilder?.setNegativeButton(resources.getString(R.string.queding)) { _: DialogInterface?, _: Int -> alertDialog?.dismiss() }
                                mDialogBuilder?.setCancelable(false)
                                alertDialog = mDialogBuilder?.create()
                                alertDialog?.show()
                            }
                            else -> {}
                        }
                    } else {
                        mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                        mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                        mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                        mDialogBuilder?.setCancelable(false)
                        alertDialog = mDialogBuilder?.create()
                        alertDialog?.show()
                    }
                }
            }

            // A failed request and otherData both load the ScoreView and show the same failure
            // dialog as a false result.state.
            override fun Failure(obj: Any?) {
                findViewById<ScoreView>(R.id.mScoreView).initData()
                mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                mDialogBuilder?.setCancelable(false)
                alertDialog = mDialogBuilder?.create()
                alertDialog?.show()
            }

            override fun otherData(result: String?) {
                findViewById<ScoreView>(R.id.mScoreView).initData()
                mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                mDialogBuilder?.setCancelable(false)
                alertDialog = mDialogBuilder?.create()
                alertDialog?.show()
            }
        }, BaseMessageReciver())
    }

    /**
     * Returns true to the base activity's offline hook.
     */
    override fun whenOfflineFinishPage(): Boolean {
        return true
    }
}
