package com.fenralia.app.nav2.fragment;

import com.fenralia.app.model.fragment.BaseFragment;

/** Base of the pages that a navigation (SecondNav) shows, one per catalog. */
public abstract class HqyNavFragment extends BaseFragment {
}
