/*
 * Bridges JavaScript calls from a web page to a native card grid. Each public String[] method
 * reads its arguments, then posts the view work to the activity's UI thread, where the shared
 * CardViewController does it. Cards come from CardDao in open and from JSON in add and update.
 * Results return through the cb* methods, which build a "javascript:if(fn){fn(...)}" string for
 * onCallback. close only acts on an opId whose root view the controller holds, which open creates.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import org.sytavik.wbpalmstar.base.BUtility;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db.CardDao;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils.JsonParser;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils.Utils;

public class EUExInfoCenter extends EUExBase {
	private static final String TAG = EUExInfoCenter.class.getSimpleName();
	private static final String CALLBACK_ADD = "uexInfoCenterYC.cbAdd";
	private static final String CALLBACK_DELETE = "uexInfoCenterYC.cbDelete";
	private static final String CALLBACK_SOFT_TOKEN = "uexInfoCenterYC.cbSoftToken";
	private static final String CALLBACK_START_WIDGET = "uexInfoCenterYC.startWidget";
	private static final String CALLBACK_ADD_SHORTCUT = "uexInfoCenterYC.cbShortcutClick";
	private static final String CB_DELE_BUTTON_HIDDEN = "uexInfoCenterYC.cbDeleButtonHidden";
	/**
	 * Created in the constructor and shared by every method; open, add, update, delete and close
	 * all act on its per-opId views and cards.
	 */
	private CardViewController mController;
	public EUExInfoCenter(Context context, EBrowserView inParent) {
		super(context, inParent);
		EUExUtil.init(context);
		if (mController == null) {
			// Status flags start with TAG off and TAG2 and TAG3 on; most later card changes set
			// TAG3 on again.
			mController = new CardViewController(mContext);

			StatusUtils.setStatus(mContext, false, StatusUtils.TAG);

			StatusUtils.setStatus(mContext, true, StatusUtils.TAG2);

			StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
		}
	}
	
	/**
	 * 打开卡片
	 * 
	 * @param params参数数组
	 *            x,y,width,height,opId
	 */
	public void open(String[] params) {
		Log.e("TAG", "open::::::::::::::::::::::::::::::::::::::");
		// Expects at least five entries, the first four parseable as ints; there is no length
		// check here, so a short array or a non-numeric value throws.
		final int x = Integer.parseInt(params[0]);
		final int y = Integer.parseInt(params[1]);
		final int width = Integer.parseInt(params[2]);
		final int height = Integer.parseInt(params[3]);
		final String opId = params[4];
		
		// A second open for an opId that already has a view does nothing, and it sends no
		// soft-token callback either.
		if (!mController.existsView(opId)) {
			// The cards are read and the DAO is closed on the calling thread, before the UI
			// runnable uses the list.
			CardDao cardDao = new CardDao(mContext);
			final List<Card> cardList = cardDao.getCardList(opId);
			cardDao.close();
			for(int i = 0; i < cardList.size(); i++){
				Card card = cardList.get(i);
				Log.i("addCard", "json+======cardList========"+card.getId());
			}
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					// Margins place the card view at (x, y) with a size of width by height inside
					// the current window.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
					lp.leftMargin = x;
					lp.topMargin = y;
					View v = mController.open(x, y, width, height, opId);
					mController.showCards(cardList, opId, EUExInfoCenter.this, mBrwView.getScale());
					mController.setEuex(EUExInfoCenter.this);
					addViewToCurrentWindow(v, lp);
				}
			});
			// The token is sent from the calling thread, so it can reach JavaScript before the
			// runnable above has added the view.
			cbSoftToken(getSoftToken());
		}
	}


	/**
	 * 添加卡片
	 * 
	 * @param params参数数组
	 *            卡片的数据
	 */
	public void add(String[] params) {
		
		// Needs the card JSON in params[0] and the opId in params[1]; with fewer entries the user
		// sees a toast.
		if (params == null || params.length < 2) {
			Utils.toast("参数错误");
			return;
		}
		
		if (TextUtils.isEmpty(params[0])) {
			System.out.println(TAG + ", Add data is null");
			return;
		}
		String json = params[0];
		System.out.println(TAG +", addCard Data==== " + json);
		Log.i("addCard", "json+" + json);
		final String opId = params[1];
		
		// The JSON is parsed on the calling thread; only the controller update runs on the UI
		// thread.
		final List<Card> cardList = JsonParser.parseAddCardInfo(this,json, opId);
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mController != null) {
					StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
					mController.add(cardList, opId, EUExInfoCenter.this, mBrwView.getScale());
				}
			}
		});
	}

	public void setDeleteButtonHidden(String[] params) {
		if (params == null || params.length < 1) {
			return;
		}
		// The flag is passed on as the raw string, and the controller interprets it.
		final String isHidden = params[0];
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mController != null) {
					mController.setDeleteButtonStatus(isHidden, EUExInfoCenter.this);
				}
			}
		});
	}
	
	/**
	 * 删除卡片
	 * 
	 * @param params参数数组
	 *            id,widgetOne,opId
	 */
	public void deleteAppTab(String[] params) {
		Log.i("mEUExInfoCenter", "deleteAppTab=1==");
		// Needs id, widgetOne and opId; the deletion itself keys only on id and opId.
		if (params == null || params.length < 3) {
			return;
		}
		final String id = params[0];
		final String widgetOne = params[1];
		final String opId = params[2];
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mController != null) {
					StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
					mController.deleteCard(id, opId, EUExInfoCenter.this);
				}
			}
		});
	}

	/**
	 * 修改卡片
	 * 
	 * @param params参数数组
	 *            id,widgetOne,json,opId
	 */
	public void update(String params[]) {

		// Needs id, widgetOne, json and opId, in that order.
		if (params == null || params.length < 4) {
			return;
		}
		final String id = params[0];
		String widgetOne = params[1];
		final String json = params[2];
		final String opId = params[3];
		
		// An empty opId or a missing controller returns before any DAO is opened.
		if (TextUtils.isEmpty(opId)) {
			System.out.println(TAG + ", update,  opId is null");
			return;
		}
		
		if (mController == null) {
			System.out.println(TAG + ", update,  mController is null");
			return;
		}
		
		// A null json is only logged; the update still goes ahead with it.
		if(json == null){
			System.out.println(TAG +", update,  json is null");
			Log.d(TAG, "update Data====" + " null");
		}else{
			System.out.println(TAG +", update,  json is  " + json);
		}
		// The DAO is opened here but used and closed inside the runnable, so it is closed on the
		// UI thread even when no card matches.
		final CardDao cardDao = new CardDao(mContext);
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
				
				// Looks the card up in the controller's in-memory cards; if there is no match,
				// neither the view nor the DB changes.
				Card card = mController.getCardById(opId, id);
				if (card != null) {
					// The card is changed from the JSON first, then its view is refreshed, and
					// only then is it saved, so the DB gets the updated fields.
					JsonParser.updateCardFromJson(EUExInfoCenter.this, card, json);
					mController.update(card);
					cardDao.update(card);
				}
				cardDao.close();
			}
		});
	}

	/**
	 * 移除所有卡片
	 * 
	 * @param params参数数组
	 */
	public void appDataBaseClean(String[] params) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mController != null) {
					StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
					mController.clearApp();
				}
			}
		});
	}

	/**
	 * 关闭卡片视图
	 * 
	 * @param params参数数组
	 *            opId
	 */
	public void close(String[] params) {
		// Needs a non-empty opId in params[0].
		if (params == null || params.length < 1||TextUtils.isEmpty(params[0])) {
			return;
		}
		final String opId = params[0];
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mController != null) {
					View view = mController.findRootViewByOpId(opId);
					// No root view means the opId was never opened or is already closed, so
					// nothing is removed.
					if (view != null) {
						StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
						// The view leaves the window before the controller drops its record, so
						// findRootViewByOpId fails on any later close for this opId.
						removeViewFromCurrentWindow(view);
						mController.removeViewByOpId(opId);
						StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
					}

				}
			}
		});
	}

	private String getSoftToken() {
		// Reads "softToken" from the private "app" preferences and returns an empty string when it
		// has not been stored.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("app", Context.MODE_PRIVATE);
		String softToken = sharedPreferences.getString("softToken", "");
		return softToken;
	}

	@Override
	protected boolean clean() {
		// Reuses close for each opId the controller tracks, so each removal follows close's path.
		for (String opId : mController.getOpIds()) {
			close(new String[] {opId});
		}
		return true;
	}

	public void startWidget(String wgtId, String appName, String appDesc, String startWidgetParam, String jumpUrl, String widgetOne) {
		Log.i("cbDelete1", "startWidget");
		// The if(fn) guard skips the call when the page has not defined the handler; the six
		// values are joined as single-quoted string arguments in this order.
		String callbackJs = "javascript:if(" + CALLBACK_START_WIDGET + "){" + CALLBACK_START_WIDGET + "('" + wgtId + "'," + "'"
				+ appName + "'," + "'" + appDesc + "'," + "'" + startWidgetParam + "', '" + jumpUrl + "'," + "'"
				+ widgetOne + "');}";
		onCallback(callbackJs);
	}

	public void cbAdd(String id) {
		Log.i("cbDelete1", "cbAdd");
		// Reports the id of a card that was added.
		String callbackJs = "javascript:if(" + CALLBACK_ADD + "){" + CALLBACK_ADD + "('" + id + "');}";
		onCallback(callbackJs);
	}

	public void cbDelete(String id) {
		Log.i("cbDelete1", "cbDelete1====" + id);
		// GridAdapter calls this with the card id when its delete icon is clicked, before the card
		// leaves the list.
		String callbackJs = "javascript:if(" + CALLBACK_DELETE + "){" + CALLBACK_DELETE + "('" + id + "');}";
		onCallback(callbackJs);
	}

	public void cbSoftToken(String softToken){
		Log.i("cbDelete1", "cbSoftToken");
		// Called from open with the stored token, which is '' when none is stored.
		String callbackJs =  "javascript:if(" + CALLBACK_SOFT_TOKEN + "){" + CALLBACK_SOFT_TOKEN + "('" + softToken + "');}";
		onCallback(callbackJs);
	}
	
	public void cbDeleButtonHidden(String isHidden){
		Log.i("cbDelete1", "cbDeleButtonHidden");
		String callbackJs =  "javascript:if(" + CB_DELE_BUTTON_HIDDEN + "){" + CB_DELE_BUTTON_HIDDEN + "('" + isHidden + "');}";
		onCallback(callbackJs);
	}
	
	public String getAbsPath(String relativePath) {
		// Resolves the path against the current widget's path and type through
		// BUtility.makeRealPath.
		return BUtility.makeRealPath(relativePath, mBrwView.getCurrentWidget().m_widgetPath,
				mBrwView.getCurrentWidget().m_wgtType);
	}
}
