package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.CardViewController;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.GridAdapter;

/**
 * The card grid. It does not scroll: it is as high as all its rows, so every cell is made. A tap
 * opens the card's app (the last cell reports its position instead); a long press picks a card up
 * and dropping it on another cell swaps the two.
 */
public class NoScrollGridView extends GridView {

	private CardViewController mController;
	/** Position of the card picked up by a long press, or INVALID_POSITION. */
	private int mDragPosition = INVALID_POSITION;

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCardViewController(CardViewController controller) {
		mController = controller;
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == getCount() - 1) {
					mController.startWidget1(position);
				} else {
					mController.startWidget(position);
				}
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mDragPosition = position;
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mDragPosition != INVALID_POSITION
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			int from = mDragPosition;
			mDragPosition = INVALID_POSITION;
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// canSwapCard takes INVALID_POSITION (-1), a drop off the cells, as no position.
			if (action == MotionEvent.ACTION_UP && to != from
					&& mController.canSwapCard(from) && mController.canSwapCard(to)) {
				drop(from, to);
			}
		}
		return super.onTouchEvent(ev);
	}

	/** The controller swaps the view indices where its rules allow; the grid shows their order. */
	private void drop(int from, int to) {
		mController.updateItemPosition(from, to);
		GridAdapter adapter = (GridAdapter) getAdapter();
		adapter.sortData();
		adapter.notifyDataSetChanged();
	}
}
