package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

public class EmbedGridView extends GridView
		implements Runnable {
	public EmbedGridView(Context context) {
		super(context);
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS );
	}

	public EmbedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS );
	}


	public EmbedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid measure as tall as its content, so it does
		// not scroll inside a scrolling parent. The value is shifted right by 2 because the top
		// two bits of a measure spec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec( 
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST ); 
		super.onMeasure(widthMeasureSpec, expandSpec );
		fixRealyHeightDimension();
	}

	/**
	 * Sums the tallest child of each row plus the vertical spacing between rows, then adds
	 * padding. Example: 7 children in 3 columns give rows of 3, 3, 1 and 2 gaps; 6 children give 2
	 * rows and 1 gap.
	 */
	protected void fixRealyHeightDimension(){
		int totalHeight = 0; 
		if(getChildCount() > 0){
			int columnCount = this.getNumColumns();
			int rowCount ; 

			int verticalSpace = this.getVerticalSpacing();
			totalHeight += verticalSpace * ((getChildCount() % getNumColumns() == 0) ?(rowCount = getChildCount() / getNumColumns()-1):(rowCount = getChildCount() / getNumColumns()));
			int tempHeight = 0; 
			int childHeight = 0;  
			for( int i=0; i<getChildCount(); i++ ){
				childHeight = getChildAt(i).getMeasuredHeight(); 
				tempHeight = (childHeight > tempHeight ? childHeight : tempHeight);
				if( (i+1) % columnCount == 0 ){ 
					totalHeight += tempHeight; 
					tempHeight = 0; 
				}else if (i == getChildCount()-1){
					totalHeight += tempHeight;
				}
			}
			// If only part of the adapter's items have child views, each row of items missing is
			// counted at the height of the last measured child, with its gap.
			if(getChildCount() != getCount()){
				totalHeight = totalHeight + getPaddingTop() + getPaddingBottom(); 
				int missingRows = (getCount() + columnCount - 1) / columnCount - (getChildCount() + columnCount - 1) / columnCount;
				totalHeight += missingRows * (childHeight + verticalSpace);
			}else{
				totalHeight = totalHeight + getPaddingTop() + getPaddingBottom();
			}
			setMeasuredDimension( getMeasuredWidth(), totalHeight);
			// The computed height is also written into the layout params and the minimum height,
			// so the parent lays the grid out at full height; only a changed height asks for layout.
			if(getLayoutParams()!=null && getLayoutParams().height != totalHeight){
				ViewGroup.LayoutParams param = getLayoutParams(); 
				param.height = totalHeight; 
				setLayoutParams(param);
				setMinimumHeight(totalHeight);
			}
		}
	}
	/** The one listener that recomputes the height before every draw, while the grid is in a window. */
	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Height is recomputed before every draw, by one listener however often the adapter is
		// set. The listener removes itself once the view has no parent, and leaves the window's
		// observer with the view (onDetachedFromWindow).
		this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		this.getViewTreeObserver().addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				fixRealyHeightDimension();
				if(getParent()==null){
					getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
		super.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (preDrawListener != null) {
			getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		relayoutChildren();
	}

	/**
	 * Places each child at the running row top with the same rule as the measure pass, keeping the
	 * horizontal position from the earlier layout.
	 */
	protected void relayoutChildren(){
		int columnCount = this.getNumColumns();
		int tempHeight = 0,totalHeight=0,tempRows=0;
		if(getChildCount() > 0){
			for(int i=0; i<getChildCount(); i++){
				View child = getChildAt(i);
				// Children are made non-clickable so touches reach the grid itself.
				child.setClickable(false);
				int measuredHeight = child.getMeasuredHeight();
				tempHeight = (measuredHeight > tempHeight ? measuredHeight : tempHeight);
				int top = totalHeight + getVerticalSpacing() * tempRows + getPaddingTop();
				int bottom = top + measuredHeight;
				int horizontalSpace = getHorizontalSpacing();
				int childWidth = child.getMeasuredWidth();
				int left = child.getLeft(); 
				int right = child.getRight(); 
				child.layout(left, top, right, bottom);
				if( (i+1) % columnCount == 0 ){ 
					tempRows++;
					totalHeight += tempHeight; 
					tempHeight = 0; 
				}else if (i == getChildCount()-1){
					totalHeight += tempHeight;
				}
			}
			// A re-layout is posted only when the total height changes. This stops layout from
			// looping forever.
			if( oldHeight != totalHeight ){
				oldHeight = totalHeight;
				this.post(EmbedGridView.this);  
			}
		}
	}



	int oldHeight = 0; 
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);  
	}

	@Override
	public void run() {
		requestLayout(); 
		postInvalidate(); 
	}

}
