/*
 * Keeps one inflated grid root per opId and fills its grid with Card items taken from the caller
 * and from the CardDao database. open must run first for an opId. After that, showCards and add
 * rebuild the shared mDataSet list, order it by view index, build a new GridAdapter sized from the
 * width given to open and the given scale, and persist the incoming cards. deleteCard,
 * updateItemPosition, canSwapCard and the startWidget methods then work on that list or on the
 * newest adapter's data. They write changes back through CardDao and report results through
 * EUExInfoCenter callbacks. mAdapter and mDataSet are single fields shared by every opId, so later
 * calls act on whichever grid was filled last.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db.CardDao;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.view.NoScrollGridView;

public class CardViewController {

    private static final int MAGSTI = 3;
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;
    private DisplayMetrics mDisplayMetrics;
    private GridAdapter mAdapter;
    /**
     * Working list shared by showCards, add and deleteCard; each of them clears and rebuilds it
     * before a new adapter is created.
     */
    private List<Card> mDataSet = new ArrayList<Card>();
    private View mView;

    /**
     * Width last given to open; getSmallWidth and getSmallHeight derive the cell size from it, so
     * it applies to whichever opId was opened last.
     */
    private int mWidth;
    private float mDensity = 1;

    /**
     * Cached root view per opId; having a key here is what counts as an open grid for showCards,
     * add, deleteCard, findRootViewByOpId and existsView.
     */
    private Map<String, View> mViewMap = new HashMap<String, View>();
    private LinkedList<View> mDelViewList = new LinkedList<View>();

    private int mSmallViewWidth;
    private int mSmallViewHeight;

    /**
     * Set only through setEuex; while it is null, showCards and add skip cbAdd, and
     * startWidget(Card) and appCount do nothing.
     */
    private EUExInfoCenter mEUExInfoCenter;

    /* widget的缩放比例 */
    private float mScale;

    public CardViewController(Context context) {
        mContext = context;
        EUExUtil.init(context);
        ViewFactory.init(context);
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        if (mResources == null) {
            mResources = context.getResources();
        }
        if (mDisplayMetrics == null) {
            mDisplayMetrics = mResources.getDisplayMetrics();
            mDensity = mDisplayMetrics.density;
        }
    }

    /**
     * Returns the cached root when opId was opened before, otherwise inflates one; either way
     * mWidth is replaced, so cell sizes follow the newest call.
     */
    public View open(int x, int y, int width, int height, String opId) {
        mWidth = width;
        View v;
        if (mViewMap.containsKey(opId)) {
            v = mViewMap.get(opId);
        } else {
            v = makeRootView(x, y, width, height, opId);
            mViewMap.put(opId, v);
        }
        mView = v;
        return v;
    }

    public void showCards(List<Card> list, String opId, EUExInfoCenter cn, float scale) {
        // Does nothing unless the list has cards, opId is non-empty and open has cached a root for
        // opId. Unlike add, stored cards for opId are not loaded, so the grid shows only this
        // list.
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(opId) && list.size() > 0) {
            if (mViewMap.containsKey(opId)) {
                mDataSet.clear();

                View root = mViewMap.get(opId);
                NoScrollGridView gridView = (NoScrollGridView) root.findViewById(
                        EUExUtil.getResIdID("plugin_info_center_card_grid"));
                for (int i = 0; i < list.size(); i++) {
                    Card c = list.get(i);
                    // Cards already present by equals are skipped. The index is current size plus
                    // position, so new cards keep input order: three cards added to an empty set
                    // get 0, 2 and 4.
                    if (!mDataSet.contains(c)) {
                        c.setViewIndex(mDataSet.size() + i);
                        mDataSet.add(c);
                    }
                }
                // mScale must be set before createAdapter, because the cell size is computed from
                // it.
                mScale = scale;
                sortDataSet();

                createAdapter();
                gridView.setAdapter(mAdapter);
                mAdapter.setGridView(gridView);
                mAdapter.setEuex(cn);
                // The callback goes to the controller's own EUExInfoCenter, while the adapter
                // receives cn.
                if (mEUExInfoCenter != null) {
                    mEUExInfoCenter.cbAdd(opId);
                }
                // Only the incoming list is written to the database, not the whole data set.
                saveDataSetToDB(list);
            }
        }
    }

    public void add(List<Card> list, String opId, EUExInfoCenter cn, float scale) {
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(opId) ) {
            if (mViewMap.containsKey(opId)) {
                // Starts from the cards stored for opId, then appends the new ones after them:
                // with three stored and two new, the new indices are 3 + 0 = 3 and 4 + 1 = 5.
                mDataSet.clear();

                CardDao cardDao = new CardDao(mContext);
                List<Card> cardList = cardDao.getCardList(opId);
                mDataSet.addAll(cardList);
                // addAll has already copied the references, so clearing the DAO's list leaves
                // mDataSet intact.
                cardList.clear();
                cardDao.close();


                View root = mViewMap.get(opId);
                NoScrollGridView gridView = (NoScrollGridView) root.findViewById(
                        EUExUtil.getResIdID("plugin_info_center_card_grid"));

                for (int i = 0; i < list.size(); i++) {
                    Card c = list.get(i);
                    if (!mDataSet.contains(c)) {
                        c.setViewIndex(mDataSet.size() + i);
                        mDataSet.add(c);
                    }
                }
                Log.i("addCard", "mDataSet+==============" + mDataSet.toString());
                for (int i = 0; i < mDataSet.size(); i++) {
                    Log.i("addCard", "json+======mDataSet========" + mDataSet.get(i).getId());
                }

                mScale = scale;
                sortDataSet();

                createAdapter();
                gridView.setAdapter(mAdapter);
                mAdapter.setGridView(gridView);
                mAdapter.setEuex(cn);
                if (mEUExInfoCenter != null) {
                    mEUExInfoCenter.cbAdd(opId);
                }
                saveDataSetToDB(list);
            }
        }
    }

    //设置删除按钮的状态,是否显示它
    public void setDeleteButtonStatus(String isHidden, EUExInfoCenter ex) {
        // Any value other than "0" or "1" leaves the TAG3 flag and the icon unchanged but still
        // sets the other flags and fires the callback. mAdapter is used unguarded, so add or
        // showCards must have run first.
        if ("0".equals(isHidden)) {
            StatusUtils.setStatus(mContext, false, StatusUtils.TAG3);
            mAdapter.showDeleteIcons(null);
        } else if ("1".equals(isHidden)) {
            StatusUtils.setStatus(mContext, true, StatusUtils.TAG3);
            mAdapter.hideDeleteIcons();
        }
        StatusUtils.setStatus(mContext, false, StatusUtils.TAG);
        StatusUtils.setStatus(mContext, true, StatusUtils.TAG2);
        mAdapter.setEuex(ex);

        if (ex != null) {
            // String.valueOf turns a null isHidden into the text null.
            ex.cbDeleButtonHidden(String.valueOf(isHidden));
        }

    }

    private void createAdapter() {
        // A new adapter is built on every refresh, and its cell size comes from mWidth and mScale
        // as they are at this moment.
        mAdapter = new GridAdapter(mContext, mDataSet, false);
        mAdapter.setWidth(getSmallWidth());
        mAdapter.setHeight(getSmallHeight());
        mAdapter.setAdapter(mAdapter);
    }

    private void sortDataSet() {
        // Exchange sort into ascending view index. For each i, every earlier slot holding a larger
        // index is swapped with it, so slots 0 to i are ordered after each pass. For example, [3,
        // 1, 2] becomes [1, 3, 2], then [1, 2, 3].
        for (int i = 0; i < mDataSet.size(); i++) {
            for (int j = 0; j < i; j++) {
                Card lhs = mDataSet.get(i);
                Card rhs = mDataSet.get(j);
                if (lhs.getViewIndex() < rhs.getViewIndex()) {
                    mDataSet.set(i, rhs);
                    mDataSet.set(j, lhs);
                }
            }
        }
    }

    /**
     * Width of one cell: three columns with five spacing gaps, integer-divided before scaling. For
     * example, width 1080 and spacing 12 give (1080 - 60) / 3 = 340, then times mScale. mScale
     * stays 0 until add or showCards has run, so this returns 0 before that.
     */
    public int getSmallWidth() {
        int horizontalSpacing = mContext.getResources()
                .getDimensionPixelSize(EUExUtil.getResDimenID("plugin_info_center_card_grid_horizontal_spacing"));
        return (int) ((mWidth - horizontalSpacing * 5) / 3 * mScale);
    }

    public int getSmallHeight() {
        int horizontalSpacing =  mContext.getResources()
                .getDimensionPixelSize(EUExUtil.getResDimenID("plugin_info_center_card_grid_horizontal_spacing"));
        // The cell width is computed as in getSmallWidth, and the height is 17/15 of it, truncated
        // before scaling: width 340 gives 5780 / 15 = 385.33, so 385 times mScale.
        float width = (mWidth - horizontalSpacing * 5) / 3;
        return (int) ((int) (width * 17 / 15) * mScale);
    }

    /**
     * Shows the changed card on its open grid.
     */
    public void update(Card card) {
        View root = findRootViewByOpId(card.getOpId());
        // Nothing is redrawn when no grid is open for the card's opId.
        if (root != null) {
            NoScrollGridView gridView = (NoScrollGridView) root.findViewById(
                    EUExUtil.getResIdID("plugin_info_center_card_grid"));
            ((GridAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Reloads the cards for opId from the database, drops the matching card and renumbers the
     * cards to their list position. The database row is deleted even when no view is open
     * for opId. mAdapter is dereferenced, so an adapter must already exist.
     */
    public void deleteCard(String id, String opId, EUExInfoCenter cn) {

        View root = findRootViewByOpId(opId);
        if (root != null) {
            NoScrollGridView gridView = (NoScrollGridView)
                    root.findViewById(EUExUtil.getResIdID(
                            "plugin_info_center_card_grid"));
            if (gridView != null) {
                mDataSet.clear();
                CardDao cardDao = new CardDao(mContext);
                List<Card> cardList = cardDao.getCardList(opId);
                mDataSet.addAll(cardList);
                cardDao.close();


                //从数据集合中----删除这个卡片
                for (int i = 0; i < mDataSet.size(); i++) {
                    Card c = mDataSet.get(i);
                    if (c.getId().equals(id) && c.getOpId().equals(opId)) {
                        if (mDataSet.remove(c)) {
                            // Closes the gap: every card takes its position as its view index, so
                            // no later card falls below an earlier one's stored index.
                            for (int k = 0; k < mDataSet.size(); k++) {
                                Card c1 = mDataSet.get(k);
                                c1.setViewIndex(k);
                            }
                        }
                    }
                }
                for (int i = 0; i < mDataSet.size(); i++){
                    Card c = mDataSet.get(i);
                    String str = i + "/" + c.getViewIndex() + "/" + c.getCardName();
                    System.out.println("del=====>" + str);
                }
                for (int i = 0; i < mDataSet.size(); i++) {
                    Log.i("aaaaaaaaaaa",mDataSet.get(i).getId() );
                }
                // If a card was removed, the indices already follow list order. Otherwise the
                // cards keep the indices read from the database, and this puts them in order.
                sortDataSet();

                // A new adapter replaces the grid's old one so that the grid reflects the reduced
                // list.
                createAdapter();
                mAdapter.setGridView(gridView);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        Log.i("addCard", "opId=1==" + opId + "===========id==" + id);
        Log.i("mEUExInfoCenter", "deleteAppTab=1==");
        mAdapter.setEuex(cn);
        CardDao cardDao = new CardDao(mContext);
        cardDao.delete(opId, id);
        cardDao.close();
        if (cn != null) {
            Log.i("mEUExInfoCenter", "con==2=");
            // Reports the deleted card's id, not its opId, back through cn.
            cn.cbDelete(id);
        }
    }

    /**
     * Inflates the root with no parent and gives its grid a reference back to this controller.
     */
    private View makeRootView(int x, int y, int width, int height, String opId) {
        View v = mInflater.inflate(EUExUtil.getResLayoutID(
                "plugin_info_center_card_root"), null);

        NoScrollGridView gridView = (NoScrollGridView) v.findViewById(EUExUtil.getResIdID(
                "plugin_info_center_card_grid"));
        gridView.setCardViewController(this);
        return v;
    }



    public void startWidget(Card card) {
        // Returns quietly for a null card, or before setEuex has supplied an EUExInfoCenter; the
        // launch arguments all come from the card.
        if (card == null || mEUExInfoCenter == null) {
            return;
        }
        System.out.println(card.getAppType() + "/" + card.getCardName() + "/" + card.getTitle());
            mEUExInfoCenter.startWidget(card.getWidgetAppId(), card.getId(),
                    card.getAppKey(), card.getAppType(), card.getPkgUrl(),
                    card.getStartPage());
    }

    /**
     * Sends the index as text through cbDeleButtonHidden, the same callback setDeleteButtonStatus
     * uses.
     */
    public void appCount(int index) {
        if (mEUExInfoCenter != null) {
            mEUExInfoCenter.cbDeleButtonHidden(String.valueOf(index));
        }
    }


    /**
     * Null for an empty or unopened opId.
     */
    public View findRootViewByOpId(String opId) {
        if (!TextUtils.isEmpty(opId) && mViewMap.containsKey(opId)) {
            return mViewMap.get(opId);
        }
        return null;
    }

    public void setEuex(EUExInfoCenter cn) {
        mEUExInfoCenter = cn;
    }

    /**
     * Forgets only the cached root; stored cards and mDataSet stay, and the next open for opId
     * inflates a new root.
     */
    public void removeViewByOpId(String opId) {
        if (!TextUtils.isEmpty(opId) && mViewMap.containsKey(opId)) {
            mViewMap.remove(opId);
        }
    }

    /**
     * The opIds whose grids are open, as a copy that stays whole while they are closed.
     */
    public List<String> getOpIds() {
        return new ArrayList<String>(mViewMap.keySet());
    }

    public void clearApp() {
        // Calls CardDao.deleteData; the cached views and mDataSet are not touched.
        CardDao cardDao = new CardDao(mContext);
        cardDao.deleteData();
        cardDao.close();
    }

    /**
     * Uses the same test that findRootViewByOpId applies before returning a view.
     */
    public boolean existsView(String opId) {
        if (!TextUtils.isEmpty(opId)) {
            if (mViewMap.containsKey(opId)) {
                return true;
            }
        }
        return false;
    }

    private void saveDataSetToDB(List<Card> dataSet) {
        // Each write opens its own CardDao and closes it straight after.
        CardDao cardDao = new CardDao(mContext);
        cardDao.saveCardData(dataSet);
        cardDao.close();
    }

public void updateCardToDB(int index) {
    try {
        CardDao cardDao = new CardDao(mContext);
        cardDao.close();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    /**
     * 通过opId和id 获取Card
     */
    public Card getCardById(String opId, String id) {
        // Null for an empty argument, an unopened opId or a grid with no adapter yet; otherwise
        // the lookup is left to that grid's adapter.
        if (TextUtils.isEmpty(opId) || TextUtils.isEmpty(id)) {
            return null;
        }
        Card tempC = null;
        View root = findRootViewByOpId(opId);
        if (root != null) {
            NoScrollGridView gridView = (NoScrollGridView)
                    root.findViewById(EUExUtil.getResIdID("plugin_info_center_card_grid"));
            if (gridView != null) {
                GridAdapter gridAdapter = (GridAdapter) gridView.getAdapter();
                if (gridAdapter != null) {
                    tempC = gridAdapter.getCard(opId, id);
                }
            }
        }

        return tempC;
    }

    /**
     * The same spacing dimension that getSmallWidth and getSmallHeight subtract five times.
     */
    public int getHorizontalSpacing() {
        return mContext.getResources().
                getDimensionPixelSize(EUExUtil.getResDimenID(
                        "plugin_info_center_card_grid_horizontal_spacing"));
    }

    public void startWidget(int index) {
        // Ignored for a negative index, an index past the data, or before any adapter exists.
        // Positions are those of the newest adapter, whichever opId it belongs to.
        if (index >= 0 && mAdapter != null) {
            List<Card> list = mAdapter.getData();
            if (list.size() > index) {
                System.out.println("openApp index==>" + index);
                startWidget(list.get(index));
            }
        }
    }

    public void startWidget1(int index) {
        // Only reports the index through appCount; no widget is started.
        appCount(index);

    }

    /**
     * Both positions must be below size - 1, so the last card never moves. Like startWidget(int),
     * it indexes the adapter's data, so the positions match what the grid shows. Only the two
     * view indices are swapped and persisted.
     */
    public void updateItemPosition(int from, int to) {
        // mAdapter must already exist. The adapter's list order is not changed and the grid is not
        // refreshed here.
        List<Card> shown = mAdapter.getData();
        if (from != -1 && from < shown.size() - 1
                && to != -1 && to < shown.size() - 1) {
            Card currCard = shown.get(from);
            Card swapCard = shown.get(to);
            currCard.setViewIndex(to);
            swapCard.setViewIndex(from);
            List<Card> newList = new ArrayList<Card>();
            newList.add(currCard);
            newList.add(swapCard);
            updatePositionToDB(newList);
        }
    }

    private void updatePositionToDB(List<Card> list) {
        // A null or empty list skips opening the database.
        if (list != null && list.size() > 0) {
            CardDao cardDao = new CardDao(mContext);
            cardDao.syncData(list);
            cardDao.close();
        }
    }

    /**
     * pos is a position in the grid, as in updateItemPosition; -1 stands for none. A card with id
     * "999" cannot be swapped.
     */
    public boolean canSwapCard(int pos) {
        // mAdapter must already exist, and a position past the data counts as not swappable.
        if (pos != -1 && pos < mAdapter.getData().size()) {
            Card c = mAdapter.getData().get(pos);
            if (!c.getId().equals(GridAdapter.MAX_ID)) {
                return true;
            }
        }
        return false;
    }


}
