package com.fenralia.app.asr

import com.fenralia.app.model.activity.TitleActivity

/** The voice assistant (started with the item's logo under Intent.ACTION_ATTACH_DATA). */
class VoiceHelper : TitleActivity()
