package com.fenralia.app.assembly.views;

import android.app.Dialog;
import android.content.Context;

/** The app-update dialog that UpdateUiFactory4JiNan closes. */
public class UpdateDialog4JiNan extends Dialog {
    /**
     * Uses the context's default dialog theme.
     */
    public UpdateDialog4JiNan(Context context) {
        super(context);
    }
}
