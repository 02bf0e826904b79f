/*
 * Fetches the letter types for the catalog passed under "catalog", shows each type's "val" text in
 * a plain list, and returns the tapped type twice: to the callback kept by startActivity and as
 * the activity result. startActivity sets that shared callback before the screen opens, and the
 * request's subscription is held so onDestroy can cancel it.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.model.AppfacLetterResult
import io.reactivex.disposables.Disposable

/** Picks the classification of a question to a catalog's officials, from the server's list for that catalog. */
class AppfacLetterTypeActivity : BaseBackActivity() {
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_appfac_letter_type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extra, a new CatalogItem() is used, so the title and the request take its
        // default fields.
        val catalog = intent.getParcelableExtra<CatalogItem>("catalog") ?: CatalogItem()
        title = getString(R.string.appfac_tytpe_title, catalog.politics_identification)
        val listView = findViewById<ListView>(R.id.letterTypeList)
        disposable = DataInvokeUtil.getLanmeLorApi().getLetterTypes(catalog.catid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                // A missing "meta" array gives length 0 and an empty list, so meta!! is reached
                // only when meta exists; three entries give three LetterItems in the server's
                // order.
                val items = (0 until (meta?.length() ?: 0)).map {
                    val item = meta!!.getJSONObject(it)
                    AppfacLetterResult.LetterItem(item.optString("key"), item.optString("val"))
                }
                // Rows show only each item's text, and a row's position equals its index in items,
                // which the click handler relies on.
                listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map { it.`val` })
                listView.setOnItemClickListener { _, _, position, _ ->
                    callback?.invoke(items[position])
                    // Cleared after one call so the companion's field no longer holds this
                    // caller's lambda.
                    callback = null
                    setResult(RESULT_OK, Intent().putExtra(Intent.ACTION_ATTACH_DATA, items[position]))
                    finish()
                }
            }) { it.printStackTrace() }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * One field for all launches, so a second startActivity replaces the callback of the
         * first.
         */
        private var callback: ((AppfacLetterResult.LetterItem) -> Unit)? = null

        /** The chosen item goes to the callback, and back to the activity as request 20's result. */
        @JvmStatic
        fun startActivity(activity: Activity, catalog: CatalogItem, callback: (AppfacLetterResult.LetterItem) -> Unit) {
            this.callback = callback
            activity.startActivityForResult(Intent(activity, AppfacLetterTypeActivity::class.java).putExtra("catalog", catalog), 20)
        }
    }
}
