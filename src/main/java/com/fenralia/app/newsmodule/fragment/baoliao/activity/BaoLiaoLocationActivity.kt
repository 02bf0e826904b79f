/*
 * Location-picker screen that builds its UI only after two checks pass in order: the device
 * location service must be on, then fine-location permission must be held. onCreate starts the
 * chain at checkLocationService. A settings round trip comes back through onActivityResult and is
 * checked again, and a denied permission shows the dialog stored in the public dialog field, which
 * onResume uses to check again. Once initView has run, the refresh and load-more listeners share
 * loadIndex and keyWord, and the search box toggles an overlay with the soft keyboard.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.AppfactoryPermissionUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.PermissionPageUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout

class BaoLiaoLocationActivity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_bao_liao_location
    }

    /**
     * Request code for the system location-settings screen, matched in onActivityResult to re-run
     * the service check.
     */
    private val REQUEST_CODE_LOCATION_SETTING = 12360
    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private val REQUEST_CODE_LOCATION = 12359

    /**
     * Created in onCreate and used only to open the app's permission page from the
     * denied-permission dialog.
     */
    private var permissionPageUtils: PermissionPageUtils? = null;

    /**
     * Page index for nearby results. Refresh resets it to 0 and each load-more adds one, so two
     * load-mores give 2 and a refresh returns to 0.
     */
    private var loadIndex = 0
    /**
     * Keyword shared by the refresh and load-more listeners, so every page of a listing queries
     * the same term.
     */
    private var keyWord: String = ""

    private lateinit var recyclerView: RecyclerView;
    private lateinit var searchRecyclerView: RecyclerView;
    private var checkPosition = 0;//当前选中位置
    private var viewCancel: TextView? = null

    private var searchEdit: EditTextWithDel? = null
    private var showSearchView: View? = null


    private var xSmartRefreshLayout: XSmartRefreshLayout? = null
    private var searchXSmartRefreshLayout: XSmartRefreshLayout? = null
    private var searchContent: View? = null
    private var isSearch = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionPageUtils = PermissionPageUtils(this)

        checkLocationService()

    }

    private fun checkLocationService() {
        // Declared before the builder so the button lambdas can dismiss the dialog that show()
        // returns and assigns here.
        var settingDialog: AlertDialog? = null;
        if (isLocationEnabled()) {
            checkPermission();
        } else {
            // With location off, the user either leaves the screen or goes to system settings. The
            // result of that settings screen comes back to onActivityResult, which checks again.
            settingDialog = AlertDialog.Builder(this@BaoLiaoLocationActivity)
                .setTitle("您没有定位权限，请到设置中开启！")
                .setNegativeButton(
                    "取消"
                ) { _: DialogInterface?, _: Int ->
                    settingDialog?.dismiss()
                    finish()
                }.setPositiveButton("确定") { _: DialogInterface?, _: Int ->
                    settingDialog?.dismiss()
                    Utility.openGPSSetting(
                        this@BaoLiaoLocationActivity, REQUEST_CODE_LOCATION_SETTING
                    )
                }.show()
        }

    }


    fun isLocationEnabled(): Boolean {
        return Utility.isOPenGPS(this);

    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun checkPermission() {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped
        // and the view is built straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            //应用的自我权限检查
            val hasPermission: Int = ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            )
            // If the permission is missing, the request is sent and initView waits for
            // onRequestPermissionsResult.
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {

                //需要请求定位权限
                ActivityCompat.requestPermissions(
                    this,
                    AppfactoryPermissionUtils.getLocationPermissions(),
                    REQUEST_CODE_LOCATION
                )

            } else {
                //拥有权限
                initView()

            }
        } else {
            initView()
        }
    }

    /**
     * Runs on return from the app permission page opened by the denied-permission dialog. When
     * shown during onRequestPermissionsResult, that dialog is still showing here, so nothing
     * happens until the user has left it.
     */
    override fun onResume() {
        super.onResume()

        // 在这里，dialog已经被隐藏或者显示，检查状态
        if (dialog != null) {
            // A dialog that is no longer showing means the user tapped confirm and went to the
            // permission page. The field is cleared first, so later resumes don't re-check again,
            // then the permission is checked once more.
            if (!dialog!!.isShowing) {
                // dialog已经被取消了
                dialog = null;
                checkPermission()
            }
        }
    }

    /**
     * Reached only after both location checks pass. It wires the loading view, the refreshable
     * list, the cancel button, the confirm button and the search box in that order.
     */
    fun initView() {
        setTitle(getString(R.string.loaction))

        // 初始化loading
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
        // Retrying from the loading view is ignored while the inherited state is already
        // "loading", so repeated taps don't stack reloads.
        loadingView.setOnClickListener { v: View? ->
            if ("loading" != currentState) {
                showStateView("loading", false)
                initDefaultList()
            }
        }

        xSmartRefreshLayout = findViewById(R.id.x_smart_refresh_layout);
        // Each step is guarded because findViewById may return null when the layout lacks this
        // view.
        if (xSmartRefreshLayout != null) {
            xSmartRefreshLayout!!.setEnableRefresh(true)
        }
        if (xSmartRefreshLayout != null) {
            xSmartRefreshLayout!!.setEnableLoadMore(true)
        }
        if (xSmartRefreshLayout != null) {
            xSmartRefreshLayout!!.setOnRefreshListener {
                loadIndex = 0;
                nearbyPoiSearch(keyWord);
            }
        }
        if (xSmartRefreshLayout != null) {
            xSmartRefreshLayout!!.setOnLoadMoreListener {
                loadIndex++;
                nearbyPoiSearch(keyWord);
            }
        }
        recyclerView = findViewById(R.id.location_recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // The layout manager must be set before the list is loaded.
        initDefaultList()
        viewCancel = findViewById(R.id.cancel)
        viewCancel?.setTextColor(DefaultBgUtil.getTintColor(this))
        viewCancel?.setOnClickListener {
            closeSearch()
        }

        // Reveals the inherited title-bar action and labels it "confirm", and its tap goes to
        // moreClicked.
        mMoreText.visibility = View.VISIBLE
        setMoreText("确认")



        initSearchView()

    }

    fun initDefaultList(){

        var location = AppFactoryGlobalConfig.location
    }


    /**
     * Only the location-settings result is handled here: it re-runs the whole service check, so
     * permission is checked only if location is now on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_CODE_LOCATION_SETTING == requestCode) {
            checkLocationService()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_LOCATION) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                Log.d(TAG, "USER NO LOCATION Permission")
                // Cancel closes the screen, and confirm opens the permission page, after which
                // onResume re-checks.
                var dialog = AlertDialog.Builder(this).setTitle("您没有定位权限，请到设置中开启！")
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                            finish()
                        }

                    }).setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                            permissionPageUtils?.jumpPermissionPage()
                        }
                    }).create()
                // Stored in the field so onResume can tell when the user has left this dialog.
                this.dialog = dialog
                this.dialog?.show()
            }

        }
    }

    override fun moreClicked() {
        Intent();
        finish();

    }


    fun nearbyPoiSearch(keyWord: String) {

    }

    fun sugSearch(keyWord: String) {

    }

    /**
     * Set only by the denied-permission path and cleared by onResume once the dialog is no longer
     * showing.
     */
    var dialog: AlertDialog? = null

    /**
     * Sets up the second list used while searching, the text watcher on the search field and the
     * tap target that opens the search overlay.
     */
    private fun initSearchView() {
        searchXSmartRefreshLayout = findViewById(R.id.search_x_smart_refresh_layout)
        if (searchXSmartRefreshLayout != null) {
            searchXSmartRefreshLayout!!.setEnableRefresh(true)
        }
        if (searchXSmartRefreshLayout != null) {
            searchXSmartRefreshLayout!!.setEnableLoadMore(true)
        }
        if (searchXSmartRefreshLayout != null) {
            searchXSmartRefreshLayout!!.setOnRefreshListener {
            }
        }
        if (searchXSmartRefreshLayout != null) {
            searchXSmartRefreshLayout!!.setOnLoadMoreListener {
            }
        }
        searchRecyclerView = findViewById(R.id.search_location_recycler_view)
        searchRecyclerView.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        searchEdit = findViewById(R.id.searchText)
        searchEdit?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    Log.d(TAG, "beforeTextChanged")
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    Log.d(TAG, "onTextChanged")
                }

                override fun afterTextChanged(p0: Editable?) {
                    // Suggestions are requested only for non-empty text once a global location is
                    // known. Clearing the field in closeSearch fires this callback without
                    // starting a search.
                    if (!TextUtils.isEmpty((searchEdit?.text.toString())) && AppFactoryGlobalConfig.location != null) {
                        sugSearch(searchEdit?.text.toString())
                    }
                }
            })
        }
        // The visible search bar and the mask overlay swap visibility between showSearch and
        // closeSearch.
        showSearchView = findViewById(R.id.linear_search_box)
        searchContent = findViewById(R.id.search_mask_view)
        showSearchView?.setOnClickListener {
            showSearch()
        }

    }

    var searchType = true
    /**
     * Focus is requested before showKeyBoard because that method only acts when some view holds
     * focus with a window token.
     */
    private fun showSearch() {
        searchContent?.let {
            it.visibility = View.VISIBLE
        }
        showSearchView?.let {
            it.visibility = View.INVISIBLE
        }
        searchEdit?.requestFocus()
        showKeyBoard()
    }

    /**
     * 隐藏键盘
     */
    private fun hintKeyBoard() {
        // The keyboard is hidden through the focused view's window token. If nothing has focus,
        // nothing happens.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //拿到InputMethodManager
        if (imm.isActive && currentFocus != null) { //如果开启
            if (currentFocus!!.windowToken != null) { //找到当前页面的焦点View, 拿到当前焦点View的token
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    0
                ) //隐藏当前页面的键盘.
            }
        }
    }

    /**
     * 显示键盘
     */
    private fun showKeyBoard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //拿到InputMethodManager
        if (imm.isActive && currentFocus != null) { //如果开启
            if (currentFocus!!.windowToken != null) { //找到当前页面的焦点View, 拿到当前焦点View的token
                // The keyboard is forced open for the search field, which showSearch has just
                // focused.
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    /**
     * Restores the bar, clears the typed text and then hides the keyboard while the field still
     * holds focus.
     */
    fun closeSearch() {
        searchContent?.let {
            it.visibility = View.GONE
        }
        showSearchView?.let {
            it.visibility = View.VISIBLE
        }
        searchEdit?.setText("")
        hintKeyBoard()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
