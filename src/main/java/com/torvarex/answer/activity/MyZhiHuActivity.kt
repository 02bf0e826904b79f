/*
 * Hosts one ZhiHuFragment in R.id.container and hands it the launching intent's extras as its
 * arguments. The page is titled from the "title" extra, with a fixed default when that extra is
 * empty or missing.
 */
package com.torvarex.answer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.torvarex.answer.fragment.ZhiHuFragment
import com.google.android.answer.R
import com.fenralia.app.model.activity.BaseBackActivity

class MyZhiHuActivity : BaseBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title");
        setTitle(if (TextUtils.isEmpty(title)) "我的问答" else title)
        val manager = supportFragmentManager.beginTransaction();
        val fragment = ZhiHuFragment();
        // Every extra, the title included, reaches the fragment unchanged.
        fragment.arguments = intent.extras
        manager.add(R.id.container, fragment);
        // The add runs at once inside onCreate instead of being queued, and it does not throw if
        // state has already been saved.
        manager.commitNowAllowingStateLoss();
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_zhi_hu;
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true;
    }

    companion object {
        /**
         * Builds the intent with only the title extra, so the fragment gets no other arguments.
         */
        fun startActivity(context: Context, title: String) {
            val intent = Intent();
            intent.setClass(context, MyZhiHuActivity::class.java);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

}
