/*
 * Builds single card views with ViewFactory.createSmallCardView and checks what each Card setting
 * shows, then switches editing on and off across the cards of one parent. An EUExInfoCenter is
 * constructed in setUp before any of this runs.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;

/** The stand-alone card view, after the plug-in has set ViewFactory up. */
@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The plug-in is not kept; the tests need only that it has been built.
		new EUExInfoCenter(activity, new EBrowserView(activity));
	}

	static Card card(String title, int deleteAllowed, int status, String icon) {
		Card card = new Card();
		card.setOpId("op1");
		card.setId("1");
		card.setCardName("Name");
		card.setTitle(title);
		card.setDeleteAllowed(deleteAllowed);
		card.setStatus(status);
		card.setIconLocStr(icon);
		return card;
	}

	static ViewGroup cardView(Card card) {
		// Every card view is built 200 wide and 150 high.
		return (ViewGroup) ViewFactory.createSmallCardView(card, new FrameLayout.LayoutParams(200, 150));
	}

	@Test
	public void aCardViewShowsItsTitleIconDeleteButtonAndOverlay() throws Exception {
		String icon = EUExInfoCenterTest.png(activity.getFilesDir(), "c.png", 3, 9).getAbsolutePath();
		// An empty title falls back to the card name, and VALUE_DELETE shows the delete button.
		ViewGroup plain = cardView(card("", Card.VALUE_DELETE, Card.CARD_STATUS_VALID, icon));
		// Here the title is shown, deleteAllowed 1 hides the button, and the invalid status adds
		// one child to the view.
		ViewGroup marked = cardView(card("Title", 1, Card.CARD_STATUS_INVALID, icon));

		assertEquals("Name", ((TextView) plain.findViewById(R.id.plugin_info_center_title)).getText().toString());
		assertEquals("Title", ((TextView) marked.findViewById(R.id.plugin_info_center_title)).getText().toString());
		assertTrue(EUExInfoCenterTest.shows((ImageView) plain.findViewById(R.id.plugin_info_center_icon), 3, 9));
		assertEquals(View.VISIBLE, plain.findViewById(R.id.plugin_info_center_delete).getVisibility());
		assertEquals(View.GONE, marked.findViewById(R.id.plugin_info_center_delete).getVisibility());
		assertEquals(plain.getChildCount() + 1, marked.getChildCount());
		// The icon is 100 wide in a card 200 wide.
		assertEquals(100, plain.findViewById(R.id.plugin_info_center_icon).getLayoutParams().width);

		// Right after building, a web icon shows the 8 by 8 picture, not a downloaded one.
		ViewGroup web = cardView(card("", 0, 0, "https://127.0.0.1:1/c.png"));
		assertTrue(EUExInfoCenterTest.shows((ImageView) web.findViewById(R.id.plugin_info_center_icon), 8, 8));
	}

	@Test
	public void theCardsOfAParentGoInAndOutOfEditing() {
		Card first = card("A", 0, 0, null);
		FrameLayout parent = new FrameLayout(activity);
		parent.addView(cardView(first));
		parent.addView(cardView(card("B", 0, 0, null)));
		assertFalse(ViewFactory.isEdit(parent));

		ViewFactory.setDeleteVisible(parent);
		assertTrue(ViewFactory.isEdit(parent));

		ViewFactory.setDeleteGone(parent);
		assertFalse(ViewFactory.isEdit(parent));
		// Leaving editing makes each card's top-left delete view invisible, not gone.
		assertEquals(View.INVISIBLE, parent.getChildAt(1).findViewById(R.id.plugin_info_center_top_left_delete).getVisibility());

		// setAllCardEdit marks the Card objects themselves, not only their views.
		ViewFactory.setAllCardEdit(parent);
		assertTrue(first.isEdit());
	}
}
