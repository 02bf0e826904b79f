package com.torvarex.project.shanshipin.utils.tiktok

/** Told the address a player can play. */
interface UrlCallBack {
    /**
     * Called with the address to hand to the player.
     */
    fun onFinalUrl(url: String)
}
