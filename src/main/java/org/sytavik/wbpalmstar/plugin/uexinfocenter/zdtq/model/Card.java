/*
 * Holds one card's data: its identity, its layout codes, the app it launches, what it shows and
 * where it sits in the list. JsonParser fills cards either from an added-cards array or from a
 * shortcut object, and updateCardFromJson later refreshes the shown title, icon, count and sub
 * fields. Two cards are equal when both opId and id match, and hashCode uses the same pair, so a
 * set or map of cards is keyed on that pair. No setter checks its argument; each stores the value
 * as given.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model;

import java.util.List;
import java.util.Objects;

public class Card {

    /**
     * mIsDeleteAllowed为该值时允许删除卡片
     */
    public static final int VALUE_DELETE = 0;
    private String mId;
    /**
     * Holds a code from CardType. The same number names a different layout for each uiStyle,
     * because the small, middle and large templates each count from 0.
     */
    private int mTemplate; // 模板
    /**
     * Holds one of CardType's UI_STYLE values. The default, 0, is the small card.
     */
    private int mUiStyle;
    /**
     * Written by both setCount and setNotice, and read only through getNotice.
     */
    private int mCount;
    private String mTitle;
    private String mAnimation;
    private String mAppType;
    private String mIcon;
    private String mStartPage;
    private String mWgtAppId;
    private String mWgtAppKey;
    private String mWgtVersion;
    private String mWidgetAppId;
    private String mAppKey;
    private String mPkgUrl;
    private String mAppCategory;
    private String mSubtitle;
    private String mSubicon;
    private String mSubcontent;
    private String iconLoc;
    /**
     * parseAddCardInfo stores iconLocStr as an absolute path through getAbsPath. parserShortcut
     * stores both iconLoc and iconLocStr as given.
     */
    private String iconLocStr;
    private String mPackageName;
    private String mCardName;

    private String mContent;
    /**
     * Both getContentList and getCardContentList return this field. The list is kept by reference,
     * so callers share the same list object.
     */
    private List<CardContent> mContentList;

    /**
     * 卡片在卡片列表中的顺序，默认为-1
     */
    private int mViewIndex = -1;

    /**
     * 为-1表示没有快捷方式
     */
    private int mShortcutIndex = -1;

    private boolean mIsEdit;

    /**
     * Defaults to 0, which equals CARD_STATUS_VALID, so a new card counts as valid.
     */
    private int mStatus;

    /**
     * 0可删除，其它值不可删除
     */
    private int mIsDeleteAllowed;
    /**
     * Decides equality together with mId. parseAddCardInfo gives every card of one call the same
     * opId, while parserShortcut sets none.
     */
    private String mOpId;

    private CardRect mCardRect;

    public String getIconLoc() {
        return iconLoc;
    }

    public void setIconLoc(String iconLoc) {
        this.iconLoc = iconLoc;
    }

    public String getIconLocStr() {
        return iconLocStr;
    }

    public void setIconLocStr(String iconLocStr) {
        this.iconLocStr = iconLocStr;
    }

    public String getCardName() {
        return mCardName;
    }

    public void setCardName(String mCardName) {
        this.mCardName = mCardName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getPkgUrl() {
        return mPkgUrl;
    }

    public void setPkgUrl(String mPkgUrl) {
        this.mPkgUrl = mPkgUrl;
    }

    public String getWgtAppId() {
        return mWgtAppId;
    }

    public void setWgtAppId(String mWgtAppId) {
        this.mWgtAppId = mWgtAppId;
    }

    public String getWgtAppKey() {
        return mWgtAppKey;
    }

    public void setWgtAppKey(String mWgtAppKey) {
        this.mWgtAppKey = mWgtAppKey;
    }

    public String getWgtVersion() {
        return mWgtVersion;
    }

    public void setWgtVersion(String mWgtVersion) {
        this.mWgtVersion = mWgtVersion;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getAppType() {
        return mAppType;
    }

    public void setAppType(String mAppType) {
        this.mAppType = mAppType;
    }

    public String getAnimation() {
        return mAnimation;
    }

    public void setAnimation(String mAnimation) {
        this.mAnimation = mAnimation;
    }

    public int getTemplate() {
        return mTemplate;
    }

    public void setTemplate(int template) {
        this.mTemplate = template;
    }

    public int getUiStyle() {
        return mUiStyle;
    }

    public void setUiStyle(int mUiStyle) {
        this.mUiStyle = mUiStyle;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public void setContentList(List<CardContent> list) {
        mContentList = list;
    }

    public List<CardContent> getContentList() {
        return mContentList;
    }

    public void setIcon(String iconUri) {
        mIcon = iconUri;

    }

    /**
     * Writes the same field as setNotice, so whichever call runs last wins.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setStartPage(String page) {
        mStartPage = page;
    }

    public String getStartPage() {
        return mStartPage;
    }

    public void setWidgetAppId(String appId) {
        mWidgetAppId = appId;
    }

    public String getWidgetAppId() {
        return mWidgetAppId;
    }

    public void setAppKey(String key) {
        mAppKey = key;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Writes mCount, the field that setCount also writes.
     */
    public void setNotice(int count) {
        mCount = count;
    }

    public int getNotice() {

        return mCount;
    }

    /**
     * Returns a fixed address that does not depend on any field of this card.
     */
    public String getUrl() {
        return "http://m.baidu.com";
    }

    /**
     * Returns the raw flag, which isAllowedDelete turns into a boolean.
     */
    public int getDeleteAllowed() {
        return mIsDeleteAllowed;
    }

    public void setDeleteAllowed(int mIsDeleteAllowed) {
        this.mIsDeleteAllowed = mIsDeleteAllowed;
    }

    public void setOpId(String opId) {
        this.mOpId = opId;
    }

    public String getOpId() {
        return mOpId;
    }

    /**
     * True only for 0. Any other value, for example 1, blocks deletion. A card parsed without the
     * key gets optInt's 0 and so can be deleted.
     */
    public boolean isAllowedDelete() {
        return mIsDeleteAllowed == VALUE_DELETE;
    }

    public CardRect getCardRect() {
        return mCardRect;
    }

    public void setCardRect(CardRect cardRect) {
        this.mCardRect = cardRect;
    }

    /**
     * Returns the same list as getContentList.
     */
    public List<CardContent> getCardContentList() {
        return mContentList;
    }

    public void setShortcutIndex(int index) {
        mShortcutIndex = index;
    }

    public int getShortcutIndex() {
        return mShortcutIndex;
    }

    public void setAppCategory(String cat) {
        mAppCategory = cat;
    }

    public String getAppCategory() {
        return mAppCategory;
    }

    /**
     * 卡片的状态
     * 
     * @param status
     *            0有效，1无效
     */
    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Compare the result with CARD_STATUS_VALID and CARD_STATUS_INVALID. Values other than 0 and 1
     * are stored as well.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 是否将卡片改变
     * 
     * @param isEdit
     */
    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubicon(String icon) {
        this.mSubicon = icon;
    }

    public String getSubicon() {
        return mSubicon;
    }

    public void setSubcontent(String content) {
        this.mSubcontent = content;
    }

    public String getSubcontent() {
        return mSubcontent;
    }

    /**
     * 卡片在卡片列表的位置
     * 
     * @param index
     */
    public void setViewIndex(int index) {
        mViewIndex = index;
    }

    /**
     * parseAddCardInfo sets this to the card's position in the parsed array, so the first card
     * gets 0.
     */
    public int getViewIndex() {
        return mViewIndex;
    }

    /**
     * These are the values for setStatus and getStatus.
     */
    public static final int CARD_STATUS_VALID = 0;
    public static final int CARD_STATUS_INVALID = 1;



    /**
     *卡片opId和id相同即卡片相同。
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Card) {
            Card target = (Card) o;
            // Compares opId first and then id, each with String.equals, so equality depends on
            // exact string content.
            if (mOpId.equals(target.getOpId()) && mId.equals(target.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built from opId and id, as equals is, so equal cards share a hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so this line does not throw when opId or id is unset.
        return Objects.hash(mOpId, mId);
    }
}
