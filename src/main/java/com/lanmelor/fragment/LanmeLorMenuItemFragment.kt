package com.lanmelor.fragment

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.details.been.menu.AuthorMenuItem
import io.reactivex.disposables.Disposable

/** The articles of an author's menu item; a tap opens one. It loads when it is first checked (or at once when it is the only tab). */
class LanmeLorMenuItemFragment : BaseFragment() {
    private var disposable: Disposable? = null
    private var loaded = false

    override fun getLayoutResID() = R.layout.lanmelor_menu_item

    override fun initView() {
        if (requireArguments().getBoolean("single") || userVisibleHint) isChecked(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) isChecked(true)
    }

    /** Checked (its tab chosen): it loads its articles once. */
    fun isChecked(checked: Boolean) {
        if (!checked || loaded || view == null) return
        loaded = true
        val item = requireArguments().getParcelable<AuthorMenuItem>("item")!!
        val list = findViewById<ListView>(R.id.menuArticles)
        disposable = DataInvokeUtil.getLanmeLorApi().getAuthorMenuContents(requireArguments().getString("author"), item.id)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                val articles = (0 until (meta?.length() ?: 0)).map { ArticleItem.parse(meta!!.getJSONObject(it)) }
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, articles.map { it.title })
                list.setOnItemClickListener { _, _, position, _ ->
                    NewsItemClickUtils.OpenItemNewsHandle(requireContext(), articles[position].type, articles[position], CatalogItem())
                }
            }) { it.printStackTrace() }
    }

    override fun destory() {
        disposable?.dispose()
    }

    companion object {
        @JvmStatic
        fun newInstance(item: AuthorMenuItem, authorId: String, single: Boolean) = LanmeLorMenuItemFragment().apply {
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("author", authorId)
                putBoolean("single", single)
            }
        }
    }
}
