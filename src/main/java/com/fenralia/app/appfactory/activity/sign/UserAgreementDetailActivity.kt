/*
 * Shows either a user agreement or a privacy policy screen, chosen by an integer extra under the
 * key "type". Callers launch it through the companion startActivity, which puts that extra on the
 * intent. onCreate then fills static AppfacUserSDK settings from app resources and finds the title
 * bar views. It sets the title for the chosen type and puts a UserAgreementFragment for the same
 * type into frame_content. The view fields are only assigned in onCreate, so the getters return
 * null before it runs.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.user.agreement.UserAgreementFragment
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.net.AppfacUserSDK

class UserAgreementDetailActivity : AppCompatActivity() {

    companion object {
        /**
         *  用户协议
         */
        const val TYPE_USER_AGREEMENT:Int = 0

        /**
         *  隐私政策
         */
        const val TYPE_PRIVACY_POLICY:Int = 1

        /**
         * Key for the type extra; onCreate reads it back with the same literal "type", so both
         * must change together.
         */
        const val type = "type"

        /**
         * mclass lets a caller start a different Activity class with the same extra; it defaults
         * to this screen.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            type: Int,
            mclass: Class<*> = UserAgreementDetailActivity::class.java,
        ) {
            var intent: Intent = Intent(context, mclass)
            intent.putExtra(UserAgreementDetailActivity.type, type)
            context.startActivity(intent)
        }
    }

    /**
     * Centered HTML notice, returned as-is by getErrorContent.
     */
    private val errorContent: String = "<div style=\" text-align:center;\">加载数据出错，请退出重新进入查看</div>"
    private var tvTitle: TextView? = null

    fun getErrorContent(): String {
        return errorContent
    }

    fun getTvTitle(): TextView? {
        return tvTitle
    }

    fun setTvTitle(tvTitle: TextView?) {
        this.tvTitle = tvTitle
    }

    fun getCommonSignTop(): View? {
        return commonSignTop
    }

    fun setCommonSignTop(commonSignTop: View?) {
        this.commonSignTop = commonSignTop
    }

    fun getTopBackView(): View? {
        return topBackView
    }

    fun setTopBackView(topBackView: View?) {
        this.topBackView = topBackView
    }

    fun getEmpty_newtitlebarview(): View? {
        return empty_newtitlebarview
    }

    fun setEmpty_newtitlebarview(empty_newtitlebarview: View?) {
        this.empty_newtitlebarview = empty_newtitlebarview
    }

    fun getTopRightText(): TextView? {
        return topRightText
    }

    fun setTopRightText(topRightText: TextView?) {
        this.topRightText = topRightText
    }

    fun getNew_detail_title(): TextView? {
        return new_detail_title
    }

    fun setNew_detail_title(new_detail_title: TextView?) {
        this.new_detail_title = new_detail_title
    }

    private var commonSignTop: View? = null
    private var topBackView: View? = null
    private var empty_newtitlebarview: View? = null
    private var topRightText: TextView? = null
    protected var mTitileBar: View? = null
    private var new_detail_title: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement_detail)
        StatusBarUtil.setLightMode(this)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // initMust must run first, because every line below reads resources and package data
        // through doSomething.app.
        AppDoSomething.doSomething.initMust(application)
        DataInvokeUtil.initUrl(AppDoSomething.doSomething.app)

        // These static SDK fields are overwritten each time this screen is created, replacing
        // whatever values were set before.
        AppfacUserSDK.ReadTimeOut = 15
        AppfacUserSDK.ConnectTimeOut = 15
        AppfacUserSDK.Sign =
            AppDoSomething.doSomething.app.resources.getString(R.string.httprequest_encrypt_key)
        AppfacUserSDK.HTTPInterfaceVersion =
            AppDoSomething.doSomething.app.resources.getString(R.string.http_api_version)
        AppfacUserSDK.TenantId =
            AppDoSomething.doSomething.getApp().getResources().getString(R.string.tenantid)
        AppfacUserSDK.API_LANGUAGE =
            AppDoSomething.doSomething.getApp().getResources().getString(R.string.api_language)
        // True only when the resource string is exactly "1"; "0", "true" or an empty string all
        // give false.
        AppfacUserSDK.IsBirdLanguage =
            "1" == AppDoSomething.doSomething.getApp().getResources().getString(R.string.is_bird_language)

        AppfacUserSDK.DefaultPlatform =
            AppDoSomething.doSomething.getApp().getResources().getString(R.string.platform_appfactory)
        // The version name, not the numeric version code, is stored in APP_VERSION_CODE.
        AppfacUserSDK.APP_VERSION_CODE = AppDoSomething.doSomething.app.packageManager.getPackageInfo(
            AppDoSomething.doSomething.app.packageName, 0
        ).versionName

        StatusBarUtil.setDarkMode(this)
        mTitileBar = findViewById(R.id.mTitileBar)
        mTitileBar?.setVisibility(View.GONE)

        empty_newtitlebarview = findViewById(R.id.empty_newtitlebarview)
        new_detail_title = findViewById(R.id.new_detail_title)

        commonSignTop = findViewById(R.id.linear_common_sign_top)
        // Both views are looked up inside the common top bar, so they stay null if that container
        // is not found.
        topBackView = commonSignTop?.findViewById(R.id.image_back)
        topRightText = commonSignTop?.findViewById(R.id.common_sign_top_right_text)
        tvTitle = findViewById(R.id.tv_title)

        topBackView?.setOnClickListener { view ->
            finish()
        }

        StatusBarUtil.setColorNoTranslucent(this, 0)

        // A missing extra falls back to the user agreement. A value other than 0 or 1 matches
        // neither branch, so the title text is left unchanged, but the value is still passed to
        // the fragment.
        var type = intent.getIntExtra("type", TYPE_USER_AGREEMENT)

        when (type) {
            TYPE_USER_AGREEMENT -> {
                // A non-empty server-configured name replaces the default title; TextUtils.isEmpty
                // treats both null and "" as empty.
                var statementName = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name
                if (TextUtils.isEmpty(statementName)) {
                    tvTitle?.setText("用户服务协议")
                } else {
                    tvTitle?.setText(statementName)
                }
            }

            TYPE_PRIVACY_POLICY -> {
                tvTitle?.setText("隐私政策")
            }
        }

        var fragment = UserAgreementFragment.getInstance(type)
        var ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame_content, fragment)
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change may then be lost on restore.
        ft.commitAllowingStateLoss()

    }

    /**
     * finish is called explicitly after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
