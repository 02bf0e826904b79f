package com.dralania.controller

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.util.DataInvokeUtil

/** The items of the catalog. */
class PoliticsListController : IPoliticListController {

    override fun getList(context: Context, catalog: CatalogItem, page: Int, pageSize: Int, condition: String?, authorId: String?) =
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(catalog.catid, null, condition, authorId, null, page, pageSize)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<PoliticsListController> {
        override fun createFromParcel(source: Parcel) = PoliticsListController()

        override fun newArray(size: Int) = arrayOfNulls<PoliticsListController>(size)
    }
}
