package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.engine.EBrowserView;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void openAdd() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EBrowserView v = new EBrowserView(a);
		a.setContentView(v);
		EUExInfoCenter p = new EUExInfoCenter(a, v);
		p.open(new String[]{"0", "0", "1080", "1400", "op1"});
		p.add(new String[]{"[{\"id\":\"1\",\"tabName\":\"A\"},{\"id\":\"2\",\"tabName\":\"B\"},{\"id\":\"3\",\"tabName\":\"C\"}]", "op1"});
		shadowOf(Looper.getMainLooper()).idle();
		GridView g = a.findViewById(R.id.plugin_info_center_card_grid);
		System.out.println("children " + g.getChildCount() + " h=" + g.getHeight() + " w=" + g.getWidth());
		for (int i = 0; i < g.getChildCount(); i++) System.out.println(((TextView) g.getChildAt(i).findViewById(R.id.plugin_info_center_title)).getText());
		p.setDeleteButtonHidden(new String[]{"0"});
		for (int i = 0; i < g.getChildCount(); i++) System.out.println(g.getChildAt(i).findViewById(R.id.plugin_info_center_delete).getVisibility());
		System.out.println(v.getScripts());
	}
}
