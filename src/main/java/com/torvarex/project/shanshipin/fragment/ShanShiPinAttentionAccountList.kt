/*
 * Requests the accounts of tagId once, asking for page 1 with up to 100 entries through the
 * controller. When the result arrives, it puts them into a FollowTypeAdapter. tagId has to be set
 * before initView runs; a null tagId is sent as an empty string.
 */
package com.torvarex.project.shanshipin.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.torvarex.project.shanshipin.listadpter.FollowTypeAdapter
import com.lanmelor.controler.LanmeLorAttentionListController
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.PublicNumber

/** The self-media accounts of a tag (tagId), each with its follow button (FollowTypeAdapter). */
class ShanShiPinAttentionAccountList : BaseFragment(),
    LanmeLorAttentionListController.GetLanmeLorAttentionListListener<LanmeLorAttentionListResult> {
    var tagId: String? = null
    private val controller = LanmeLorAttentionListController(LanmeLorDetailController())

    override fun getLayoutResID() = R.layout.fragment_zhi_hu

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        val user = UserInfo.getUserInfo(requireContext())
        // The user is passed only when signed in; otherwise null is sent.
        controller.getLanmeLorAttentionList(tagId ?: "", 1, 100, if (user.isLogin) user else null, this)
    }

    override fun getLanmeLorAttentionListResult(listResult: LanmeLorAttentionListResult) {
        val accounts: List<PublicNumber> = listResult.data?.meta ?: emptyList()
        // A missing data or meta gives an empty list. The null-checks skip the update when the
        // fragment's view is already gone.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = FollowTypeAdapter(requireContext(), accounts)
    }

    override fun getLanmeLorAttentionListError(error: String) {
    }

    override fun destory() {
        // Hands teardown to the controller.
        controller.destory()
    }
}
