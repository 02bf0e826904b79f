/*
 * setTextList loads the texts and shows the first one at once. showNext moves the index round the
 * list, sets the text, fades it in over animTime, and when auto-scroll is on, posts itself again
 * after stillTime. The single `next` runnable is removed before every post, so at most one step is
 * pending at a time. Detaching from the window cancels the pending step.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/** Shows its texts one after another, each for a while, fading to the next; a tap tells which shows. */
public class VerticalTextview extends AppCompatTextView {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Whether the texts are HTML. */
    public boolean isSetHtml;
    private final List<String> texts = new ArrayList<>();
    /**
     * Holds -1 after setTextList until the first text is shown, or longer if the list is empty.
     */
    private int index;
    private boolean scrolling;
    /**
     * Both times are in milliseconds: each text stays 3 s, and its fade-in lasts 0.3 s.
     */
    private long stillTime = 3000;
    private long animTime = 300;
    private final Runnable next = this::showNext;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
    }

    public void setText(float textSize, int padding, int textColor) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setPadding(padding, padding, padding, padding);
        setTextColor(textColor);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        animTime = time;
    }

    public void setTextList(ArrayList<String> list) {
        texts.clear();
        texts.addAll(list);
        // Starting at -1 lets showNext's +1 land on the first text, index 0.
        index = -1;
        showNext();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Math.max turns the -1 of an empty list into position 0.
        setOnClickListener(v -> listener.onItemClick(Math.max(index, 0)));
    }

    public void startAutoScroll() {
        scrolling = true;
        // Without this removal, calling startAutoScroll twice would run two chains and switch
        // texts twice as often.
        removeCallbacks(next);
        postDelayed(next, stillTime);
    }

    private void showNext() {
        // An empty list keeps the current text and does not post again, so the cycle stops.
        if (texts.isEmpty()) return;
        // With 3 texts the index runs 0, 1, 2, 0, and so on.
        index = (index + 1) % texts.size();
        String text = texts.get(index);
        setText(isSetHtml ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(animTime);
        startAnimation(fade);
        if (scrolling) {
            removeCallbacks(next);
            postDelayed(next, stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // scrolling stays true, but nothing is posted again until startAutoScroll or setTextList
        // runs.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
