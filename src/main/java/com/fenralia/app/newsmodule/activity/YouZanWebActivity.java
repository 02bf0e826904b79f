/*
 * Web activity shell that supplies 0 as its layout resource ID.
 */
package com.fenralia.app.newsmodule.activity;

import com.fenralia.app.model.activity.BaseBackActivity;

public class YouZanWebActivity extends BaseBackActivity {


    @Override
    public int getLayoutResID() {
        return 0;
    }
}
