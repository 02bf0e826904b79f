/*
 * Loads a navigation node's content list, or a catalog's second-level navigation, and posts each
 * parsed reply to a LiveData stream picked by the caller. Each request is run through
 * RxUtils.schedulersTransformer and kept in one CompositeDisposable, which onCleared empties.
 * Observers of videoLiveContentList, channelChildListObs, radioLiveListObs and
 * channelCatalogItemObs get null when a request fails. contentIdObserver gets nothing on failure,
 * because that error is only logged.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import androidx.lifecycle.ViewModel

import com.torvarex.project.yunfu.net.MutableLiveDataX
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.LogUtil
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.json.JSONObject

class TxqcLiveNavVM : ViewModel(){

     /**
      * Gets the raw JSON reply for invokeType 1, with no parsing.
      */
     var contentIdObserver = MutableLiveDataX<JSONObject>()
     var videoLiveContentList = MutableLiveDataX<ArticleListData>()
     var channelChildListObs = MutableLiveDataX<ArticleListData>()
     var radioLiveListObs = MutableLiveDataX<ArticleListData>()
     var channelCatalogItemObs = MutableLiveDataX<NavigateListReciver>()
     /**
      * Fixed page size sent with every getNavContentList request, whatever the page number.
      */
     private var pageSize :Int = 60
    /** The requests out, dropped when the ViewModel is cleared. */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Disposing every subscription here keeps a late reply from posting into a ViewModel that
        // is gone.
        disposables.clear()
    }
    /**
     * invokeType picks the target stream: 1 gets raw JSON, 2 gets a filtered list, 3 gets
     * channelChildListObs and 4 gets radioLiveListObs. For any other value the observable is built
     * but nothing subscribes to it, so no result is delivered.
     */
    fun getNavContentList(navId: String, pageNumber: Int, invokeType: Int) {
        // The transformer is applied once, before the branches, so the map steps in branches 2 to
        // 4 run after it. getChannelCatalogItem does the reverse and maps before composing.
        val observable = DataInvokeUtil.getLanmeLorApi().getContentList(navId, pageNumber, pageSize, "android").compose(RxUtils.schedulersTransformer())
        when (invokeType) {
            1 -> {
                disposables.add(observable.subscribe(Consumer { obj: JSONObject? ->
                    LogUtil.logw("AppFac", obj.toString())
                    contentIdObserver.postValue(obj)
                }, Consumer { throwable: Throwable? ->
                    LogUtil.logw("AppFac", throwable.toString())
                }))
            }
            2 -> {
                disposables.add(observable.map(Function<JSONObject?, ArticleListData?> { obj: JSONObject? ->
                    LogUtil.logw("AppFac", obj.toString())
                    val articleListData = ArticleListData()
                    articleListData.readFromJson(obj)
                    // keep only items whose type is below 9999
                    val res = articleListData.articleList?.filter { it.type < 9999 }
                    // If articleList is null, res is null and the list is left as parsed.
                    if (res != null) {
                        // Clearing and refilling keeps the same list instance, so anything holding
                        // it sees the filtered items.
                        articleListData.articleList.clear()
                        articleListData.articleList.addAll(res)
                    }
                    articleListData
                })
                        .subscribe(Consumer { articleListData: ArticleListData? -> videoLiveContentList.postValue(articleListData) },
                                Consumer<Throwable?> {
                                    LogUtil.logw("AppFac", it.toString())
                                    // Null is the failure signal, so observers of this stream must
                                    // handle a null value.
                                    videoLiveContentList.postValue(null)
                                }))
            }
            3 -> {
                // The same parsing as branch 4, without the type filter used in branch 2.
                disposables.add(observable.map(Function<JSONObject, ArticleListData> { obj: JSONObject? ->
                    LogUtil.logw("AppFac", obj.toString())
                    val articleListData = ArticleListData()
                    articleListData.readFromJson(obj)
                    articleListData
                })
                        .subscribe(Consumer { articleListData: ArticleListData? -> channelChildListObs.postValue(articleListData) },
                                Consumer<Throwable?> { throwable ->
                                    LogUtil.logw("AppFac", throwable.toString())
                                    channelChildListObs.postValue(null)
                                }))
            }
            4 -> {
                disposables.add(observable.map(Function<JSONObject?, ArticleListData?> { obj: JSONObject? ->
                    LogUtil.logw("AppFac", obj.toString())
                    val articleListData = ArticleListData()
                    articleListData.readFromJson(obj)
                    articleListData
                })
                        .subscribe(Consumer { articleListData: ArticleListData? -> radioLiveListObs.postValue(articleListData) },
                                Consumer<Throwable?> { throwable ->
                                    LogUtil.logw("AppFac", throwable.toString())
                                    radioLiveListObs.postValue(null)
                                }))
            }
            else -> {}
        }
    }

    /**
     * Asks for the second-level navigation of catalogId, with 1 as the fixed second argument, and
     * parses it into a NavigateListReciver.
     */
    fun getChannelCatalogItem(catalogId: String) {
         disposables.add(DataInvokeUtil.getLanmeLorApi().getSecondNav(catalogId,1)
                .map(
                        Function<JSONObject?, NavigateListReciver?> { obj: JSONObject? ->
                            val catalog = NavigateListReciver()
                            catalog.readFromJson(obj)
                            catalog

                        })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(Consumer { catalog: NavigateListReciver? ->
                    channelCatalogItemObs.postValue(catalog)
                }, Consumer<Throwable?> {
                    // Failures here are not logged; posting null is the only sign of one.
                    channelCatalogItemObs.postValue(null)
                }))
    }


}
