package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.view.NoScrollGridView;

/**
 * The README's example: does the host engine's part and no more. It builds the plug-in as the
 * engine does, calls it with each line of the file named by -Dcalls (a method name and its
 * arguments as a JSON array of strings), and after each call prints what the window shows. The
 * callbacks are printed by the browser view as the plug-in sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsExample {

	@Test
	public void run() throws Exception {
		String calls = System.getProperty("calls");
		if (calls == null) {
			throw new IllegalArgumentException("name a calls file: -Dcalls=examples/calls.txt");
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EBrowserView browserView = new EBrowserView(activity);
		activity.setContentView(browserView);
		EUExInfoCenter plugin = new EUExInfoCenter(activity, browserView);

		for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int space = line.indexOf(' ');
			String method = space < 0 ? line : line.substring(0, space);
			JSONArray json = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
			String[] args = new String[json.length()];
			for (int i = 0; i < args.length; i++) {
				args[i] = json.getString(i);
			}
			System.out.println("== call " + line);
			EUExInfoCenter.class.getMethod(method, String[].class).invoke(plugin, (Object) args);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== the window shows " + printGrids(activity.getWindow().getDecorView()) + " grid(s)");
		}
	}

	/** Prints each grid's cells under view and gives the number of grids. */
	private static int printGrids(View view) {
		int grids = 0;
		if (view instanceof NoScrollGridView) {
			grids++;
			ViewGroup grid = (ViewGroup) view;
			System.out.println("== a grid of " + grid.getChildCount() + " cells");
			for (int i = 0; i < grid.getChildCount(); i++) {
				View cell = grid.getChildAt(i);
				TextView title = cell.findViewById(R.id.plugin_info_center_title);
				boolean delete = cell.findViewById(R.id.plugin_info_center_delete).getVisibility() == View.VISIBLE;
				System.out.println("==   cell " + i + ": " + title.getText() + (delete ? " [delete icon]" : ""));
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				grids += printGrids(group.getChildAt(i));
			}
		}
		return grids;
	}
}
