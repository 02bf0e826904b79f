/*
 * Shows one day's programmes, passed in the arguments as a Gson JSON array together with the
 * channel's ArticleItem. A tap picks a URL by the programme's state. A replay uses its own url,
 * and the live programme uses the first address VideoAddressGet extracts from the channel's video
 * JSON. Any other state gives no URL, and nothing happens. A non-empty URL is posted as
 * ProgramClick, and then the hosting activity finishes.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.navlive.NavLiveProgramListAdapter
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.torvarex.project.shanshipin.bean.ProgramClick
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A day of a channel's guide in PopActivity. A programme over plays again, the one on air plays the
 * channel live: the choice goes to the live component that opened the guide (its "hashCode"), and
 * the guide closes.
 */
class ProgramListFragment : BaseFragment() {
    override fun getLayoutResID() = R.layout.fragment_program_list

    override fun initView() {
        // A missing "programs" string gives an empty list.
        val programs = requireArguments().getString("programs")
            ?.let { com.google.gson.Gson().fromJson(it, Array<ProgramListItem>::class.java).toList() }.orEmpty()
        val channel = requireArguments().getParcelable<ArticleItem>("articleItem")
        val adapter = NavLiveProgramListAdapter(requireContext())
        adapter.setData(programs.toMutableList())
        adapter.setItemClickListener { _, _, item ->
            val url = when (ProgramListItem.getItemState(item)) {
                ProgramListItem.GuideItemState.REPLAY -> item.url
                // Gives null when the channel or its video JSON is absent, or when the address
                // array has no first entry.
                ProgramListItem.GuideItemState.LIVE -> channel?.video?.let {
                    VideoAddressGet.getAddress(JSONObject(it))?.optJSONObject(0)?.optString("url")
                }
                else -> null
            }
            if (!url.isNullOrEmpty()) {
                // The hashCode comes from the activity's intent, not from the fragment's
                // arguments, so subscribers can match it to the component that opened the guide.
                // It is 0 when the extra is absent.
                EventBus.getDefault().post(ProgramClick(requireActivity().intent.getIntExtra("hashCode", 0), url))
                requireActivity().finish()
            }
        }
        findViewById<RecyclerView>(R.id.programList).layoutManager = LinearLayoutManager(requireContext())
        findViewById<RecyclerView>(R.id.programList).adapter = adapter
    }

    companion object {
        @JvmStatic
        fun getInstance(programList: List<ProgramListItem>?, articleItem: ArticleItem?, type: Int): Fragment = ProgramListFragment().apply {
            arguments = Bundle().apply {
                putString("programs", com.google.gson.Gson().toJson(programList.orEmpty()))
                putParcelable("articleItem", articleItem)
            }
        }
    }
}
