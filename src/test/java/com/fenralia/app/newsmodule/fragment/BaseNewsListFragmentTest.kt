package com.fenralia.app.newsmodule.fragment

import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.adaptor.BaseAdaptor
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NewsDetailActivity
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.homePage
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class BaseNewsListFragmentTest {
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Articles get ids and titles ending in n for n from 1, so the expected titles can be built
     * from the same range.
     */
    private fun articles(catid: String, count: Int) =
        (1..count).joinToString(",") { """{"id": "$catid-$it", "catid": "$catid", "title": "$catid 文章 $it", "url": "http://news/$it"}""" }

    /** The home's news tab of catalog 5 (type 1, extra fields), with the components and 20 articles. */
    private fun newsTab(extra: String = "", components: String = ""): BaseNewsListFragment {
        server = startServer("""{"catalogs": [${catalog("5", "1", "新闻", extra)}], "components": [$components],
            "contents": [${articles("5", 20)}]}""")
        return homePage(BaseNewsListFragment::class.java)
    }

    private fun BaseNewsListFragment.rows(): BaseAdaptor =
        (mCatalogContentItemListView.adapter as HeaderViewListAdapter).wrappedAdapter as BaseAdaptor

    private fun BaseNewsListFragment.titles() = rows().listContentData.map { (it as ArticleItem).title }

    @Test
    fun newsTabPagesByFifteenAppendsOnLoadMoreAndReplacesOnRefresh() {
        val page = newsTab()
        // The first page holds 15 of the 20 articles.
        assertEquals((1..15).map { "5 文章 $it" }, page.titles())

        // Loading more appends the remaining 5 to reach 20, and a refresh reloads page one,
        // dropping back to 15.
        page.onLoadMore(page.mXSmartRefreshLayout)
        waitUntil { page.rows().count == 20 }
        assertEquals("5 文章 20", page.titles().last())

        page.mXSmartRefreshLayout.autoRefresh()
        waitUntil { page.rows().count == 15 }
        assertEquals("5 文章 1", page.titles().first())
    }

    @Test
    fun firstPageShowsFromTheCacheWhenTheServerIsDown() {
        // This first load runs while the server is up, and it is what the later page can only get
        // from its cache.
        newsTab()
        server!!.stop()
        server = null
        // A bare catalog with only catid and type lets AppModuleUtils build a fresh fragment,
        // which is hosted in a plain FragmentActivity.
        val catalog = com.alibaba.fastjson.JSON.parseObject("""{"catid": "5", "catalog_type": "1"}""", CatalogItem::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = AppModuleUtils.getViewContentFragment(activity, catalog) as BaseNewsListFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // With the server stopped, 15 rows starting at article 1 must come from what the first
        // load stored.
        waitUntil { page.rows().count == 15 }
        assertEquals("5 文章 1", page.titles().first())
    }

    @Test
    fun bigImageCatalogUsesTheBigImageRows() {
        // catalogStyle 51 is added to the catalog's fields, and the rows adapter is chosen from
        // it.
        val page = newsTab(""", "catalogStyle": 51""")
        assertTrue(page.rows() is BigImageNoSliceLineAdaptor)
        assertEquals(15, page.rows().count)
    }

    @Test
    fun tappingARowOpensThatArticleNotCountingTheHeader() {
        val page = newsTab()
        val list = page.mCatalogContentItemListView
        // Item positions include header views, so headerViewsCount + 2 is the third article, 5 文章
        // 3.
        list.performItemClick(null, list.headerViewsCount + 2, 0)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("5 文章 3", opened.getStringExtra("title"))
    }

    @Test
    fun headerShowsPinnedArticlesWithTheTypeEightTagAndTheSmallVideoGrid() {
        // Style 27 is the pinned list and style 28 the small-video grid, each with two elements.
        val page = newsTab(components = """
            {"catid": "5", "title": "置顶", "style": 27, "element": [{"title": "通报", "type": 1}, {"title": "专题报道", "type": 8}]},
            {"catid": "5", "title": "小视频", "style": 28, "element": [{"title": "雪后老城", "logo": ""}, {"title": "早高峰", "logo": ""}]}""")
        // Each child of componetContainer is taken to be a RecyclerView, one per component in seed
        // order.
        val lists = (0 until page.componetContainer.childCount).map { page.componetContainer.getChildAt(it) as RecyclerView }
        waitUntil { lists.all { it.childCount == 2 } }
        val pinned = lists[0]
        // Only the element of type 8 shows the text_tag_three tag.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { pinned.getChildAt(it).findViewById<View>(R.id.text_tag_three).visibility })
        assertEquals(listOf("通报", "专题报道"), (0..1).map { texts(pinned.getChildAt(it).findViewById(R.id.text_title)).single() })

        val grid = lists[1]
        assertEquals(listOf("雪后老城", "早高峰"), texts(grid))
        (0..1).forEach { assertNotNull(grid.getChildAt(it).findViewById<ImageView>(R.id.logo).drawable) }
        // The tapped video's title travels as the title extra of the started activity.
        grid.getChildAt(1).performClick()
        assertEquals("早高峰", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("title"))
    }
}
