/*
 * Asks for the list by politics type and by the signed-in user's id rather than by the catalog id,
 * so a page holds only that user's items.
 */
package com.dralania.controller

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

/** The signed-in user's own items of the catalog's politics type. */
class MyPoliticsListController : IPoliticListController {

    /**
     * The catid argument goes as null here; the state and author filters pass through unchanged.
     */
    override fun getList(context: Context, catalog: CatalogItem, page: Int, pageSize: Int, condition: String?, authorId: String?) =
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(null, catalog.politics_type, condition, authorId,
            UserInfo.getUserInfo(context).userid, page, pageSize)

    override fun describeContents() = 0

    /**
     * Holds no state, so nothing is written, and createFromParcel just makes a new instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<MyPoliticsListController> {
        override fun createFromParcel(source: Parcel) = MyPoliticsListController()

        override fun newArray(size: Int) = arrayOfNulls<MyPoliticsListController>(size)
    }
}
