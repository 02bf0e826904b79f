package com.dralania.controller

import android.content.Context
import android.os.Parcelable
import com.fenralia.app.model.news.CatalogItem
import io.reactivex.Observable
import org.json.JSONObject

/** Which politics items a list shows. */
interface IPoliticListController : Parcelable {

    /** A page of the items of the catalog, in the state ("-1": any) and of the author (null: any). */
    fun getList(context: Context, catalog: CatalogItem, page: Int, pageSize: Int, condition: String?, authorId: String?): Observable<JSONObject>
}
