package com.fenralia.app.newsmodule.fragment.shunyi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Pages of fragments with their tab titles; only the page in front is resumed. */
class PagerAdapter(
    private val fragments: MutableList<Fragment>,
    private val titles: MutableList<String>,
    manager: FragmentManager
) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** The pages, in order. */
    val list: List<Fragment?> get() = fragments

    /**
     * The page count comes from fragments alone.
     */
    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * titles must have an entry for every page; a shorter list throws for the pages it lacks.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
