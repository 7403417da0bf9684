/*
 * Holds where a card stands: four edges plus a width and a height, each read and set on its own.
 * Nothing ties width to right minus left or height to bottom minus top, so a caller must keep them
 * consistent.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model;

/**
 * Where a card stands, as kept in the rect columns of the card table.
 */
public class CardRect {

	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;
	private int mWidth;
	private int mHeight;

	public int getLeft() {
		return mLeft;
	}

	public void setLeft(int left) {
		mLeft = left;
	}

	public int getTop() {
		return mTop;
	}

	public void setTop(int top) {
		mTop = top;
	}

	public int getRight() {
		return mRight;
	}

	public void setRight(int right) {
		mRight = right;
	}

	public int getBottom() {
		return mBottom;
	}

	public void setBottom(int bottom) {
		mBottom = bottom;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}
}
