package com.fenralia.app.reslib.enums;

/** Switches for the app's optional functions, from the server config. */
public class OtherFunctionBean {

    private int attention_im;

    public int getAttention_im() {
        return attention_im;
    }
}
