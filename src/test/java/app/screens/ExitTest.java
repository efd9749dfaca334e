/*
 * Starts the program on a stored preferences file, checks that the settings are read at start with
 * repeated play times dropped, checks that they are written back when the program pauses, and then
 * ends the program through the exit dialog. Both tests share the one running program, and the name
 * order runs the test that ends it last.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Input.Keys;

/** The program that these tests end, started on stored settings. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest extends ProgramHarness {

	@BeforeClass
	public static void startOnStoredSettings() throws Exception {
		Properties stored = new Properties();
		stored.setProperty("sound", "true");
		stored.setProperty("scale", "1.5");
		// "t3" is missing, and reads as 0.
		stored.setProperty("total", "4");
		// t0 and t1 both hold 5, so the read at start keeps only one of them and the expected list
		// is 5, 7, 0.
		stored.setProperty("t0", "5");
		stored.setProperty("t1", "5");
		stored.setProperty("t2", "7");
		start(stored);
	}

	static Properties stored() throws Exception {
		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(preferencesFile)) {
			stored.loadFromXML(in);
		}
		return stored;
	}

	@Test
	public void settingsAreReadAtStartWithoutDuplicatesAndWrittenOnPause() throws Exception {
		assertTrue(MoralGame.soundOn);
		assertEquals(1.5f, MoralGame.scale, 0f);
		assertEquals(Arrays.asList(5, 7, 0), MoralGame.playedTimes);

		onRender(() -> {
			MoralGame.playedTimes.add(9);
			MoralGame.scale = 1.25f;
			// Pausing is what writes the settings; the list and scale change in the same render
			// task, before the write, and the file is read only after the task returns.
			MoralGame.instance.pause();
			MoralGame.instance.resume();
			return null;
		});
		Properties saved = stored();
		assertEquals("4", saved.getProperty("total"));
		// The deduplicated list is what gets written, so the second 5 is gone and t3 holds the
		// added 9.
		assertEquals(Arrays.asList("5", "7", "0", "9"), Arrays.asList(saved.getProperty("t0"), saved.getProperty("t1"), saved.getProperty("t2"), saved.getProperty("t3")));
		assertEquals("1.25", saved.getProperty("scale"));
		assertEquals("true", saved.getProperty("sound"));
		assertEquals(Arrays.asList(5, 7, 0, 9), MoralGame.playedTimes);
	}

	@Test
	public void yesInTheExitDialogEndsTheProgram() throws Exception {
		press(Keys.BACK);
		// The program may end before the stage is seen to settle.
		touch(named("Yes"));
		program.join(10000);
		assertFalse("the program has ended", program.isAlive());
	}
}
