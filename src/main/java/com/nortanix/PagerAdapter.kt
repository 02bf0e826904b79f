package com.nortanix

/** Pages of fragments with their tab titles. */
typealias PagerAdapter = com.fenralia.app.newsmodule.fragment.shunyi.PagerAdapter
