package com.fenralia.app.reslib.enums;

/** Switches for the app's optional functions, from the server config. */
public class OtherFunctionBean {

    private int attention_im;
    /** 1: articles show the like button. */
    private int support;
    /**
     * Starts as an empty Share with every switch 0, so getShare() is not null before anything sets
     * it, and sharing stays off.
     */
    private Share share = new Share();

    public int getAttention_im() {
        return attention_im;
    }

    public int getSupport() {
        return support;
    }

    public Share getShare() {
        return share;
    }

    /** Which social platforms sharing goes to (each on when > 0). */
    public static class Share {
        /**
         * A platform the reply leaves out stays 0, which counts as off.
         */
        private int qq;
        private int weibo;
        private int wechat;

        public int getQq() {
            return qq;
        }

        public int getWeibo() {
            return weibo;
        }

        public int getWechat() {
            return wechat;
        }
    }
}
