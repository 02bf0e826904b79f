/*
 * Holds an update action string, a url and an update dialog; Dissmiss closes the dialog only when
 * one is set.
 */
package com.fenralia.app.assembly.views;

public class UpdateUiFactory4JiNan {

    public static final String UPDATE_ACTION = "com.fenralia.app.chinalmcloud.updateapps";
    public String url;
    UpdateDialog4JiNan mUpdateDialog;



    /**
     * 关闭
     */
    public void Dissmiss() {
        if (mUpdateDialog != null)
            mUpdateDialog.dismiss();
    }

}
