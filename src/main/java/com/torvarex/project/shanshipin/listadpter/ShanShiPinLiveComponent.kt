/*
 * Runs a row of live channels: a horizontally snapping pager of video players (liveRecyclerView
 * with LiveAdapter) sits beside a strip of channel tabs (ChannelAdapter). Both are fed the same
 * mChannels list, parsed from the component's "element" JSON array. Swiping a page or tapping a
 * tab moves selectPos, moves isPlayNow from the old channel to the new one, and sets up and starts
 * the player at that index in liveAdapter.videoList with its liveAdapter.videoUrlList entry. After
 * the first bind, the holder walks up its parent views to find the enclosing nav fragments, then
 * starts or pauses playback as the second-level nav pager changes page. EventBus events drive
 * pause, resume and program switches.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinLiveComponent(itemView: View) : BaseViewHolder(itemView),

    ViewPager.OnPageChangeListener {

    /**
     * Index into mChannels, videoList and videoUrlList of the channel that is playing; -1 means
     * there are no channels at all.
     */
    var selectPos = -1

    var centerLayoutManager: CenterLayoutManager? = null
    val liveRecyclerView: RecyclerView
    val nameTv: TextView
    val programListTv: TextView
    val channelRecyclerView: RecyclerView
    val channelAdapter = ChannelAdapter(R.layout.item_channel)
    val liveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
    /**
     * Both adapters get this same list through setNewData, so isPlayNow flags set here show in the
     * channel strip after notifyDataSetChanged; it is only appended to, during the first bind.
     */
    var mChannels = ArrayList<ArticleItem>()
    /**
     * before_days and next_days come from other_field and are only handed on to PopActivity;
     * optInt yields 0 when a key is missing.
     */
    var before_days = 0
    var next_days = 0
    /**
     * Time of the last page change the live pager accepted; swipes within 2000 ms of it are
     * ignored.
     */
    var exitTime: Long = 0
    /**
     * Limits the delayed auto-start of the first channel in setChanelAdaapter to once per 3000 ms.
     */
    var exitTime2: Long = 0
    var componentItem: ComponentItem? = null
    /**
     * Set when the program list opens, so the next OnVideoPause is used up once without pausing
     * the player.
     */
    var openProgramList = false

    /**
     * Handed to liveAdapter.live_bitmap; it stays empty when other_field is absent.
     */
    var liveImgUrl = ""

    init {
        // The holder hears ProgramClick and video pause/resume events, and the nav pager's pages,
        // while its view is in a window; a holder dropped from the list is let go.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@ShanShiPinLiveComponent)) {
                    EventBus.getDefault().register(this@ShanShiPinLiveComponent)
                }
                // Removing before adding keeps a re-attached holder from being listed twice on the
                // same pager.
                secondNav?.viewPager?.removeOnPageChangeListener(this@ShanShiPinLiveComponent)
                secondNav?.viewPager?.addOnPageChangeListener(this@ShanShiPinLiveComponent)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@ShanShiPinLiveComponent)
                secondNav?.viewPager?.removeOnPageChangeListener(this@ShanShiPinLiveComponent)
            }
        })
        liveRecyclerView =
            itemView.findViewById(R.id.recycler_live)
        nameTv =
            itemView.findViewById(R.id.text_name)
        programListTv = itemView.findViewById(R.id.text_program_list)
        channelRecyclerView = itemView.findViewById(R.id.recycler_channel)
        // The flag is set before the activity starts, so that onVideoPause skips one pause.
        programListTv.setOnClickListener {
            openProgramList = true
            openProgramList()
        }
    }

    /**
     * Makes the parent walk run once per holder, even if it is posted more than once.
     */
    var runFind = false

    var secondNav: SecondNav? = null
    var secondNAvRootView: View? = null

    var thirdNav: HammerNavigateSub? = null
    var thirdNavRootView: View? = null

    var topLevelNav: HqyNavFragment? = null

    /**
     * Climbs from itemView through its parents up to the window's decor view, reading tags. Every
     * ancestor tagged secondNavTag or thirdNavTag overwrites the field, so the outermost tagged
     * one wins. topLevelNav is only taken while it is null, so the nearest one is kept. The found
     * second-nav pager gets this holder as a page listener and is marked isContainsShanshiping.
     */
    fun findLayerWrapper(){

        if (runFind) {
            return
        }

        runFind = true
        val parentContext = ViewUtils.searchTintContextHostActivity(itemView.context)

        var tempView: View? = itemView

        // Each parent below the decor view is cast to View; the loop also ends at a null parent.
        while (tempView?.parent != null && tempView.parent !== parentContext.window.decorView) {

            tempView = tempView.parent as View
            if (null != tempView.getTag(R.id.secondNavTag)) {

                this.secondNav = tempView.getTag(R.id.secondNavTag) as SecondNav?
                this.secondNAvRootView = this.secondNav?.view

                this.secondNav?.viewPager?.addOnPageChangeListener(this)

                this.secondNav?.isContainsShanshiping = true

            }

            if (null != tempView.getTag(R.id.thirdNavTag)) {
                this.thirdNav = tempView.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                this.thirdNavRootView = this.thirdNav?.view
            }

           if (null != tempView.getTag(R.id.topLevelNav) && null == topLevelNav){

                this.topLevelNav = tempView.getTag(R.id.topLevelNav) as HqyNavFragment
            }

        }
    }

    var navigateId = 0
    /**
     * Sent to PopActivity as "hashCode" and compared in programChanged, so only the holder that
     * opened the list takes a ProgramClick.
     */
    val haseCode = hashCode()

    /**
     * Only the first call parses and builds. Every later call posts OnVideoResume, which this
     * registered holder also receives, so a rebind replays onVideoResume instead of adding the
     * channels again.
     */
    fun bindViewHolder(componentItem: ComponentItem) {
        if (isFirst) {
            isFirst = false
        } else {
            EventBus.getDefault().post(OnVideoResume())
            return
        }
        this.componentItem = componentItem
        navigateId = componentItem.navigate_id
        try {
            val jsonObject = componentItem.orginDataObject
            val jsonArray = jsonObject.optJSONArray("element")
            var i = 0
            // Elements that are not JSON objects are skipped. An exception stops parsing, but the
            // adapters below are still set up with whatever was added.
            while (jsonArray != null && i < jsonArray.length()) {
                val business = jsonArray.optJSONObject(i)
                if (business != null) {
                    val item = ArticleItem.parse(business)
                    mChannels.add(item)
                }
                i++
            }
            // The program-list link stays hidden unless other_field has is_playbill 1; with
            // is_playbill 0 or a missing key it is GONE.
            programListTv.visibility = View.GONE
            val other_field = jsonObject.optJSONObject("other_field")
            if (other_field != null) {
                liveImgUrl = other_field.optString("live_bitmap")
                before_days = other_field.optInt("before_days")
                next_days = other_field.optInt("next_days")
                if (other_field.optInt("is_playbill", 0) == 1) {
                    programListTv.visibility = View.VISIBLE
                } else {
                    programListTv.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setChanelAdaapter()
        setLiveAdapter()

        // Posted 100 ms later, so the parent walk runs after this bind has returned.
        itemView.postDelayed({
            findLayerWrapper()
        }, 100)

    }


    var isFirst = true

    private fun setLiveAdapter() {
        val pagerSnapHelper = PagesnapLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        // The layout manager also reports page changes through setOnViewPagerListener below.
        liveRecyclerView.layoutManager = pagerSnapHelper

        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId = navigateId
        liveRecyclerView.adapter = liveAdapter
        pagerSnapHelper.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {}

            override fun onPageRelease(isNext: Boolean, position: Int) {}
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Example: a page settling 1500 ms after the last accepted one changes nothing,
                // neither the title, the flags nor the player; at 2500 ms it is handled.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    nameTv.text = liveAdapter.data[position].title
                    // The old flag is cleared before the new one is set, so going from 0 to
                    // position 2 leaves only channel 2 marked.
                    mChannels[selectPos].isPlayNow = false
                    mChannels[position].isPlayNow = true
                    channelAdapter.notifyDataSetChanged()
                    selectPos = position
                    centerLayoutManager?.smoothScrollToPosition(
                        channelRecyclerView,
                        RecyclerView.State(),
                        selectPos
                    )

                    // The player is set up at once but started 200 ms later; exitTime is refreshed
                    // right after.
                    liveAdapter.videoList[selectPos]!!.setUp(liveAdapter.videoUrlList[selectPos], "")
                    itemView.postDelayed({ liveAdapter.videoList[selectPos]!!.startVideo() }, 200)
                    exitTime = System.currentTimeMillis()

                    // Once a channel starts, OnVideoPlayerPause is posted and audio is stopped
                    // through KillMusicUtils.
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(context)
                }
            }
        })
    }


    /**
     * Selects channel 0, marks it as playing and wires tab clicks. The auto-start further down is
     * posted 500 ms later, so it runs after setLiveAdapter in the same bind has filled
     * videoUrlList.
     */
    private fun setChanelAdaapter() {
        if (mChannels.size != 0) {
            nameTv.text = mChannels[0].title
            selectPos = 0
        } else {
            selectPos = -1
        }
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(
            itemView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        channelRecyclerView.layoutManager = centerLayoutManager
        channelRecyclerView.adapter = channelAdapter
        // A tap on the selected tab is ignored. Otherwise the tap only scrolls the live pager and
        // moves the flags; it calls no player here.
        channelAdapter.setOnItemClickListener { adapter, _, position ->
            if (selectPos == position) return@setOnItemClickListener

            try {
                val articleItem = adapter.getItem(position) as ArticleItem?
                nameTv.text = articleItem!!.title
                liveRecyclerView.smoothScrollToPosition(position)

                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position

                val tt = componentItem
                // Only a component whose widget is 999933 also posts a switch event for the tapped
                // position.
                if (tt != null && tt.widget == 999933) {
                    xxqhSwitch(position);
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@setOnItemClickListener
        }

        if (System.currentTimeMillis() - exitTime2 > 3000) {
            exitTime2 = System.currentTimeMillis()
            itemView.postDelayed({
                if (selectPos == 0) {
                    if (liveAdapter.videoUrlList.size != 0) {
                        liveAdapter.videoList[selectPos]!!.setUp(
                            liveAdapter.videoUrlList[selectPos],
                            ""
                        )
                        itemView.postDelayed({
                            // Starts the player 300 ms after setUp, and only if its state is not
                            // 1, 3 or 5.
                            if (liveAdapter.videoList[selectPos]!!.state != 1 && liveAdapter.videoList[selectPos]!!.state != 3 && liveAdapter.videoList[selectPos]!!.state != 5) {
                                liveAdapter.videoList[selectPos]!!.startVideo()
                            }
                        }, 300)
                    }
                }
            }, 500)
        }
    }

    /**
     * Reads the position-th raw element again and posts its id, catalog id and show_default_news
     * on the LiveEventBus channel named by fragmentNavName. Missing ids fall back to "0", and
     * show_default_news falls back to "1". The position matches a raw element only while every
     * element parsed into a channel.
     */
    private fun xxqhSwitch(position: Int) {
        val self = componentItem;
        if (self != null) {
            val subItem = self.orginDataObject.optJSONArray("element").optJSONObject(position)
            if (subItem != null) {
                val articleID = subItem.optString("id", "0")
                val catalogID = subItem.optString("get_list_catalog_id", "0")
                val defaultShowNew = subItem.optString("show_default_news", "1")
                LiveEventBus.get(
                    self.fragmentNavName,
                    Cpt23SwitchData::class.java
                ).post(Cpt23SwitchData(articleID, defaultShowNew, catalogID))
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Replaces the stored url of the current channel, so later setUp calls from resume or from
     * returning to the nav page play the chosen program.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {

        if (haseCode != programClick.hashCode) return
        liveAdapter.videoUrlList[selectPos] = programClick.url
        liveAdapter.videoList[selectPos]!!.setUp(programClick.url, "")
        // The pause event and the audio stop fire at 200 ms, and the player starts at 400 ms.
        itemView.postDelayed({
            itemView.postDelayed({
                liveAdapter.videoList[selectPos]!!.startVideo()
            }, 200)

            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(context)
        }, 200)
    }

    /**
     * Pauses through Jzvd only when the player's state is neither 0 nor 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        if (openProgramList) {
            openProgramList = false
        } else {
            if (selectPos != -1) {
                if (liveAdapter.videoList[selectPos]!!.state != 0 && liveAdapter.videoList[selectPos]!!.state != 6) {
                    Jzvd.goOnPlayOnPause()
                }
            }
        }
    }

    /**
     * Replays onPageSelected with the nav pager's current page, which restarts the channel when
     * that page holds topLevelNav and pauses otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoResume: OnVideoResume) {
        if (selectPos != -1) {
            secondNav?.viewPager?.let { onPageSelected(it.currentItem) }
        }
    }

    /**
     * Passes the selected channel, its day range and this holder's hash, so the ProgramClick that
     * comes back can be matched in programChanged.
     */
    private fun openProgramList() {
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem", mChannels[selectPos])
        intent.putExtra("channelName", nameTv.text.toString())
        intent.putExtra("hashCode", haseCode)
        itemView.context.startActivity(intent)
    }


    /**
     * Does nothing until findLayerWrapper has set secondNav. If the selected page's index in the
     * second nav's content list equals topLevelNav's index, the current channel is set up again
     * after 100 ms unless its state is 5, and the method returns. Any other page, or a missing
     * topLevelNav, pauses through Jzvd.goOnPlayOnPause.
     */
    override fun onPageSelected(position: Int) {

        val secondNav = this.secondNav
        if (secondNav != null) {

            val topNav = topLevelNav
            if (topNav != null) {
                val list = secondNav.contentFragmentAdapter?.list

                if (list != null && position == list.indexOf(topNav)) {

                    secondNav.view?.postDelayed({

                        // Guards against the videos for selectPos not being created yet when the
                        // nav page is shown, and against no channel at all (selectPos -1).
                        if (selectPos >= 0 && liveAdapter.videoList.size > selectPos) {
                            if (liveAdapter.videoList[selectPos]!!.state != 5) {

                                liveAdapter.videoList[selectPos]!!.setUp(
                                    liveAdapter.videoUrlList[selectPos],
                                    ""
                                )

                                itemView.postDelayed({
                                    liveAdapter.videoList[selectPos]!!.startVideo()
                                }, 200)

                                EventBus.getDefault().post(OnVideoPlayerPause())
                                KillMusicUtils.stopAudioPlay(secondNav.context)
                            }
                        }

                    },100)
                    return
                }
            }

            try {
                Jzvd.goOnPlayOnPause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onPageScrollStateChanged(state: Int) {}
}
