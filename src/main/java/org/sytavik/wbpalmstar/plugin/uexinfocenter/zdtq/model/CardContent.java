package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model;

/**
 * One row of card_content: a piece of content that belongs to a card.
 */
public class CardContent {

	private String mOpId;
	private String mCardId;
	private String mAppType;
	private String mContent;

	public void setOpId(String opId) {
		mOpId = opId;
	}

	public void setCardId(String cardId) {
		mCardId = cardId;
	}

	public void setAppType(String appType) {
		mAppType = appType;
	}

	public void setContent(String content) {
		mContent = content;
	}
}
