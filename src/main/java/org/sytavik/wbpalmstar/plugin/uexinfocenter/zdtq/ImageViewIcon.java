/*
 * An ImageView subclass with the three standard view constructors and no added behavior;
 * GridAdapter casts each card's delete icon to it.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewIcon extends ImageView {
	public ImageViewIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewIcon(Context context) {
		super(context);
	}
}
