// Stand-in for ACProgressLite's ACProgressFlower (not served): a dialog with a spinner in the
// builder's colours, with the members the app calls.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        ProgressBar spinner = new ProgressBar(builder.context);
        spinner.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(builder.themeColor));
        setContentView(spinner);
        ColorDrawable background = new ColorDrawable(builder.bgColor);
        background.setAlpha((int) (255 * builder.bgAlpha));
        getWindow().setBackgroundDrawable(background);
    }

    public static class Builder {
        private final Context context;
        private int bgColor = 0xFF000000;
        private float bgAlpha = 1f;
        private int themeColor = 0xFFFFFFFF;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here, as are sizeRatio and fadeColor; ACProgressLite uses them for the petals'
         * turning direction, the dialog's size and the colour of the dimmer petals.
         */
        public Builder direction(int direction) {
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public Builder sizeRatio(float sizeRatio) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
