package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver

/** The page that holds videos went to the back: they pause. */
class OnVideoPause

/** The page that holds videos came back: they play on. */
class OnVideoResume

/** A video player started: the other players pause. */
class OnVideoPlayerPause

/** A programme of the guide was chosen, for the live component whose hash code the guide was opened with. */
class ProgramClick(val hashCode: Int, val url: String)

/** A channel's week guide was loaded. */
class ProgramListChanged(val data: List<LiveProgramListReciver.ProgramWeekItem>, val articleItem: ArticleItem?)
