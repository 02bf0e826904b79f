// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a list
// whose row, swiped to the left, shows its menu (from the menu creator) at its end; a tap on a menu
// item goes to the menu item listener and closes the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX, downY;
    private int openPosition = INVALID_POSITION;
    private MenuAdapter menuAdapter;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only a swipe to the left opens a menu. */
    public void setSwipeDirection(int direction) {
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Unlike the library, which slides the row with the finger, this stub opens the menu
            // only on release after a leftward move of more than three touch slops.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            if (downX - ev.getX() > slop && Math.abs(ev.getY() - downY) < slop && menuCreator != null) {
                openPosition = pointToPosition((int) downX, (int) downY);
                menuAdapter.notifyDataSetChanged();
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter rows;

        MenuAdapter(ListAdapter rows) {
            this.rows = rows;
            rows.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    openPosition = INVALID_POSITION;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            return rows.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout row = new FrameLayout(parent.getContext());
            // Every row is built anew and the wrapped adapter gets no view to recycle, unlike the
            // library, which reuses the convert view's content.
            row.addView(rows.getView(position, null, row));
            if (position == openPosition) {
                SwipeMenu menu = new SwipeMenu(parent.getContext());
                menuCreator.create(menu);
                LinearLayout bar = new LinearLayout(parent.getContext());
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    TextView button = new TextView(parent.getContext());
                    button.setText(item.getTitle());
                    button.setTextColor(item.getTitleColor());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    button.setBackground(item.getBackground());
                    button.setGravity(Gravity.CENTER);
                    int index = i;
                    button.setOnClickListener(v -> {
                        openPosition = INVALID_POSITION;
                        notifyDataSetChanged();
                        // The listener's result is ignored and the menu always closes, while the
                        // library keeps the menu open when the listener returns true.
                        if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(position, menu, index);
                    });
                    bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                }
                row.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            }
            return row;
        }
    }
}
