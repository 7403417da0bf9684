/*
 * Plain JUnit tests of two static JSON helpers. parserShortcut maps a shortcut object onto a Card,
 * and makeJsonByOpId adds an "opId" key to an object given as text.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model.Card;

/** The JSON helpers. */
public class JsonParserTest {

	@Test
	public void aShortcutJsonBecomesACard() {
		// The key "tabName" feeds the card name, and "animtion" feeds getAnimation.
		Card card = JsonParser.parserShortcut("{\"id\":\"7\",\"tabName\":\"Mail\",\"appType\":\"t\","
				+ "\"iconLoc\":\"l\",\"iconLocStr\":\"wgt://m.png\",\"wgtAppId\":\"w\",\"wgtAppKey\":\"k\","
				+ "\"wgtVersion\":\"1.0\",\"template\":2,\"uiStyle\":1,\"animtion\":\"fade\"}");

		assertEquals("7", card.getId());
		assertEquals("Mail", card.getCardName());
		assertEquals("wgt://m.png", card.getIconLocStr());
		assertEquals("w", card.getWgtAppId());
		assertEquals("k", card.getWgtAppKey());
		assertEquals(2, card.getTemplate());
		assertEquals(1, card.getUiStyle());
		assertEquals("fade", card.getAnimation());
		// Both unparseable text and null come back as null instead of throwing.
		assertNull(JsonParser.parserShortcut("not json"));
		assertNull(JsonParser.parserShortcut(null));
	}

	@Test
	public void makeJsonByOpIdPutsTheOpIdFirst() throws Exception {
		// The opId goes right after the first brace, followed by ", " and the rest of the original
		// text unchanged.
		assertEquals("{\"opId\":\"a\", \"x\":1}", JsonParser.makeJsonByOpId("a", "{\"x\":1}"));
		// A quote in the opId must be escaped, so the result still parses.
		assertEquals("a\"b", new JSONObject(JsonParser.makeJsonByOpId("a\"b", "{\"x\":1}")).getString("opId"));
		assertNull(JsonParser.makeJsonByOpId(null, "{}"));

		// A brace inside a nested string value must not shift where the opId goes.
		JSONObject nested = new JSONObject(JsonParser.makeJsonByOpId("a", "{\"x\":{\"y\":\"{\"}}"));
		assertEquals("a", nested.getString("opId"));
		assertEquals("{\"y\":\"{\"}", nested.getJSONObject("x").toString());
		// With an empty object, no trailing comma may be left behind.
		assertEquals("a", new JSONObject(JsonParser.makeJsonByOpId("a", "{}")).getString("opId"));
	}
}
