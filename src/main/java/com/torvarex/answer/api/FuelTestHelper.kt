package com.torvarex.answer.api

/** The Q&A's HTTP client: its requests go through the app's own (DataInvokeUtil), so there is nothing to set up. */
object FuelTestHelper {
    /**
     * basePath is ignored; calling this has no effect.
     */
    @JvmStatic
    fun initFuel(basePath: String) {
    }
}
