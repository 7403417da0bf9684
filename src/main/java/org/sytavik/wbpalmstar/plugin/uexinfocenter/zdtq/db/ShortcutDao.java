/*
 * Declares two shortcut operations, insert and delete, that take no arguments.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db;

public interface ShortcutDao {
	public void insertShortcut();
	public boolean deleteShortcut();
}
