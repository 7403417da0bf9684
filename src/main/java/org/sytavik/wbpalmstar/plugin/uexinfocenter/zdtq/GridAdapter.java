/*
 * Backs a grid of cards. It keeps the ordered card list mList, draws each card as an icon, a title
 * and a delete icon, and mirrors each change into CardDao. Order comes from each card's viewIndex:
 * new cards get the next indexes, the card whose id equals MAX_ID gets 999, and sortData orders by
 * that field before each sync and refresh. Additions go through init or add, then update (sort,
 * syncData, notifyDataSetChanged); removals go through delete or the delete-icon click. The last
 * position has no delete icon and cannot be moved, and clicks need setEuex, setAdapter and
 * setGridView first.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util.ImageFetcher;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util.ImageFetcherFactory;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db.CardDao;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils.Utils;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.view.NoScrollGridView;

public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Cards in display order; after sortData, list position i is grid position i.
	 */
	private List<Card> mList = new ArrayList<Card>();
	private List<Card> mList2 = new ArrayList<Card>();
	private int mWidth;
	/**
	 * Handed to item views that have no params yet; starts as WRAP_CONTENT until setWidth and
	 * setHeight size it.
	 */
	private AbsListView.LayoutParams mChildLayoutParams;
	private int mHeight;
	private ImageFetcher mImageFetcher;
	/**
	 * A card with this id gets viewIndex 999, which sorts it after cards with smaller indexes.
	 */
	public static final String MAX_ID = "999";
	private EUExInfoCenter mEUExInfoCenter;
	/**
	 * mAdapter and gridView are supplied by the caller; a delete click sets mAdapter on gridView
	 * again so the grid redraws without the removed card.
	 */
	GridAdapter mAdapter;
	NoScrollGridView gridView;
	/**
	 * Set to true by any delete click, so item views inflated afterwards show their delete icon.
	 */
	private boolean mShowDeleteIcons = false;
	/**
	 * Filled with each delete icon as getView inflates a new item; showDeleteIcons and
	 * hideDeleteIcons index it by card position.
	 */
	public List<ImageView> listImageView = new ArrayList<ImageView>(); 
	private int count1 = 0;
	
	public GridAdapter() {

	}

	public GridAdapter(Context context, List<Card> list, boolean showDeleteIcons) {
		EUExUtil.init(context);
		// The list is cleared here, and setInit and the delete click clear it again, so only icons
		// from the current rebuild are indexed.
		this.listImageView.clear();
		this.mShowDeleteIcons = showDeleteIcons;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		mChildLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		init(list);
	}
	
	public void setEuex(EUExInfoCenter euex){
		this.mEUExInfoCenter = euex;
	}
	
	public void setAdapter(GridAdapter adapter){
		this.mAdapter = adapter;
	}
	
	public void setGridView(NoScrollGridView gridView){
		this.gridView = gridView;
	}
	
	public void setInit(){
		try{
			this.listImageView.clear();
			// Setting the adapter again makes the grid inflate its items anew, which refills
			// listImageView; exceptions, for example before setGridView was called, are only
			// printed.
			this.gridView.setAdapter(this.mAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    public static GridAdapter newInstance(){
		return new GridAdapter();
	}

	/**
	 * 将新的卡片加入列表，排序后写入数据库
	 * 
	 * @param list
	 *            卡片数据集合
	 */
	public void init(List<Card> list) {
		if (list == null || list.size() < 1) {
			return;
		}

		// New cards continue from the current size. With 3 cards present and 2 new ones, they get
		// indexes 3 and 4; a card already in mList is skipped but still uses its i, so [duplicate,
		// new] gives the new card index 4.
		int size = mList.size();
		Card card = null;
		for (int i = 0; i < list.size(); i++) {
			card = list.get(i);
		
			if (!mList.contains(card)) {
				if (card.getId().equals(MAX_ID)) {
					card.setViewIndex(Integer.parseInt(MAX_ID));
				} else {
					card.setViewIndex(size + i);
				}
				mList.add(card);			
			}
		}
		// update runs and saveCardData stores the whole list even when every incoming card was
		// already present.
		update();
		addToDB();
	}

	/**
	 * 将新的卡片加入列表，排序后写入数据库
	 * 
	 * @param
	 * 			list 数据集合
	 *            	
	 */
	public void init2(List<Card> list, boolean flag) {
		// Performs the same steps as init.
		if (list == null || list.size() < 1) {
			return;
		}

		int size = mList.size();
		Card card = null;
		for (int i = 0; i < list.size(); i++) {
			card = list.get(i);
		
			if (!mList.contains(card)) {
				if (card.getId().equals(MAX_ID)) {
					card.setViewIndex(Integer.parseInt(MAX_ID));
				} else {
					card.setViewIndex(size + i);
				}
				mList.add(card);			
			}
		}
		update();
		addToDB();
	}
	public void add(List<Card> list) {
		if (list == null || list.size() < 1) {
			return;
		}

		int size = mList.size();
		Card card = null;
		boolean isRefresh = false;
		for (int i = 0; i < list.size(); i++) {
			card = list.get(i);
			// Unlike init, this path refreshes and syncs only when at least one card was new, and
			// it does not call saveCardData.
			if (!mList.contains(card)) {
				if (card.getId().equals(MAX_ID)) {
					card.setViewIndex(Integer.parseInt(MAX_ID));
				} else {
					card.setViewIndex(size + i);
				}
				mList.add(card);
				if (!isRefresh) {
					isRefresh = true;
				}
			}
		}

		if (isRefresh) {
			this.update();
		}
	}
	
	/*
	 * 更新，包括排序，更新到数据库，刷新GridView
	 */
	private void update(){
		// The order matters: the sort sets final positions before syncData stores them and before
		// the grid redraws.
		sortData();
		updateToDB();
		notifyDataSetChanged();
	}
	
	public void delete(String opId, String id) {		
		if (TextUtils.isEmpty(opId) || TextUtils.isEmpty(id) || mList.isEmpty()) {
			return;
		}

		boolean isRefresh = false;
		Card card = null;
		Card temp = null;
		ArrayList<Card> list = new ArrayList<Card>();
		// temp is the card after the match; it takes over the removed card's viewIndex i, except
		// for the MAX_ID card, which keeps 999.
		for (int i = 0; i < mList.size(); i++) {
			card = mList.get(i);
			if (i < mList.size() - 1) {
				temp = mList.get(i + 1);
			} else {
				temp = null;
			}
			if (card != null) {
				if (card.getOpId().equals(opId) && card.getId().equals(id)) {
					mList.remove(card);
					if (temp != null) {
						if (!temp.getId().equals(MAX_ID)) {
							temp.setViewIndex(i);
						}
					}
					
					
					isRefresh = true;
				}
			}
		}

		if (isRefresh) {
			// The DB row is removed first; then update sorts, syncs the rest and refreshes the
			// grid.
			this.deleteFromDB(opId, id);
			this.update();
		}
		
	}
	
	private void addToDB() {
		CardDao cardDao = new CardDao(mContext);
		cardDao.saveCardData(mList);
		cardDao.close();
	}
	
	/**
	 * Deletes the given Card through the DAO, unlike deleteFromDB, which deletes by opId and id.
	 */
	private void deleteToDB(Card card) {
		CardDao cardDao = new CardDao(mContext);
		cardDao.delete(card);
		cardDao.close();
	}
	
	/**
	 * Takes the MAX_ID card out of the list and appends it at the end with viewIndex 999.
	 */
	private void setMaxData() {
		Card card = null;
		int viewIndex = -1;
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				Card current = mList.get(i);
				if (current.getId().equals(MAX_ID)) {
					card = current;
					viewIndex = i;
					mList.remove(i);
				}
			}
			if (viewIndex != -1) {
				if (card != null) {
					if (!mList.contains(card)) {
						card.setViewIndex(Integer.parseInt(MAX_ID));
						mList.add(card);
					}
				}
			}
		}
	}

	/**
	 * 设置item的高度
	 * 
	 * @param height
	 *            传递进来的高度
	 */
	public void setHeight(int height) {
		mHeight = height;
		// Also changes the shared mChildLayoutParams, which item views already using them pick up
		// on their next layout.
		mChildLayoutParams.height = height;
	}
	public boolean showDeleteIcons(View v){
		try {
			// Shows every delete icon, then hides the last position's icon, so the last card
			// cannot be deleted; an index with no collected icon throws, and the exception is
			// printed.
			for(int k = 0;k < mList.size();k++){
				listImageView.get(k).setVisibility(View.VISIBLE);
			}
			
			listImageView.get(mList.size()-1).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	public boolean hideDeleteIcons(){
		try {
			// Hides icons for positions 0 to size-2; the last one is already hidden.
			for(int k = 0;k < mList.size()-1;k++){
				listImageView.get(k).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Changes only mHeight, which getView applies to recycled item views; mChildLayoutParams keeps
	 * its height.
	 */
	public void setmHeight(int height) {
		mHeight = height;
	}

	/**
	 * 设置item的宽度
	 * 
	 * @param width
	 *            传递进来的宽度
	 */
	public void setWidth(int width) {
		mWidth = width;
		mChildLayoutParams.width = width;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {

		ImageView icon;
		TextView title;
		ImageViewIcon rightIcon;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new view is inflated only when there is nothing to recycle, so only these views add an
		// icon to listImageView.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(EUExUtil.getResLayoutID("plugin_info_center_card_small_layout_normal"), null);
			holder.icon = (ImageView) convertView.findViewById(EUExUtil.getResIdID("plugin_info_center_icon"));
			holder.title = (TextView) convertView.findViewById(EUExUtil.getResIdID("plugin_info_center_title"));
			holder.rightIcon = (ImageViewIcon) convertView.findViewById(EUExUtil.getResIdID("plugin_info_center_delete"));
			// The last position never shows the delete icon here.
			if(mShowDeleteIcons && mList.size() != position+1){
				holder.rightIcon.setVisibility(View.VISIBLE);
			}
			listImageView.add(holder.rightIcon);
			convertView.setTag(holder);
				
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled views get the current mWidth and mHeight; new views share mChildLayoutParams.
		AbsListView.LayoutParams convertViewParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
		if (convertViewParams == null) {
			convertView.setLayoutParams(mChildLayoutParams);
		}else{
			convertViewParams.width = mWidth;
			convertViewParams.height = mHeight;
		} 
		
		ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
		if (params == null) {
			// The icon is a square half the item width, so a 200-pixel item gets a 100 by 100
			// icon.
			params = new ViewGroup.LayoutParams(mWidth/2, mWidth/2);
			holder.icon.setLayoutParams(params);
		} else {
			params.width = params.height = mWidth/2;
		}
		
		Card card = mList.get(position);
		
		if(card != null){
			
			String title = card.getCardName();
			String imageUrl = card.getIcon();
			String imageLoc = card.getIconLocStr();
			// A non-empty remote icon URL takes precedence over the local icon path.
			if (!TextUtils.isEmpty(imageUrl)) {
				imageLoc = imageUrl;
			}
			
			holder.title.setText(title);
			
			setImageViewData(holder.icon, imageLoc);
			
			System.out.println("position/index/title===>" + position + "/" + card.getViewIndex() + "/" + title);
		}
		holder.rightIcon.setFocusable(true);
		holder.rightIcon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				try {
					int item = mList.size();
					// Clicks on the last position do nothing. For other positions, the JavaScript
					// callback gets the id before the DB row and list entry are removed, and then
					// the grid is rebuilt from mAdapter.
					if(item != position+1){
						StatusUtils.setStatus(mContext, false, StatusUtils.TAG4);
						Log.i("cbDelete1", "cbDelete1===============");
						mShowDeleteIcons = true;
						mEUExInfoCenter.cbDelete(mList.get(position).getId());
						deleteFromDB(mList.get(position).getOpId(), mList.get(position).getId());
						mList.remove(position);
						listImageView.remove(v);
						gridView.setAdapter(mAdapter);
						listImageView.clear();
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		return convertView;
	}

	/*
	 * 根据mList 中的Card 的 VIEW INDEX 值重新排序
	 */
	public void sortData() {
		// For each i, the card at i is swapped with any earlier card that has a larger viewIndex,
		// which leaves the list ascending. Example: indexes [2,0,1] become [0,2,1] at i=1, then
		// [0,1,2] at i=2.
		Card card1 = null;
		Card card2 = null;
		for (int i = 0; i < mList.size(); i++) {

			for (int j = 0; j < i; j++) {
				card1 = mList.get(i);
				card2 = mList.get(j);
				if (card1.getViewIndex() < card2.getViewIndex()) {
					mList.set(i, card2);
					mList.set(j, card1);
				}
			}
		}
	}
	
	private void print() {	
		if (mList != null) {
			Card card = null;
			for (int i = 0; i < mList.size(); i++) {
				card = mList.get(i);
				System.out.println(card.getCardName() + "/" + card.getViewIndex());
			}
		}
	}

	/*
	 * 从数据库中删除时
	 */
	private void deleteFromDB(String opId, String id) {
		CardDao dao = new CardDao(this.mContext);
		dao.delete(opId, id);
		dao.close();
	}

	/*
	 * 当绑定的数据放生变化时，VIEW INDEX 更新适配器自身数据中每一个对象得setViewIndex()
	 */
	public void updateViewIndex() {
		// Renumbers viewIndex to the list position, so a list of cards A, B and MAX_ID becomes 0,
		// 1 and 999.
		if (mList.size() > 0) {
			Card card = null;
			for (int i = 0; i < mList.size(); i++) {
				card = mList.get(i);
				if (card != null) {
					if(card.getId().equals(MAX_ID)){
						card.setViewIndex(Integer.parseInt(MAX_ID));
					}else{
						card.setViewIndex(i);
					}
				}
			}
		}
	}

	public void updateToDB() {
		CardDao cardDao = new CardDao(mContext);
		// Writes the whole list, including each card's current viewIndex, through syncData.
		cardDao.syncData(mList);
		cardDao.close();
	}

	public List<Card> getData() {
		// Returns mList itself, so changes a caller makes affect the adapter.
		return mList;
	}
	
	public Card getCard(String opId, String id) {
		// Linear search by opId and id; returns null for empty arguments or when nothing matches.
		if (TextUtils.isEmpty(opId) || TextUtils.isEmpty(id)) {
			return null;
		}
		
		Card card = null;
		int size = mList.size();
		for(int i = 0; i < size; i++) {
			card = mList.get(i);
			if (card != null) {
				if (card.getOpId().equals(opId) && card.getId().equals(id)) {
					return card;
				}
			}
		}
		
		return null;
	}
	
	public void setImageViewData(ImageView iv, String url) {
		
		if (iv == null) {
			return;
		}
		
		// The fetcher is created once, on the first call, with the cache directory from
		// Constants.CACHE_DIR.
		if (mImageFetcher == null) {
			mImageFetcher = ImageFetcherFactory.getAppImageFetcher(iv.getContext(), Constants.CACHE_DIR, -1);
		}
		int defaultBgResId = EUExUtil.getResDrawableID("plugin_info_center_default_bg");
		mImageFetcher.setLoadingImage(defaultBgResId);
		// A null url leaves only the loading image set; nothing is loaded.
		if (url == null) {
			return;
		}
		
		// URLs starting with "http", which includes https, go to the fetcher; anything else is
		// loaded as a local image.
		if (url.startsWith("http")) {
			mImageFetcher.loadImage(url, iv);
		} else {
			Utils.loadLocalImage(mContext, url, iv);
		}
		
	}
	
	public void updateItemPosition(int from, int to) {
		// Rejects -1 and any index from size-1 upward, so with 5 cards only 0 to 3 can be swapped
		// and the last card stays in place.
		if (from == -1 || from >= mList.size() -1) {
			return;
		}
		
		if (to == -1 || to >= mList.size() - 1) {
			return;
		}
		
		Card fromCard = mList.get(from);
		Card toCard = mList.get(to);
		
		// Only the viewIndex values are swapped; the list order and the grid do not change until
		// the next sort and refresh.
		fromCard.setViewIndex(to);
		toCard.setViewIndex(from);
		
		List<Card> tempList = new ArrayList<Card>();
		tempList.add(fromCard);
		tempList.add(toCard);
		
		updatePositionToDB(tempList);
	}
	
	private void updatePositionToDB(List<Card> list) {
		if (list == null) {
			return;
		}
		
		if (list.size() > 0) {
			CardDao dao = new CardDao(this.mContext);
			dao.syncData(list);
			dao.close();
		}

	}

}
