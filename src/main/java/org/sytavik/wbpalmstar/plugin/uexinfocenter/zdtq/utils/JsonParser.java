/*
 * Turns JSON strings into Card objects and inserts an opId into JSON text. parseAddCardInfo builds
 * cards from an array and resolves paths through the EUExInfoCenter passed in. parserShortcut
 * builds one card from an object, and updateCardFromJson overwrites the display fields of an
 * existing card. Parse failures are printed, then returned as null or leave the card unchanged;
 * they are not thrown.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils;

import static org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils.Constants.*;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.EUExInfoCenter;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;

public class JsonParser {

	/**
	 * Returns null for null or empty input and for text that is not a JSON array. Otherwise it
	 * returns one card per element, in array order.
	 */
	public static List<Card> parseAddCardInfo(EUExInfoCenter uexCall, String json,String opId) {
		List<Card> cardList = null;
		if (TextUtils.isEmpty(json)) {
			return cardList;
		}

		try {
			JSONArray jaCardInfo = new JSONArray(json);
			JSONObject joCardInfo;
			// If a JSONException occurs, the catch resets the list to null, so a caller never
			// receives a partial list.
			cardList = new ArrayList<Card>();
			for (int i = 0; i < jaCardInfo.length(); i++) {
				joCardInfo = jaCardInfo.optJSONObject(i);
				Card card = new Card();
				// Every card from one call shares this opId, so two elements with the same id
				// compare equal.
				card.setOpId(opId);
				// Missing keys fall back to defaults rather than throwing. Absent ints become 0,
				// which means valid for status and deletable for isDeleteAllowed.
				card.setId(joCardInfo.optString(KEY_ID));
				card.setTemplate(joCardInfo.optInt(KEY_TEMPLATE));
				card.setAppType(joCardInfo.optString(KEY_APP_TYPE));
				card.setUiStyle(joCardInfo.optInt(KEY_UI_STYLE));
				// 保证iconLocStr为绝对路径
				card.setIconLocStr(getAbsPath(uexCall, joCardInfo.optString(KEY_ICON_LOC_STR)));
				card.setCardName(joCardInfo.optString(KEY_TAB_NAME));
				card.setStatus(joCardInfo.optInt(KEY_STATUS));
				card.setDeleteAllowed(joCardInfo.optInt(KEY_DELETE_ALLOWED));
				card.setWidgetAppId(joCardInfo.optString(KEY_WIDGET_APP_ID));
				card.setAppKey(joCardInfo.optString(KEY_APP_KEY));
				card.setPkgUrl(joCardInfo.optString(KEY_PKG_URL));
				card.setStartPage(joCardInfo.optString(KEY_START_PAGE));
				card.setAppCategory(joCardInfo.optString(KEY_APP_CATEGORY));
				card.setSubtitle(joCardInfo.optString(KEY_SUBTITLE));
				// subicon is resolved to an absolute path here, while updateCardFromJson stores it
				// as given.
				card.setSubicon(getAbsPath(uexCall, joCardInfo.optString(KEY_SUBICON)));
				card.setSubcontent(joCardInfo.optString(KEY_SUBCONTENT));
				// The array position becomes the view index, so the first element gets 0 and the
				// third gets 2.
				card.setViewIndex(i);
				cardList.add(card);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cardList = null;
		}
		
		return cardList;
	}
	
	private static String getAbsPath(EUExInfoCenter uexCall, String originPath) {
		// A null path passes through as null. Any other path, relative or not, is handed to
		// EUExInfoCenter.getAbsPath.
		return originPath != null ? uexCall.getAbsPath(originPath) : null;
	}

	/**
	 * @param card
	 * @param content
	 *            {icon:"icon", title:"title", count:"count"}
	 */
	public static void updateCardFromJson(EUExInfoCenter uexCall,Card card , String content) {
		// Does nothing when content or card is null. If content is not a JSON object, the
		// constructor throws before any setter runs, so the card keeps its old values.
		if (content != null) {
			if (card != null) {
				try {
					JSONObject jo = new JSONObject(content);
					card.setTitle(jo.optString("title"));
					// This and setNotice below store the same count into one field. A missing or
					// non-numeric count sets it to 0.
					card.setCount(jo.optInt("count"));
					// Only the icon goes through getAbsPath here; subicon is stored as given.
					card.setIcon(getAbsPath(uexCall, jo.optString("icon")));
					card.setNotice(jo.optInt("count"));
					card.setSubtitle(jo.optString("subtitle"));
					card.setSubcontent(jo.optString("subcontent"));
					card.setSubicon(jo.optString("subicon"));
					
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Returns null for null input or for text that is not a JSON object. Unlike parseAddCardInfo,
	 * it sets no opId or view index and leaves iconLoc and iconLocStr unresolved.
	 */
	public static Card parserShortcut(String jsonData) {
		Card card = null;
		if (jsonData != null) {
			card = new Card();
			try {
				JSONObject obj = new JSONObject(jsonData);
				card.setAnimation(obj.optString(KEY_ANIMATION));
				card.setAppType(obj.optString(KEY_APP_TYPE));
				card.setIconLoc(obj.optString(KEY_ICON_LOC));
				card.setIconLocStr(obj.optString(KEY_ICON_LOC_STR));
				card.setId(obj.optString(KEY_ID));
				card.setCardName(obj.optString(KEY_TAB_NAME));
				card.setPackageName(obj.optString(KEY_PACKAGE_NAME));
				card.setPkgUrl(obj.optString(KEY_PKG_URL));
				card.setTemplate(obj.optInt(KEY_TEMPLATE));
				card.setUiStyle(obj.optInt(KEY_UI_STYLE));
				card.setWgtAppId(obj.optString(KEY_WGT_APP_ID));
				card.setWgtAppKey(obj.optString(KEY_WGT_APP_KEY));
				card.setWgtVersion(obj.optString(KEY_WGT_VERSION));
			} catch (JSONException e) {
				card = null;
				e.printStackTrace();
			}
		}
		return card;
	}
	
	/**
	 * Returns null when opId is null; otherwise data must be non-null. Only the first "{", the outer
	 * object's, takes the opId, and an empty object takes it with no comma. Example: opId "a", data
	 * {"x":1} gives {"opId":"a", "x":1}.
	 */
	public static String makeJsonByOpId(String opId, String data) {
		String jsonString = null;
		if (opId != null) {
			// opId按JSON字符串转义，避免破坏JSON结构
			String field = "\"" + KEY_OP_ID + "\":" + JSONObject.quote(opId) + ", ";
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("{");
			strBuilder.append(field);
			// After trimming, an object containing only whitespace has no member to follow the
			// comma. The substring therefore drops the last two characters, the comma and the
			// space, before the brace closes.
			if (data.trim().matches("\\{\\s*\\}")) {
				jsonString = "{" + field.substring(0, field.length() - 2) + "}";
			} else {
				// quoteReplacement keeps any backslash or dollar sign in the quoted opId literal.
				// Without it, replaceFirst would treat those characters as escapes or group
				// references.
				jsonString = data.replaceFirst("\\{", Matcher.quoteReplacement(strBuilder.toString()));
			}
		}
		return jsonString;
	}
}
