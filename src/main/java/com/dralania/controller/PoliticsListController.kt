/*
 * Lists a catalog's items by its catid, and fetches one item's detail, parsed into
 * PoliticsDetailResult, for a PoliticsDetailListener. Only one detail request is live at a time,
 * and destory cancels it when the owner goes away so no reply arrives afterwards.
 */
package com.dralania.controller

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenralia.app.model.news.CatalogItem
import com.dralania.model.detail.PoliticsDetailResult
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/** The items of the catalog, and one item's detail. */
class PoliticsListController : IPoliticListController {
    private var detailRequest: Disposable? = null

    override fun getList(context: Context, catalog: CatalogItem, page: Int, pageSize: Int, condition: String?, authorId: String?) =
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(catalog.catid, null, condition, authorId, null, page, pageSize)

    /** The item with its progress and replies, for the user (or "" for nobody); the listener hears it. */
    fun getDetail(id: Long, listener: PoliticsDetailListener, userId: String, authorId: String?) {
        // Cancels the earlier request, so a slow older reply cannot reach the listener after a
        // newer one.
        detailRequest?.dispose()
        detailRequest = DataInvokeUtil.getLanmeLorApi().getPoliticsDetail(id, userId, authorId)
            .compose(TransUtils.fastJSonTransform(PoliticsDetailResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ listener.getPoliticDetailResult(it) }, { listener.getPoliticDetailError("${it.message}") })
    }

    fun destory() {
        detailRequest?.dispose()
    }

    override fun describeContents() = 0

    /**
     * The pending request is not written to the Parcel, so a copy made from it starts with none.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<PoliticsListController> {
        override fun createFromParcel(source: Parcel) = PoliticsListController()

        override fun newArray(size: Int) = arrayOfNulls<PoliticsListController>(size)
    }
}
