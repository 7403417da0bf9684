/*
 * Stores and reads card records in the local SQLite card table, keyed by the pair of card_id and
 * op_id, and reads each card's text entries from the card_content table. The constructor opens one
 * writable database through DatabaseHelper, and every instance method shares it until close() is
 * called; only the static delete opens and closes a connection of its own. Writes take a single
 * Card or a List of them: saveCardData inserts only pairs not yet stored, update either inserts or
 * overwrites title, icon and geometry, and syncData rewrites only view_index. Reads rebuild Card
 * objects from cursor rows, and the shortcut methods work on shortcut_index, where -1, the schema
 * default, marks a card that is not a shortcut.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.CardContent;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.CardRect;

public class CardDao {

    /**
     * Writable connection opened once in the constructor and shared by every instance method; it
     * stays open until close() is called.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Helper for card.db at version 1 that produced mDatabase; its onCreate builds the tables the
     * first time the file is opened.
     */
    private DatabaseHelper mDatabaseHelper;


    /**
     * Opening the database here means that constructing the DAO runs DatabaseHelper.onCreate when
     * the file does not exist yet, so the tables are in place before any query.
     */
    public CardDao(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        mDatabase = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * Deletes the cards whose card_id matches the given value.
     *
     * @param context
     * @param cardId
     */
    public static void delete(Context context, String cardId) {
        // Opens the same card.db file at version 1 that the one-argument DatabaseHelper
        // constructor uses, so this path needs no CardDao instance.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "card.db", null, 1);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String sql = "card_id=?";
        // Matches on card_id alone, so the card is removed for every op_id, unlike the instance
        // delete methods, which also match op_id.
        database.delete(DatabaseHelper.TABLE_CARD, sql, new String[]{cardId});
        // This connection belongs to this call only, so closing it leaves the connection of any
        // CardDao instance open.
        database.close();
    }


    /**
     * 缓存数据
     *
     * @param object
     */
    public void saveCardData(Object object) {
        // A Card is stored only if no row with the same card_id and op_id exists yet; an existing
        // row keeps its values, so changes to a stored card have to go through update or syncData.
        if (object instanceof Card) {
            Card cardEntity = (Card) object;
            // The schema has no unique key on card_id and op_id, so this count is what keeps a
            // pair from being stored twice.
            String sql = "SELECT COUNT(*) FROM card WHERE card_id=? AND op_id=?;";
            String[] selectionArgs = {cardEntity.getId(), cardEntity.getOpId()};
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
            int num = 0;
            if (cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }
            cursor.close();
            if (num <= 0) {// not exist card save new data
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.KEY_OP_ID, cardEntity.getOpId());
                cv.put(DatabaseHelper.KEY_CARD_ID, cardEntity.getId());
                cv.put(DatabaseHelper.KEY_APP_TYPE, cardEntity.getAppType());
                cv.put(DatabaseHelper.KEY_NAME, cardEntity.getCardName());
                cv.put(DatabaseHelper.KEY_CONTENT, cardEntity.getContent());
                // The card's notice value is stored in the count column.
                cv.put(DatabaseHelper.KEY_COUNT, cardEntity.getNotice());
                cv.put(DatabaseHelper.KEY_ICON, cardEntity.getIcon());

                cv.put(DatabaseHelper.KEY_ICON_LOC, cardEntity.getIconLoc());
                cv.put(DatabaseHelper.KEY_ICON_LOC_STR, cardEntity.getIconLocStr());
                cv.put(DatabaseHelper.KEY_TEMPLATE, cardEntity.getTemplate());
                cv.put(DatabaseHelper.KEY_UI_STYLE, cardEntity.getUiStyle());
                cv.put(DatabaseHelper.KEY_WIDGET_APP_ID, cardEntity.getWidgetAppId());
                cv.put(DatabaseHelper.KEY_APP_KEY, cardEntity.getAppKey());

                cv.put(DatabaseHelper.KEY_PKG_URL, cardEntity.getPkgUrl());
                cv.put(DatabaseHelper.KEY_START_PAGE, cardEntity.getStartPage());
                cv.put(DatabaseHelper.KEY_STATUS, cardEntity.getStatus());
                cv.put(DatabaseHelper.KEY_VIEW_INDEX, cardEntity.getViewIndex());

                CardRect cardRect = cardEntity.getCardRect();
                // Without a rect the six geometry columns stay NULL, because the schema gives them
                // no default.
                if (cardRect != null) {
                    cv.put(DatabaseHelper.KEY_LEFT, cardRect.getLeft());
                    cv.put(DatabaseHelper.KEY_TOP, cardRect.getTop());
                    cv.put(DatabaseHelper.KEY_RIGHT, cardRect.getRight());
                    cv.put(DatabaseHelper.KEY_BOTTOM, cardRect.getBottom());
                    cv.put(DatabaseHelper.KEY_WIDTH, cardRect.getWidth());
                    cv.put(DatabaseHelper.KEY_HEIGHT, cardRect.getHeight());
                }

                // Insert errors are printed and not rethrown, so the caller is not told when no
                // row was written.
                try {
                    mDatabase.insert(DatabaseHelper.TABLE_CARD, null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (object instanceof List) {
            // Each element goes back through this method, so nested lists are walked too, and
            // elements that are neither a Card nor a List, null included, are skipped.
            List<?> list = (List<?>) object;
            int length = list.size();
            for (int i = 0; i < length; i++) {
                Object obj = list.get(i);
                saveCardData(obj);
            }
        }
    }

    /**
     * @param card
     * @return
     * @Title: delete
     * @Description:删除卡片
     */
    public int delete(Card card) {
        // Returns the number of rows removed, or 0 when the card or the connection is null.
        int result = 0;
        if (mDatabase != null && card != null) {
            String whereClause = "card_id=?  AND op_id=?";
            // Card id comes first and op id second, matching the order of the placeholders.
            String[] whereArgs = {card.getId(), card.getOpId()};
            result = mDatabase.delete(DatabaseHelper.TABLE_CARD, whereClause, whereArgs);
        }
        return result;
    }


    /**
     * @param opid
     * @param id
     * @return
     * @Title: delete
     */
    public int delete(String opid, String id) {
        int result = 0;
        // Both ids must be non-empty; otherwise nothing is deleted and 0 is returned.
        if (mDatabase != null && !TextUtils.isEmpty(opid) && !TextUtils.isEmpty(id)) {
            Log.i("delete", "delete");
            String whereClause = "card_id=?  AND op_id=?";
            // The parameters arrive as opid then id, but the arguments are ordered id then opid to
            // match card_id=? AND op_id=?.
            String[] whereArgs = {id, opid};
            result = mDatabase.delete(DatabaseHelper.TABLE_CARD, whereClause, whereArgs);
            Log.i("delete", "delete====" + result);
        }
        return result;
    }

    /**
     * Accepts null, a Card or a List, which is walked recursively. A Card with no stored row is
     * inserted whole through saveCardData, while a stored one has only its title, icon and, when
     * present, its six rect columns overwritten.
     */
    public void update(Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            int length = list.size();
            for (int i = 0; i < length; i++) {
                Object obj = list.get(i);
                update(obj);
            }
        } else if (value instanceof Card) {
            Card card = (Card) value;

            // An exception from the count or the update is printed and not rethrown, so when a
            // list is being walked the remaining elements are still processed.
            try {
                String sql = "SELECT COUNT(*) FROM card WHERE card_id=? AND op_id=?;";
                String[] selectionArgs = {card.getId(), card.getOpId()};
                Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
                int num = 0;
                if (cursor.moveToFirst()) {
                    num = cursor.getInt(0);
                }
                cursor.close();
                if (num < 1) {
                    saveCardData(card);// 不存在则保存。
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseHelper.KEY_TITLE, card.getTitle());
                    cv.put(DatabaseHelper.KEY_ICON, card.getIcon());
                    card.getCardContentList();

                    String whereClause = DatabaseHelper.KEY_CARD_ID + "=?" + " AND " +
                            DatabaseHelper.KEY_OP_ID + "=?";
                    String[] whereArgs = new String[]{card.getId(), card.getOpId()};

                    // A null rect leaves the stored geometry as it is rather than clearing it.
                    CardRect cardRect = card.getCardRect();
                    if (cardRect != null) {
                        cv.put(DatabaseHelper.KEY_LEFT, cardRect.getLeft());
                        cv.put(DatabaseHelper.KEY_TOP, cardRect.getTop());
                        cv.put(DatabaseHelper.KEY_RIGHT, cardRect.getRight());
                        cv.put(DatabaseHelper.KEY_BOTTOM, cardRect.getBottom());
                        cv.put(DatabaseHelper.KEY_WIDTH, cardRect.getWidth());
                        cv.put(DatabaseHelper.KEY_HEIGHT, cardRect.getHeight());
                    }

                    mDatabase.update(DatabaseHelper.TABLE_CARD, cv, whereClause, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty opId, a null connection or a query error. Otherwise it returns a
     * list, empty when the operator has no cards, with every card filled through getCardByCursor.
     */
    public List<Card> getCardList(String opId) {
        List<Card> list = null;
        if (TextUtils.isEmpty(opId) || mDatabase == null) {
            return list;
        }
        final String TABLE = DatabaseHelper.TABLE_CARD;
        final String[] columns = null;
        final String selection = DatabaseHelper.KEY_OP_ID + "=?";
        final String[] selectionArgs = new String[]{opId};
        final String groupBy = null;
        final String having = null;
        // view_index sorts in SQLite's default ascending order, so rows whose view_index is NULL
        // come first.
        final String orderBy = DatabaseHelper.KEY_VIEW_INDEX;
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
            list = new ArrayList<Card>();
            while (cursor.moveToNext()) {
                Card card = getCardByCursor(cursor);
                list.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cards already read before the failure are dropped, so a partial list is never
            // returned.
            list = null;
        } finally {
            // The cursor is closed on both the success and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Maps the cursor's current row to a Card, so the caller must already have moved the cursor
     * onto a row. Each call runs one more query for the content entries, so a list of n cards
     * costs n + 1 queries.
     */
    private Card getCardByCursor(Cursor cursor) {
        Card card = null;
        if (cursor != null) {
            card = new Card();
            card.setOpId(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_OP_ID)));
            card.setId(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_CARD_ID)));
            card.setAppType(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_APP_TYPE)));


            // getColumnIndexOrThrow makes a missing is_delete_allowed column an
            // IllegalArgumentException, whereas the other lookups use getColumnIndex, which
            // returns -1 for a missing column.
            card.setDeleteAllowed(cursor
                    .getInt(cursor
                            .getColumnIndexOrThrow(DatabaseHelper.KEY_IS_DELETE_ALLOWED)));
            card.setCardName(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_NAME)));

            card.setIconLoc(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_ICON_LOC)));
            card.setIconLocStr(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_ICON_LOC_STR)));
            card.setTemplate(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_TEMPLATE)));
            card.setUiStyle(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_UI_STYLE)));

            // A rect object is always attached, even when the row's geometry columns are NULL.
            CardRect cardRect = new CardRect();
            cardRect.setLeft(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_LEFT)));
            cardRect.setTop(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_TOP)));
            cardRect.setRight(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_RIGHT)));
            cardRect.setBottom(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_BOTTOM)));
            cardRect.setWidth(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_WIDTH)));
            cardRect.setHeight(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_HEIGHT)));
            card.setCardRect(cardRect);
            // The content lookup uses this card's id, op id and app type, so those three setters
            // must run before this call.
            List<CardContent> cardContentList = getCardContentList(card);
            card.setContentList(cardContentList);
            card.setShortcutIndex(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_SHORTCUT_INDEX)));
            card.setWidgetAppId(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_WIDGET_APP_ID)));
            card.setPkgUrl(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_PKG_URL)));
            card.setAppKey(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_APP_KEY)));
            card.setStartPage(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_START_PAGE)));
            card.setStatus(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_STATUS)));
            card.setViewIndex(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_VIEW_INDEX)));

        }
        return card;
    }


    /**
     * Returns null, not an empty list, when the card is null or when no card_content row matches.
     */
    private List<CardContent> getCardContentList(Card card) {
        List<CardContent> contentList = null;
        if (card != null) {
            // Unlike the card table lookups by pair, content rows must also match app_type.
            String sql = "SELECT * FROM card_content WHERE card_id=? AND op_id=?  AND app_type=?;";
            String[] selectionArgs = {card.getId(), card.getOpId(), card.getAppType()};
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
            // The list is created only when at least one row matched, which is why the no-match
            // result is null.
            if (cursor.getCount() >= 1) {
                contentList = new ArrayList<CardContent>();
                while (cursor.moveToNext()) {
                    CardContent cardContent = new CardContent();
                    cardContent.setAppType(cursor.getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_APP_TYPE)));
                    cardContent.setCardId(cursor.getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_CARD_ID)));
                    cardContent.setContent(cursor.getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_CONTENT)));
                    cardContent.setOpId(cursor.getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_OP_ID)));
                    contentList.add(cardContent);
                }
            }
            cursor.close();
        }
        return contentList;
    }

    /**
     * Closes the shared connection; nothing reopens mDatabase, so later queries on this instance
     * fail.
     */
    public void close() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * @return List<Card>
     * @Title: getShortcutList
     * @Description:获取常用的卡片
     */
    public List<Card> getShortcutList() {
        // Returns the cards of every operator whose shortcut_index is not -1, in no set order.
        // Only the fields set below are filled: there is no rect and there are no content entries.
        String sql = "SELECT * FROM card WHERE shortcut_index<>?";
        // The -1 is bound as text; the column's integer affinity turns it back into a number for
        // the comparison.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(-1)});
        List<Card> list = new ArrayList<Card>();
        while (cursor.moveToNext()) {
            Card card = new Card();
            card.setOpId(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_OP_ID)));
            card.setId(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_CARD_ID)));
            card.setCardName(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_NAME)));
            card.setTitle(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_TITLE)));

            card.setIconLocStr(cursor
                    .getString(cursor
                            .getColumnIndex(DatabaseHelper.KEY_ICON_LOC_STR)));
            card.setIcon(cursor.getString(cursor
                    .getColumnIndex(DatabaseHelper.KEY_ICON)));
            card.setShortcutIndex(cursor.getInt(cursor
                    .getColumnIndex(DatabaseHelper.KEY_SHORTCUT_INDEX)));
            card.setAppType(cursor.getString(
                    cursor.getColumnIndex(DatabaseHelper.KEY_APP_TYPE)));
            list.add(card);
        }
        cursor.close();
        return list;
    }

    /**
     * @param card
     * @param shortcutIndex
     * @return int
     * @Title: getShortcutNum
     * @Description:判断这个快捷图标是否已经被使用
     */
    public int getShortcutNum(Card card, int shortcutIndex) {
        // Returns how many cards already hold shortcutIndex. The card only has to carry non-empty
        // ids and takes no part in the count, so a card already at that index counts itself.
        // Example: if card B holds index 3, getShortcutNum(A, 3) gives 1.
        int num = 0;
        String cardId = null;
        String opId = null;
        // Index -1 returns 0 at once, since -1 is the value for a card that is not a shortcut.
        if (card != null && shortcutIndex != -1) {
            cardId = card.getId();
            opId = card.getOpId();
        } else {
            return num;
        }
        if(TextUtils.isEmpty(cardId) || TextUtils.isEmpty(opId)){
            return num;
        }
        try {
            // The count covers the whole table and not just the card's operator, so each shortcut
            // index is shared by all op_id values.
            String sql = "SELECT COUNT(*) FROM card WHERE shortcut_index=?";
            String[] selectionArgs = {String.valueOf(shortcutIndex)};
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }else{
                return num;
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return num;
    }

    /**
     * @param shortcutIndex
     * @return
     * @Title: removeShortcut
     * @Description:删除常用索引为该值的卡片
     */
    public int removeShortcut(int shortcutIndex) {
        // Deletes whole card rows whose shortcut_index equals the value, not just their shortcut
        // mark, and returns how many were removed. Passing -1 would remove every card that was
        // never made a shortcut.
        int result = 0;
        String whereClause = DatabaseHelper.KEY_SHORTCUT_INDEX + "=?";
        result = mDatabase.delete(DatabaseHelper.TABLE_CARD, whereClause,
                new String[]{String.valueOf(shortcutIndex)});
        return result;
    }

    /**
     * @param card
     * @param shortcutIndex void
     * @Title: addShortcut
     * @Description:将现有的卡片设置为常用卡片
     */
    public void addShortcut(Card card, int shortcutIndex) {
        // Negative indexes are ignored, and that includes -1.
        if (card != null && shortcutIndex >= 0) {
            int result = getShortcutNum(card, shortcutIndex);//查看数据库里面该索引的卡片数量
            // Any card already at this index keeps it, and this card is left as it was.
            if (result < 1) {//为0，说明目前没有这个索引的卡片
                ContentValues cv = new ContentValues();
                // Sets the index on the row matching the card's op_id and card_id; if no such row
                // exists, nothing changes and updateRows is 0.
                cv.put(DatabaseHelper.KEY_SHORTCUT_INDEX, shortcutIndex);
                String whereClause = DatabaseHelper.KEY_OP_ID + "=? AND "
                        + DatabaseHelper.KEY_CARD_ID + "=?";
                String[] whereArgs = new String[]{card.getOpId(),
                        card.getId()};
                int updateRows = mDatabase.update(DatabaseHelper.TABLE_CARD, cv,
                        whereClause, whereArgs);
                System.out.println("updateRows===" + updateRows);
            }
        }

    }

    /**
     * @param cardId 卡片id
     * @param appType appType
     * @param opId 该卡片需要目标用户的ID
     * @return card
     */
    public Card getCard(String cardId, String appType, String opId) {
        // Returns null unless all three ids are non-empty and a matching row exists.
        Card card = null;
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(appType) || TextUtils.isEmpty(opId)) {
            return card;
        }
        String table = DatabaseHelper.TABLE_CARD;
        String[] columns = null;
        String selection = DatabaseHelper.KEY_CARD_ID + "=?" + " AND "
                + DatabaseHelper.KEY_APP_TYPE + "=?" + " AND "
                + DatabaseHelper.KEY_OP_ID + "=?";
        String[] selectionArgs = new String[]{cardId, appType, opId};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() > 0) {// 判断是否存在该cardId,appType条目
            // Only the first matching row is used if several match.
            if (cursor.moveToNext()) {
                card = getCardByCursor(cursor);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return card;
    }


    /**
     * Empties the card table for every operator; rows in card_content and card_image are left in
     * place. Errors are printed and not rethrown.
     */
    public void deleteData() {
        int delNumber;
        try {
            delNumber = mDatabase.delete(DatabaseHelper.TABLE_CARD, null, null);
            System.out.println("delNumber===> " + delNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only each card's view_index, matched by op_id and card_id; other columns, and cards
     * not in the list, keep their values. A card with no stored row changes nothing. The updates
     * run one by one with no surrounding transaction, so an exception partway through leaves the
     * earlier updates applied.
     */
    public void syncData(List<Card> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        String table = DatabaseHelper.TABLE_CARD;
        int size = list.size();
        Card card;
        for (int i = 0; i < size; i++) {
            card = list.get(i);
            String opId = card.getOpId();
            String id = card.getId();
            // Only the view_index column is set, so the display order can be saved without
            // touching any other stored field.
            String updateSql = "UPDATE " + table + " SET view_index=?"
                    + " WHERE op_id=? AND card_id=?;";
            mDatabase.execSQL(updateSql, new Object[]{card.getViewIndex(), opId, id});
        }
    }
}
