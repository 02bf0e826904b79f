/*
 * A SecondNav variant that sets isChoosed before the base class installs the child fragments. It
 * also pushes the view-pager container down by the tab layout's height when the second tab bar is
 * not on the toolbar, and answers false to needSetRealContentMargin.
 */
package com.fenralia.app.newsmodule.fragment.newslist

import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.newsmodule.R

class NestedNav : SecondNav() {

    override fun setCatalogItemContentList(manager: FragmentManager, list: ArrayList<Fragment>) {
        // Set before calling super, so the flag is already true while the base setup runs.
        isChoosed = true
        super.setCatalogItemContentList(manager, list)

    }

    override fun setRelayContentViewPadding(){
        super.setRelayContentViewPadding()
        if (secondTabIsNotOnToolBar){

            var container  = mRootView.findViewById<View>(R.id.secondViewPagerContainer)
            if (container != null){
                var lp = container.layoutParams
                if (lp != null){
                    if (lp is RelativeLayout.LayoutParams){
                        // Example: with a tableLayoutHeight of 120 px, the pager container starts
                        // 120 px below its parent's top. Containers whose params are not
                        // RelativeLayout.LayoutParams keep their layout unchanged.
                        lp.topMargin = tableLayoutHeight
                        container.requestLayout()
                    }
                }
            }

        }
    }

    override fun needSetRealContentMargin(): Boolean {
        return false
    }

}
