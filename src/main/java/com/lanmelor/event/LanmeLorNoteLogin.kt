package com.lanmelor.event

/** The sign-in state changed: the self-media pages load again. */
class LanmeLorNoteLogin
