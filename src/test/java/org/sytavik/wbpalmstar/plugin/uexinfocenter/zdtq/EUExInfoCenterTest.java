/*
 * Drives EUExInfoCenter through its public calls, as the page would, on a Robolectric activity
 * whose content is an EBrowserView. Tests read back three results: the card grid's cells on the
 * window, the javascript the browser view was asked to load, and the card table queried directly.
 * Posted work only runs in idle(), so each call that changes the grid is followed by it before
 * asserting.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db.CardDao;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db.DatabaseHelper;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.view.NoScrollGridView;

/** What the page starts through EUExInfoCenter, run as the host engine joins it. */
@RunWith(RobolectricTestRunner.class)
public class EUExInfoCenterTest {

	/**
	 * open's arguments are left 10, top 20 and width 1080, which the first test finds on the
	 * grid's parent, then 1400, then the op id op1 used throughout.
	 */
	static final String[] OPEN = {"10", "20", "1080", "1400", "op1"};

	Activity activity;
	EBrowserView browser;
	EUExInfoCenter plugin;
	/**
	 * Receives System.out from setUp until tearDown, so tests can search it for printed error
	 * messages.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		browser = new EBrowserView(activity);
		activity.setContentView(browser);
		plugin = new EUExInfoCenter(activity, browser);
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	/**
	 * cardsJson("2") gives one card with tabName T2, wgtAppId w2, wgtAppKey k2, appType a, pkgUrl
	 * p2 and startPage s2, the values the title and startWidget checks expect.
	 */
	static String cardsJson(String... ids) {
		StringBuilder json = new StringBuilder("[");
		for (String id : ids) {
			// The buffer holds only "[" before the first card, so a length above 1 means a comma
			// is due.
			json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(id)
					.append("\",\"tabName\":\"T").append(id).append("\",\"wgtAppId\":\"w").append(id)
					.append("\",\"wgtAppKey\":\"k").append(id).append("\",\"appType\":\"a")
					.append("\",\"iconLocStr\":\"wgt://i.png\",\"pkgUrl\":\"p").append(id).append("\",\"startPage\":\"s").append(id).append("\"}");
		}
		return json.append("]").toString();
	}

	/**
	 * Cells appear only once the work posted by open and add has run, hence the idle().
	 */
	void openWith(String... ids) {
		plugin.open(OPEN);
		plugin.add(new String[] {cardsJson(ids), "op1"});
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches under each direct child of the content view, so a duplicate grid from a repeated
	 * open, or none after close, changes the count.
	 */
	List<NoScrollGridView> grids() {
		List<NoScrollGridView> grids = new ArrayList<NoScrollGridView>();
		ViewGroup group = activity.findViewById(android.R.id.content);
		for (int i = 0; i < group.getChildCount(); i++) {
			NoScrollGridView grid = group.getChildAt(i).findViewById(R.id.plugin_info_center_card_grid);
			if (grid != null) {
				grids.add(grid);
			}
		}
		return grids;
	}

	NoScrollGridView grid() {
		List<NoScrollGridView> grids = grids();
		assertEquals(1, grids.size());
		return grids.get(0);
	}

	String titles() {
		NoScrollGridView grid = grid();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView title = grid.getChildAt(i).findViewById(R.id.plugin_info_center_title);
			titles.append(i > 0 ? "," : "").append(title.getText());
		}
		return titles.toString();
	}

	/**
	 * One character per cell: x for a visible delete icon, - otherwise, e.g. "xx-".
	 */
	String deleteIcons() {
		NoScrollGridView grid = grid();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View icon = grid.getChildAt(i).findViewById(R.id.plugin_info_center_delete);
			shown.append(icon.getVisibility() == View.VISIBLE ? "x" : "-");
		}
		return shown.toString();
	}

	String lastScript() {
		List<String> scripts = browser.getScripts();
		return scripts.get(scripts.size() - 1);
	}

	/**
	 * callback("cbAdd", "'op1'") gives
	 * javascript:if(uexInfoCenterYC.cbAdd){uexInfoCenterYC.cbAdd('op1');}. Arguments are joined
	 * with bare commas, so one sent with a leading space must carry it, as ' p2' does.
	 */
	static String callback(String name, String... args) {
		String call = "uexInfoCenterYC." + name;
		return "javascript:if(" + call + "){" + call + "(" + String.join(",", args) + ");}";
	}

	/** card_id to view_index of the rows stored for op1, in view_index order. */
	String stored() {
		// Each row prints as card_id:view_index, e.g. "1:0,2:1", read straight from the table
		// rather than through the plug-in.
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery(
				"SELECT card_id, view_index FROM card WHERE op_id=? ORDER BY view_index", new String[] {"op1"});
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(rows.length() > 0 ? "," : "").append(c.getString(0)).append(":").append(c.getInt(1));
		}
		c.close();
		return rows.toString();
	}

	/** A finger goes down on one cell, stays holdMs, and comes up on another. */
	void press(int from, long holdMs, int to) {
		NoScrollGridView grid = grid();
		long down = SystemClock.uptimeMillis();
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
				(a.getLeft() + a.getRight()) / 2f, (a.getTop() + a.getBottom()) / 2f, 0));
		// Moving the main clock on by holdMs lets the grid's pending long-press check fire if the
		// hold is long enough; a hold of 0 makes the gesture a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				(b.getLeft() + b.getRight()) / 2f, (b.getTop() + b.getBottom()) / 2f, 0));
		// The extra second lets the handlers the up event triggered run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void longPressAndDrop(int from, int to) {
		// Holds past the tap timeout plus the long-press timeout with 100 ms to spare, so the card
		// is picked up before the finger lifts.
		press(from, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, to);
	}

	static File png(File dir, String name, int width, int height) throws Exception {
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * True only for a bitmap of exactly this size, which tells the icon sources apart; the icon
	 * tests expect 8 by 8 before a download lands or after it fails.
	 */
	static boolean shows(ImageView view, int width, int height) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() == height;
	}

	ImageView icon(int cell) {
		return grid().getChildAt(cell).findViewById(R.id.plugin_info_center_icon);
	}

	@Test
	public void openShowsStoredCardsInViewIndexOrderAndSendsTheSoftToken() {
		activity.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("softToken", "tok").commit();
		CardDao dao = new CardDao(activity);
		// Saved as index 1 before index 0, so the T1,T2 order must come from the view index, not
		// from insertion order.
		dao.saveCardData(card("2", 1));
		dao.saveCardData(card("1", 0));
		dao.close();

		plugin.open(OPEN);
		idle();

		assertEquals("T1,T2", titles());
		assertEquals(3, grid().getNumColumns());
		View root = (View) grid().getParent();
		assertEquals(10, root.getLeft());
		assertEquals(20, root.getTop());
		assertEquals(1080, root.getWidth());
		assertEquals(callback("cbSoftToken", "'tok'"), lastScript());

		// A repeated open must add no grid and send no further script.
		int scripts = browser.getScripts().size();
		plugin.open(OPEN);
		idle();
		assertEquals(1, grids().size());
		assertEquals(scripts, browser.getScripts().size());
	}

	static Card card(String id, int viewIndex) {
		Card card = new Card();
		card.setOpId("op1");
		card.setId(id);
		card.setCardName("T" + id);
		card.setAppType("a");
		card.setViewIndex(viewIndex);
		return card;
	}

	@Test
	public void addPutsNewCardsAfterTheStoredOnesOnce() {
		openWith("1", "2");
		assertEquals(callback("cbAdd", "'op1'"), lastScript());
		// Card 2 is already stored, so only card 3 is added, once, at view index 2.
		plugin.add(new String[] {cardsJson("2", "3"), "op1"});
		idle();

		assertEquals("T1,T2,T3", titles());
		assertEquals("1:0,2:1,3:2", stored());
	}

	@Test
	public void addChecksItsParameters() {
		// The three calls have no op id, empty data, and JSON cut off mid-object; both messages
		// must be printed and no row stored.
		plugin.open(OPEN);
		plugin.add(new String[] {cardsJson("1")});
		plugin.add(new String[] {"", "op1"});
		plugin.add(new String[] {"[{\"id\":", "op1"});
		idle();

		assertTrue(out.toString().contains("参数错误"));
		assertTrue(out.toString().contains("Add data is null"));
		assertEquals("", stored());
	}

	@Test
	public void deleteButtonsShowOnAllButTheLastCardAndHideAgain() {
		openWith("1", "2", "3");

		// 0 shows the icons and 1 hides them; the last of the three cells never gets one, and each
		// call is answered with its own argument.
		plugin.setDeleteButtonHidden(new String[] {"0"});
		assertEquals("xx-", deleteIcons());
		assertEquals(callback("cbDeleButtonHidden", "'0'"), lastScript());

		plugin.setDeleteButtonHidden(new String[] {"1"});
		assertEquals("---", deleteIcons());
		assertEquals(callback("cbDeleButtonHidden", "'1'"), lastScript());
	}

	@Test
	public void deleteAppTabRemovesTheCardAndMovesTheLaterOnesUp() {
		openWith("1", "2", "3");

		plugin.deleteAppTab(new String[] {"1", "0", "op1"});
		idle();

		assertEquals("T2,T3", titles());
		assertEquals("2:0,3:1", stored());
		assertEquals(callback("cbDelete", "'1'"), lastScript());
	}

	@Test
	public void deleteAppTabKeepsTheOrderAfterIconDeletesLeftGaps() {
		// Two taps on cell 1's icon remove cards 2 and 3 and leave view indexes the test does not
		// pin down; deleting card 5 by id must still keep T1,T4,T6 in order.
		openWith("1", "2", "3", "4", "5", "6");
		plugin.setDeleteButtonHidden(new String[] {"0"});
		grid().getChildAt(1).findViewById(R.id.plugin_info_center_delete).performClick();
		idle();
		grid().getChildAt(1).findViewById(R.id.plugin_info_center_delete).performClick();
		idle();

		plugin.deleteAppTab(new String[] {"5", "0", "op1"});
		idle();

		assertEquals("T1,T4,T6", titles());
	}

	@Test
	public void tappingADeleteIconRemovesThatCard() {
		openWith("1", "2", "3");
		plugin.setDeleteButtonHidden(new String[] {"0"});

		grid().getChildAt(1).findViewById(R.id.plugin_info_center_delete).performClick();
		idle();

		assertEquals(callback("cbDelete", "'2'"), lastScript());
		assertEquals("T1,T3", titles());
		// Only the remaining ids are fixed; view indexes after an icon delete may be any number.
		assertTrue(stored().matches("1:\\d+,3:\\d+"));
	}

	@Test
	public void updateShowsTheNewIconAndSavesTitleAndIcon() throws Exception {
		openWith("1", "2");
		String icon = png(activity.getFilesDir(), "new.png", 3, 9).getAbsolutePath();

		plugin.update(new String[] {"2", "0", "{\"title\":\"News\",\"icon\":\"" + icon + "\"}", "op1"});
		idle();

		assertTrue(shows(icon(1), 3, 9));
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery(
				"SELECT title, icon FROM card WHERE card_id='2'", null);
		assertTrue(c.moveToFirst());
		assertEquals("News", c.getString(0));
		assertEquals(icon, c.getString(1));
		c.close();

		// An empty op id is refused with a printed message.
		plugin.update(new String[] {"2", "0", "{}", ""});
		assertTrue(out.toString().contains("update,  opId is null"));
	}

	@Test
	public void appDataBaseCleanLeavesTheNextOpenEmpty() {
		openWith("1", "2");

		plugin.appDataBaseClean(new String[0]);
		plugin.close(new String[] {"op1"});
		plugin.open(OPEN);
		idle();

		assertEquals("", stored());
		assertEquals(0, grid().getChildCount());
	}

	@Test
	public void closeAndCleanTakeTheGridAwayAndTheNextOpenBuildsItAnew() {
		openWith("1");
		NoScrollGridView first = grid();

		// close takes the grid off the window; the next open builds a new grid from the stored
		// card.
		plugin.close(new String[] {"op1"});
		assertEquals(0, grids().size());

		plugin.open(OPEN);
		idle();
		assertNotSame(first, grid());
		assertEquals("T1", titles());

		plugin.clean();
		assertEquals(0, grids().size());
	}

	@Test
	public void tappingACardStartsItsApp() {
		openWith("1", "2", "3");

		press(1, 0, 1);

		assertEquals(callback("startWidget", "'w2'", "'2'", "'k2'", "'a'", " 'p2'", "'s2'"), lastScript());
	}

	@Test
	public void tappingTheLastCellReportsItsPosition() {
		openWith("1", "2", "3");

		// Tapping the last of three cells answers with its position 2 through cbDeleButtonHidden,
		// not with startWidget.
		press(2, 0, 2);

		assertEquals(callback("cbDeleButtonHidden", "'2'"), lastScript());
	}

	@Test
	public void aCardDroppedOnAnotherSwapsWithItAndStaysSwapped() {
		openWith("1", "2", "3", "4");

		// Dropping cell 0 on cell 2 swaps T1 and T3; then cell 0, now T3, dropped on cell 1 gives
		// T2,T3,T1,T4.
		longPressAndDrop(0, 2);
		assertEquals("T3,T2,T1,T4", titles());
		longPressAndDrop(0, 1);
		assertEquals("T2,T3,T1,T4", titles());

		plugin.close(new String[] {"op1"});
		plugin.open(OPEN);
		idle();
		assertEquals("T2,T3,T1,T4", titles());
		assertEquals("2:0,3:1,1:2,4:3", stored());
	}

	@Test
	public void theLastCardAndCard999NeverMove() {
		openWith("1", "999", "2", "3");

		assertEquals("T1,T2,T3,T999", titles());

		// Drops from or onto the last cell, which holds T999, change nothing.
		longPressAndDrop(0, 3);
		longPressAndDrop(3, 1);
		assertEquals("T1,T2,T3,T999", titles());
		// The other three still swap: 0 on 1 gives T2,T1,T3, then 2 on 0 gives T3,T1,T2.
		longPressAndDrop(0, 1);
		longPressAndDrop(2, 0);
		assertEquals("T3,T1,T2,T999", titles());
	}

	@Test
	public void iconsComeFromTheWebTheWidgetFolderOrAFile() throws Exception {
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);
		final List<String> asked = new ArrayList<String>();
		// Every response waits for this latch, so the icons can be checked while the downloads are
		// still pending.
		final CountDownLatch release = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new java.io.IOException(e);
				}
				// Only /a.png has a body, a 7 by 5 PNG; other paths get 404, and -1 as the length
				// sends no body.
				byte[] body = path.equals("/a.png") ? picture.toByteArray() : new byte[0];
				exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
				exchange.getResponseBody().write(body);
				exchange.close();
				// A path is recorded after its response is finished, so /gone.png in the list
				// means its 404 has been sent.
				synchronized (asked) {
					asked.add(path);
				}
			}
		});
		server.start();
		try {
			String web = "http://127.0.0.1:" + server.getAddress().getPort();
			File widgetImages = new File(browser.getCurrentWidget().m_widgetPath, "img");
			widgetImages.mkdirs();
			png(widgetImages, "w.png", 3, 9);
			String file = png(activity.getFilesDir(), "f.png", 4, 6).getAbsolutePath();
			plugin.open(OPEN);
			plugin.add(new String[] {"[{\"id\":\"1\",\"iconLocStr\":\"" + web + "/a.png\"},"
					+ "{\"id\":\"2\",\"iconLocStr\":\"" + web + "/gone.png\"},"
					+ "{\"id\":\"3\",\"iconLocStr\":\"wgt://img/w.png\"},"
					+ "{\"id\":\"4\",\"iconLocStr\":\"" + file + "\"}]", "op1"});
			idle();

			// Before release the widget and file icons already show their own sizes, while the web
			// icon is still 8 by 8.
			assertTrue(shows(icon(0), 8, 8));
			assertTrue(shows(icon(2), 3, 9));
			assertTrue(shows(icon(3), 4, 6));
			release.countDown();
			// Polls up to 250 times at 20 ms, about five seconds, until the 7 by 5 download is
			// shown and the 404 has gone out.
			for (int i = 0; i < 250 && !(shows(icon(0), 7, 5) && asked.contains("/gone.png")); i++) {
				Thread.sleep(20);
				idle();
			}
			assertTrue(shows(icon(0), 7, 5));
			// Gives the failed download time to end; card 2 must keep its 8 by 8 picture.
			Thread.sleep(100);
			idle();
			assertTrue(shows(icon(1), 8, 8));
		} finally {
			server.stop(0);
		}
	}
}
