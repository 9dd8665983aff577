/*
 * A single test of the state that a first launch leaves behind. It expects six day tables of eight
 * rows whose lesson and note are each a single space, and eight all-zero bell rows. It checks the
 * exact column names, the files `upd`, `yep` and `day`, and an editor that shows these defaults
 * with Monday selected and three menu entries.
 */
package obnevo.schoolshed.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest extends AppHost {
	@Test
	public void firstLaunchSetsUpTheDatabaseAndShowsTheEditor() {
		main m = launch();
		for (String day : new String[] {"mon", "tue", "wed", "thu", "fri", "sat"})
			assertEquals(day, Arrays.asList("1| | ", "2| | ", "3| | ", "4| | ", "5| | ", "6| | ", "7| | ", "8| | "),
					rows("SELECT Id, Lesson, Notes FROM " + day + " ORDER BY Id"));
		assertEquals(8, rows("SELECT * FROM bells WHERE nc = 0 AND nm = 0 AND ec = 0 AND em = 0").size());
		assertEquals(Arrays.asList("Id|Lesson|Notes"), rows("SELECT group_concat(name, '|') FROM pragma_table_info('sat')"));
		assertEquals(Arrays.asList("Id|nc|nm|ec|em"), rows("SELECT group_concat(name, '|') FROM pragma_table_info('bells')"));
		// Only the existence of these files is checked, not their contents.
		for (String f : new String[] {"upd", "yep", "day"})
			assertTrue(f, new File(app.getFilesDir(), f).exists());
		assertEquals(" ", m._les1.getText());
		assertEquals(" ", m._les8.getText());
		assertEquals("0", m._c1.getText());
		assertEquals("0", m._r4.getText());
		assertEquals("Понедельник", m._spinner1.getSelectedItem());
		assertEquals(Arrays.asList("К расписанию", "Смена темы", "Бекап"), menu(m));
	}
}
