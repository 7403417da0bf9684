/*
 * Robolectric tests for CardDao's card and shortcut storage, run against cards that setUp saves
 * into a fresh CardDao before each test. Each test opens its own CardDao on the same application
 * context, so it sees the rows setUp wrote. The tests pin the listing order, the lookup keys,
 * shortcut counting and removal, and the static delete across opIds.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;

/** Shortcuts and look-ups in card.db. */
@RunWith(RobolectricTestRunner.class)
public class CardDaoTest {

	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		CardDao dao = new CardDao(context);
		// op1/1 is saved twice, with view indexes 1 and 5; the first test expects op1 to list only
		// two cards, so the repeat must not add a row.
		dao.saveCardData(Arrays.asList(card("op1", "1", 1), card("op1", "2", 0), card("op2", "1", 0), card("op1", "1", 5)));
		dao.close();
	}

	static Card card(String opId, String id, int viewIndex) {
		Card card = new Card();
		card.setOpId(opId);
		card.setId(id);
		card.setAppType("app");
		card.setCardName("T" + id);
		card.setViewIndex(viewIndex);
		return card;
	}

	/**
	 * Turns cards into "opId/id" tokens joined by spaces, so a whole list is checked in one
	 * string; an empty list gives "", but a null list would throw.
	 */
	static String ids(List<Card> cards) {
		StringBuilder ids = new StringBuilder();
		for (Card card : cards) {
			ids.append(card.getOpId()).append("/").append(card.getId()).append(" ");
		}
		return ids.toString().trim();
	}

	@Test
	public void cardsAreSavedOnceAndListedInViewIndexOrder() {
		CardDao dao = new CardDao(context);
		assertEquals("op1/2 op1/1", ids(dao.getCardList("op1")));
		// An unknown opId gives null here, not an empty list.
		assertNull(dao.getCardList(""));
		assertEquals("op2/1", ids(dao.getCardList("op2")));
	}

	@Test
	public void aShortcutIsSetCountedListedAndRemovedWithItsCard() {
		CardDao dao = new CardDao(context);
		// Slot -2 for op1/1 and slot 3 for op2/1 are both expected to leave nothing in the
		// shortcut list below, which shows only op1/2.
		dao.addShortcut(card("op1", "2", 0), 3);
		dao.addShortcut(card("op1", "1", 0), -2);
		dao.addShortcut(card("op2", "1", 0), 3);

		assertEquals(1, dao.getShortcutNum(card("op1", "2", 0), 3));
		// op1/1 has no shortcut at slot 3 yet counts 1, so the count follows the card's opId and
		// slot rather than its id.
		assertEquals(1, dao.getShortcutNum(card("op1", "1", 0), 3));
		assertEquals(0, dao.getShortcutNum(card("op1", "1", 0), 4));
		List<Card> shortcuts = dao.getShortcutList();
		assertEquals("op1/2", ids(shortcuts));
		assertEquals(3, shortcuts.get(0).getShortcutIndex());

		// Removing slot 3 reports one row and also drops op1/2 from op1's card list.
		assertEquals(1, dao.removeShortcut(3));
		assertEquals("", ids(dao.getShortcutList()));
		assertEquals("op1/1", ids(dao.getCardList("op1")));
	}

	@Test
	public void getCardFindsACardByIdAppTypeAndOpId() {
		CardDao dao = new CardDao(context);
		assertEquals("T2", dao.getCard("2", "app", "op1").getCardName());
		assertNull(dao.getCard("2", "other", "op1"));
		assertNull(dao.getCard("2", "app", ""));
	}

	@Test
	public void theStaticDeleteRemovesACardIdFromEveryOpId() {
		CardDao.delete(context, "1");

		assertEquals("op1/2", ids(new CardDao(context).getCardList("op1")));
		// op2 lost its only card, and the list comes back empty rather than null.
		assertEquals("", ids(new CardDao(context).getCardList("op2")));
	}
}
