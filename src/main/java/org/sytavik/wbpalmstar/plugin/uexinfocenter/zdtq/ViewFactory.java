/*
 * Builds and adjusts the views for info-center cards from layout, id and drawable resources looked
 * up by name through EUExUtil, keeping a context, inflater, display density and image fetcher in
 * static fields. init must run first, since nearly every other method uses the inflater or
 * context. createSmallCardView inflates a card body and hands it to createParent, which wraps it
 * in a base layout and then sets the delete button, highlight overlay, inset size, title, icon and
 * font size. createParent also tags the wrapper with its Card. The remaining public methods show
 * or hide the top-left delete view across a container's children, mark tagged cards as editing,
 * report whether editing is shown, and start or stop view flippers.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util.ImageFetcher;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util.ImageFetcherFactory;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils.Utils;

/**
 * 负责UI界面的实现
 * */
public class ViewFactory {

	private static final String TAG = ViewFactory.class.getSimpleName();

	/**
	 * Replaced on every init call; used to create views and to load animations and local images.
	 */
	private static Context mContext;
	/**
	 * Package-visible and created only by the first init; later init calls keep this inflater.
	 */
	static LayoutInflater mInflater;
	private static DisplayMetrics mDisplayMetrics;
	/**
	 * Stays 1.0 until init reads the real density; it scales the title text sizes and the border
	 * width in setContainer.
	 */
	private static float mDensity = 1.0f;
	/**
	 * Created lazily by the first setImageViewData call and then shared by all later image loads.
	 */
	private static ImageFetcher mImageFetcher;

	/***
	 * Must be init all fields before call any method
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		mContext = context;
		// EUExUtil must be initialised before any of the getRes*ID lookups the other methods rely
		// on.
		EUExUtil.init(context);
		// Inflater and display metrics are filled only once, so a later init with another context
		// updates mContext but keeps the first inflater and density.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		if (mDisplayMetrics == null) {
			mDisplayMetrics = context.getResources().getDisplayMetrics();
			mDensity = mDisplayMetrics.density;
		}
	}

	public static View createSmallCardView(Card card,FrameLayout.LayoutParams params) {
		// The body is inflated without a parent; its size comes from createParent. Both card and
		// params must be non-null, because createParent reads card.getStatus() and params.width.
		View v = mInflater.inflate(EUExUtil.getResLayoutID("plugin_info_center_card_small_layout_normal"), null);
		ViewGroup parent = createParent(v, params, card);
		return parent;
	}
	
	
	public static void setViewSize(View v, int width, int height,Card card) {
		if(v != null) {
			int x = 0, y = 0;
			int titleWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			
			// Sizes derive from the card size; for a 120 by 150 card the icon is 60 square, the
			// title wraps its text and is 60 high, and the delete view is 40 square.
			int iconMargin = width/4;
			int titleHeight = height *2/5;
			int iconWidth = width/2;
			
			int deleteSize = width/3;

			View icon = v.findViewById(EUExUtil.getResIdID("plugin_info_center_icon"));
			View titleView = v.findViewById(EUExUtil.getResIdID("plugin_info_center_title"));
			View topLeftDeleteView = v.findViewById(EUExUtil.getResIdID("plugin_info_center_top_left_delete"));
			setViewSize(icon, x, y, iconWidth, iconWidth);
			setViewSize(titleView, x, y, titleWidth, titleHeight);
			setViewSize(topLeftDeleteView, x, y, deleteSize, deleteSize);
		}
		
	}
	
	
	private static void setViewSize(View view, int x, int y, int width, int height) {
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// A view without layout params gets plain ViewGroup params, while existing params keep
			// their subclass and margins and only change width and height.
			if (params == null) {
				params = new ViewGroup.LayoutParams(width, height);
			} else {
				params.width = width;
				params.height = height;
			}
			view.setLayoutParams(params);
		}
	}
	
	private static void setTextSize(View v, int height, int viewType, int template) {
		float textLeftMargin = 4 * mDensity;
		float titleTextSize;
		// Denser screens divide by a larger factor; with height 150, density 1.5 gives 150*1.5/15
		// = 15, density 2 gives 150*2/25 = 12, and density 3 gives 150*3/70 ≈ 6.4.
		if (mDensity <= 1.5) {
			titleTextSize = height * mDensity / 15;
		} else if( mDensity <= 2) {
			titleTextSize = height * mDensity / 25;
		} else {
			titleTextSize = height * mDensity / 70;
		}
		if(v != null) {
			TextView titleView = (TextView) v.findViewById(EUExUtil.getResIdID("plugin_info_center_title"));
			setTextSize(titleView, titleTextSize);
		}
	}
	
	public static void setTextSize(TextView textView, float textSize) {
		if (textView != null) {
			// TextView.setTextSize(float) takes scaled pixels, so the user's font scale is applied
			// on top of the computed value.
			textView.setTextSize(textSize);
		}
	}

	private static ViewGroup createParent(View child, FrameLayout.LayoutParams params,
			Card card) {
		RelativeLayout parent = null;
		if (child != null) {
			// The base layout's root is cast to RelativeLayout, so it must be one; setContainer
			// later gives the child RelativeLayout params to match.
			parent = (RelativeLayout) mInflater.inflate(EUExUtil.getResLayoutID("plugin_info_center_card_base_layout"), null);
			child.setBackgroundColor(Color.rgb(250, 250,250));
			// The darker parent shows around the inset child as a thin border; the child itself
			// ends up white, as set in setContainer.
			parent.setBackgroundColor(Color.rgb(202,202,202));
			setDeleteButtonStatus(parent, card);
			parent.setLayoutParams(params);
			// The child is added before setCardStatus adds the highlight overlay, so the overlay
			// draws on top of the card content.
			addViewToParent(parent, child);
			setCardStatus(parent, card.getStatus());
			setContainer(child, params.width, params.height);
			// updateCardView and setViewSize search the whole wrapper, so the title, icon and
			// delete ids are found in either the base layout or the child.
			updateCardView(parent, card);
			setViewSize(parent, params.width, params.height,card);
			setTextSize(child, params.height, card.getUiStyle(), card.getTemplate());
			// setAllCardEdit reads this Card tag back from each wrapper.
			parent.setTag(card);
		}
		return parent;
	}

	/***
	 * 调用该方法实时相应用户对于某一Card高亮或者解除高亮的状态
	 * 
	 * @param parent
	 * @param status
	 */
	private static void setCardStatus(View parent, int status) {
		if (parent != null && parent instanceof ViewGroup) {
			ImageView image = new ImageView(mContext);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// A translucent dark colour stretched over the whole card dims whatever lies beneath
			// it.
			image.setImageDrawable(new ColorDrawable(0x60000000));
			// Only status 1 adds the overlay; any other value leaves the card undimmed, and
			// nothing here removes an overlay once added.
			if (status == 1) {// status of high light
				addViewToParent((ViewGroup) parent, image);
			}
		}
	}

	/***
	 * Shows the delete button only if the card allows deletion.
	 * 
	 * @param parent
	 * @param card
	 */
	private static void setDeleteButtonStatus(View parent, Card card) {
		// A null card counts as not deletable.
		boolean isShowDelete = card == null ? false : card.isAllowedDelete();
		View deleteView = parent.findViewById(EUExUtil
				.getResIdID("plugin_info_center_delete"));
		if (deleteView != null) {
			deleteView.setVisibility(View.GONE);
			// The permission is also kept on the delete view as a Boolean tag.
			deleteView.setTag(isShowDelete);
			if (!isShowDelete) {
				deleteView.setVisibility(View.GONE);
			} else {
				deleteView
						.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
			}
		}
	}

	private static void setContainer(View v, int parentWidth, int parentHeight) {
		v.setBackgroundColor(Color.WHITE);
		// The child is shrunk by 2*density and offset by density on the left and top, leaving a
		// border one density unit wide on each side; at density 2 a 120 by 150 card gives a 116 by
		// 146 child with margins of 2.
		int width = (int) (parentWidth - 2 * mDensity);
		int height = (int) (parentHeight - 2 * mDensity);
		RelativeLayout.LayoutParams lp = createRelativeLayoutParams(width, height);
		lp.leftMargin = (int) mDensity;
		lp.topMargin = (int) mDensity;
		v.setLayoutParams(lp);
	}

	private static void setImage(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}

	private static void setTextColor(TextView view, int color) {
		if (view != null) {
			view.setTextColor(color);
		}
	}

	private static int getColor(Context context, String name) {
		int colorId = EUExUtil.getResColorID(name);
		return context.getResources().getColor(colorId);
	}

	private static int getTitleHeight(int parentHeight) {
		return parentHeight / 3;
	}

	public static float getTitleTextSize(int height) {
		// For example, height 175 at density 2 gives 175*2/35 = 10.
		return height * mDensity / 35;
	}

	public static void loadFlipperByAnim(ViewFlipper flipper, int inAnimId,
			int outAnimId) {
		if (flipper != null) {
			// Animations are loaded from mContext, so init must have run; flipping starts at once
			// using the flipper's current interval.
			Animation in = AnimationUtils.loadAnimation(mContext, inAnimId);
			Animation out = AnimationUtils.loadAnimation(mContext, outAnimId);
			flipper.setInAnimation(in);
			flipper.setOutAnimation(out);
			flipper.startFlipping();
		}
	}

	public static TextView createTextView(int id, String text) {
		TextView textView = new TextView(mContext);
		textView.setId(id);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setText(text != null ? text : "");
		return textView;
	}

	private static int calculateFlipperHeight(int height) {
		// Integer division, so a height of 150 gives 100 and 100 gives 66.
		return 2 * height / 3;
	}

	private static ViewFlipper createViewFlipper(int flipperId, int width,
			int height) {
		ViewFlipper flipper = new ViewFlipper(mContext);
		flipper.setId(flipperId);
		RelativeLayout.LayoutParams params = createRelativeLayoutParams(width,
				height);
		flipper.setLayoutParams(params);
		return flipper;
	}

	private static RelativeLayout.LayoutParams createRelativeLayoutParams(
			int width, int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		return params;
	}

	public static RelativeLayout createBaseLayout(FrameLayout.LayoutParams params) {
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setLayoutParams(params);
		return layout;
	}

	private static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	static int getResId(Context context, String name, String defType) {
		// Resources.getIdentifier returns 0 when the app's own package has no resource of that
		// name and type.
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	public static void updateCardView(View v, Card card) {
		// If the card or the view is null, the view is left unchanged.
		if (card != null && v != null) {
			TextView titleView = (TextView) v.findViewById(EUExUtil
					.getResIdID("plugin_info_center_title"));
			ImageView iconView = (ImageView) v.findViewById(EUExUtil
					.getResIdID("plugin_info_center_icon"));
			setTitle(titleView, card);
			setIcon(iconView, card);
		}
	}

	private static void setIcon(ImageView iconView, Card card) {
		// A non-empty icon path is used first; otherwise the card's local icon string is loaded.
		if (TextUtils.isEmpty(card.getIcon())) {
			setImageViewData(iconView, card.getIconLocStr());
		} else {
			setImageViewData(iconView, card.getIcon());
		}
	}

	private static void setTitle(TextView titleView, Card card) {
		// A null or empty title falls back to the card name.
		if (TextUtils.isEmpty(card.getTitle())) {
			setText(titleView, card.getCardName());
		} else {
			setText(titleView, card.getTitle());
		}
	}

	private static void addViewToParent(ViewGroup parent, View child) {
		if (parent != null && child != null) {
			parent.addView(child);
		}
	}


	/**
	 * 给指定的TextView设置文本
	 * 
	 * @param textView
	 *            指定的控件
	 * @param text
	 *            文本内容
	 */
	public static void setText(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text != null ? text : "");
		}
	}

	
	
	/**
	 * 给指定的ImageView设置图片数据
	 * 
	 * @param imageView
	 *            UI控件
	 * @param src
	 *            图片路径,如果以“http://”或“https://”开头则从网络加载，否则视为从本地加载
	 */
	public static void setImageViewData(ImageView imageView, String src) {
		if (imageView != null) {
			// The fetcher is built with the first image view's context and the constant cache
			// directory, then reused for every later call.
			if (mImageFetcher == null) {
				mImageFetcher = ImageFetcherFactory.getAppImageFetcher(
						imageView.getContext(), Constants.CACHE_DIR, -1);
			}
			int loadResId = EUExUtil
					.getResDrawableID("plugin_info_center_default_bg");
			// The placeholder is reset on the shared fetcher before each load.
			mImageFetcher.setLoadingImage(loadResId);
			if (src != null) {
				// Only http and https sources go through the fetcher; any other string goes to
				// Utils.loadLocalImage, and a null source loads nothing, leaving the view as it
				// was.
				if (src.startsWith("http://") || src.startsWith("https://")) {
					mImageFetcher.loadImage(src, imageView);
				} else {
					Utils.loadLocalImage(mContext, src, imageView);
				}
			}
		}
	}

	/**
	 * 开始轮播
	 * 
	 * @param v
	 */
	public static void startFlipping(View v) {
		// v must be non-null; a view without the flipper id is left alone.
		ViewFlipper flipper = (ViewFlipper) v.findViewById(EUExUtil
				.getResIdID("plugin_info_center_viewflipper"));
		if (flipper != null) {
			flipper.startFlipping();
		}
	}

	/**
	 * 停止轮播
	 * 
	 * @param v
	 */
	public static void stopFlipping(View v) {
		ViewFlipper flipper = (ViewFlipper) v.findViewById(EUExUtil
				.getResIdID("plugin_info_center_viewflipper"));
		if (flipper != null) {
			flipper.stopFlipping();
		}
	}

	/**
	 * 为所有子 CardView 设置删除按钮可见状态
	 * 
	 * @param parent
	 * @return void
	 */
	public static void setDeleteVisible(ViewGroup parent) {
		if (parent != null) {
			int childCount = parent.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					View topDelView = child.findViewById(EUExUtil
							.getResIdID("plugin_info_center_top_left_delete"));
					// Each direct child is searched for its top-left delete view, and children
					// without one are skipped.
					if (topDelView != null
							&& topDelView.getVisibility() != View.VISIBLE) {
						topDelView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * 隐藏所有子 CardView 的删除按钮
	 * 
	 * @return void
	 */
	public static void setDeleteGone(ViewGroup parent) {
		if (parent != null) {
			int childCount = parent.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					View topDelView = child.findViewById(EUExUtil
							.getResIdID("plugin_info_center_top_left_delete"));
					if (topDelView != null
							&& topDelView.getVisibility() == View.VISIBLE) {
						// INVISIBLE rather than GONE keeps the delete view's space, so the card
						// layout does not shift; isEdit then reports false for that child.
						topDelView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public static void setAllCardEdit(ViewGroup parent) {
		if (parent != null) {
			int childCount = parent.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					Object obj = child.getTag();
					// Only children tagged with a Card, as createParent does, are marked; this
					// method sets the flag to true and never clears it.
					if (obj != null && obj instanceof Card) {
						Card card = (Card) obj;
						if (!card.isEdit()) {
							card.setEdit(true);
						}
					}
				}
			}
		}
	}

	public static boolean isEdit(ViewGroup parent) {
		if (parent != null) {
			int childCount = parent.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					View topDelView = child.findViewById(EUExUtil
							.getResIdID("plugin_info_center_top_left_delete"));
					// Editing is judged from the views, not from the Card flags: the result is
					// true as soon as any child shows its top-left delete view, and false for a
					// null or empty parent.
					if (topDelView != null
							&& topDelView.getVisibility() == View.VISIBLE) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
