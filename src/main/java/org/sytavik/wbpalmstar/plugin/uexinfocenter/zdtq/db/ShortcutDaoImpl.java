/*
 * Implements ShortcutDao with an empty insert and a delete that returns false.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db;

public class ShortcutDaoImpl implements ShortcutDao{

	@Override
	public void insertShortcut() {
	}

	@Override
	public boolean deleteShortcut() {
		return false;
	}
	
}
