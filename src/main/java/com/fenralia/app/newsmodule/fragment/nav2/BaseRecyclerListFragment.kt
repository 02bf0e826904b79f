package com.fenralia.app.newsmodule.fragment.nav2

import com.fenralia.app.model.fragment.BaseFragment

/** The pages of an author's tabs: the app's fragments. */
typealias BaseRecyclerListFragment = BaseFragment
