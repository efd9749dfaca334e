/*
 * Runs one program for the whole class and checks what the user can do in it: loading, the menu,
 * opening and paging stories, the text toggle, the leave and exit dialogs, Rate, resizing, pausing
 * and the host's input mode. Every test begins on a new MenuScreen built on the program's shared
 * stage and assets rather than on whatever screen the previous test left, while statics such as
 * MoralGame.pageIndex, hostCalls and opened carry across tests. Actors are read inside onRender so
 * the reads happen on the render thread.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;

/** The jobs of one running program, each begun on a fresh menu. */
public class JobsTest extends ProgramHarness {

	/**
	 * openURI is called on the render thread during a tap and the list is read on the test thread,
	 * hence a thread-safe list.
	 */
	static final List<String> opened = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startProgram() throws Exception {
		// DesktopLauncher.getStoreUrl reads this property, so Rate must open exactly this address.
		System.setProperty("store.url", "https://example.org/rate-this");
		start(null);
		// A browser is no part of this program: the net records what it is asked to open.
		Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration()) {
			@Override
			public boolean openURI(String uri) {
				opened.add(uri);
				return true;
			}
		};
	}

	@Before
	public void freshMenu() throws Exception {
		onRender(() -> {
			// Built on the render thread because setScreen swaps the stage's actors and input
			// processor.
			MoralGame.instance.setScreen(new MenuScreen(MoralGame.instance.stage, MoralGame.instance.assets));
			return null;
		});
		// The new menu animates in, and a tap during that animation would land on moving actors.
		waitUntil("the menu settles", ProgramHarness::settled);
	}

	static MenuScreen menu() {
		return (MenuScreen) screen();
	}

	static StoryScreen story() {
		return (StoryScreen) screen();
	}

	/** Releases a tap on the numbered title and waits for its story to show. */
	static StoryScreen openStory(int index) throws Exception {
		// The menu's title actors are named by their index, so "0" is the first title.
		tap(named(String.valueOf(index)));
		waitUntil("the story is shown", () -> screen() instanceof StoryScreen && settled());
		return story();
	}

	static StoryTouchListener storyParts() {
		// The first listener on the story's content group is the one holding the text label, image
		// and caption.
		return (StoryTouchListener) story().contentGroup.getListeners().first();
	}

	static String title() throws Exception {
		return onRender(() -> story().titleLabel.getText().toString());
	}

	static String moral() throws Exception {
		return onRender(() -> story().moralLabel.getText().toString());
	}

	@Test
	public void startShowsLoadingWithARisingPercentageThenTheMenu() throws Exception {
		assertEquals("Loading", loadingSeen.get(0));
		// The loading texts arrive in the order first seen with repeats dropped, so the first
		// entry is the "Loading" label and the rest are percentages.
		List<String> percents = loadingSeen.subList(1, loadingSeen.size());
		assertTrue("several steps were shown: " + percents, percents.size() > 2);
		for (int i = 1; i < percents.size(); i++) {
			// Each percentage, with its sign stripped ("35%" becomes 35), must be above the one
			// before it.
			assertTrue(percents.toString(), Integer.parseInt(percents.get(i).replace("%", "")) > Integer.parseInt(percents.get(i - 1).replace("%", "")));
		}
		assertEquals("100%", percents.get(percents.size() - 1));
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void menuShowsTheHeadingExitAndTheNumberedTitles() throws Exception {
		List<String> heading = onRender(() -> texts(menu().menuGroup));
		// Label texts come in drawing order, padding spaces included.
		assertEquals(Arrays.asList("SHORT  ", " MORAL ", "STORIES", "Exit"), heading);
		List<String> titles = onRender(() -> texts(menu().chapterGroup));
		// The 58 titles are indexed 0 to 57 but shown numbered from 1.
		assertEquals(58, titles.size());
		assertEquals("1.    A Hole in the Fence", titles.get(0));
		assertEquals("58.    The Secret of Happiness", titles.get(57));
		assertTrue(onRender(() -> menu().chapterScroll.isScrollY() && !menu().chapterScroll.isScrollX()));
	}

	@Test
	public void tappingATitleOpensItsStory() throws Exception {
		openStory(0);
		assertEquals("A HOLE IN THE FENCE", title());
		assertEquals(MoralGame.storyTexts[0], onRender(() -> storyParts().textLabel.getText().toString()));
		// A non-empty moral is shown with the "MORAL :- " prefix.
		assertEquals("MORAL :- Unkind words cause lasting damage: Let our words be kind and sweet.", moral());
	}

	@Test
	public void storyWithAnEmptyMoralShowsNoMoral() throws Exception {
		openStory(1);
		assertEquals("A CHRISTMAS SURPRISE", title());
		// An empty moral leaves the label empty, with no prefix.
		assertEquals("", moral());
	}

	@Test
	public void arrowsPageToTheNextAndPreviousStory() throws Exception {
		// The paging runs 3, then next to 4, then back twice, through 3 to 2.
		openStory(3);
		tap(named("next"));
		assertEquals(4, MoralGame.pageIndex);
		assertEquals("LOVE AND THE TIME", title());
		assertEquals(MoralGame.storyTexts[4], onRender(() -> storyParts().textLabel.getText().toString()));
		// Story 4 has an "empty" moral, so paging to it clears the moral line.
		assertEquals("", moral());
		tap(named("back"));
		tap(named("back"));
		assertEquals(2, MoralGame.pageIndex);
		assertEquals("FOX WHO GOT COUGHT IN THE TREE TRUNK", title());
		assertEquals("MORAL :- " + MoralGame.storyMorals[2], moral());
	}

	@Test
	public void pagingStopsAtTheFirstAndTheLastStory() throws Exception {
		openStory(0);
		tap(named("back"));
		assertEquals(0, MoralGame.pageIndex);
		assertEquals("A HOLE IN THE FENCE", title());
		press(Keys.ESCAPE);
		tap(named("Yes"));
		waitUntil("the menu is back", () -> screen() instanceof MenuScreen && settled());
		onRender(() -> {
			// Scrolls to the bottom, and updateVisualScroll jumps there without the smooth scroll,
			// so the centre of title 57 lies inside the visible pane when the touch lands.
			menu().chapterScroll.setScrollPercentY(1);
			menu().chapterScroll.updateVisualScroll();
			return null;
		});
		openStory(57);
		// Next on the last story, 57, leaves the index at 57, just as back on story 0 left it at
		// 0.
		tap(named("next"));
		assertEquals(57, MoralGame.pageIndex);
		assertEquals("THE SECRET OF HAPPINESS", title());
	}

	@Test
	public void textButtonTogglesBrownTextOnAWhiteButton() throws Exception {
		openStory(0);
		StoryTouchListener parts = storyParts();
		tap(named("text0"));
		// After the first tap the label and caption turn brown and the image turns white; the tap
		// on text1 swaps them back.
		assertEquals(MoralGame.brownColor, parts.textLabel.getColor());
		assertEquals(Color.WHITE, parts.textImage.getColor());
		assertEquals(MoralGame.brownColor, parts.textCaption.getColor());
		tap(named("text1"));
		assertEquals(Color.WHITE, parts.textLabel.getColor());
		assertEquals(MoralGame.brownColor, parts.textImage.getColor());
		assertEquals(Color.WHITE, parts.textCaption.getColor());
	}

	@Test
	public void leavingAStoryAsksFirstThenNotStaysAndYesGoesBack() throws Exception {
		openStory(0);
		press(Keys.ESCAPE);
		assertTrue(onRender(() -> texts(story().confirmGroup).contains("End Current Stories ?")));
		tap(named("Not"));
		// Not removes the dialog and returns the content group to childrenOnly, so its buttons
		// take taps again.
		assertNull(onRender(() -> story().confirmGroup));
		assertTrue(screen() instanceof StoryScreen);
		assertEquals(Touchable.childrenOnly, onRender(() -> story().contentGroup.getTouchable()));
		tap(named("exit"));
		assertNotNull(onRender(() -> story().confirmGroup));
		// Only the host calls made after this point are compared.
		int calls = hostCalls.size();
		// A second tap, on Yes or Not, while Yes is pressed swaps in no second menu.
		touch(named("Yes"));
		touch(named("Yes"));
		touch(named("Not"));
		waitUntil("the menu is back", () -> screen() instanceof MenuScreen && settled());
		// Exactly one call arrives, made when the menu is already shown, so only one menu was
		// swapped in.
		assertEquals(Arrays.asList("false,true on MenuScreen"), hostCalls.subList(calls, hostCalls.size()));
	}

	@Test
	public void menuExitButtonOpensTheExitDialogAndNotClosesIt() throws Exception {
		tap(named("exit"));
		assertTrue(onRender(() -> texts(menu().exitDialog).containsAll(Arrays.asList("Do You Want to Exit ?", "Yes", "Rate", "Not"))));
		tap(named("Not"));
		assertNull(onRender(() -> menu().exitDialog));
		// After Not, the menu's buttons take taps again.
		assertEquals(Touchable.childrenOnly, onRender(() -> menu().menuGroup.getTouchable()));
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void exitDialogClosesOnASecondEscapeAndOnRate() throws Exception {
		press(Keys.ESCAPE);
		assertNotNull(onRender(() -> menu().exitDialog));
		press(Keys.ESCAPE);
		assertNull(onRender(() -> menu().exitDialog));
		// A second Escape closes the dialog instead of stacking another one.
		assertFalse(menu().exitOpen);

		opened.clear();
		press(Keys.ESCAPE);
		touch(named("Rate"));
		// Rate is pressed twice before anything settles, yet only one address is opened, and the
		// dialog closes.
		tap(named("Rate"));
		assertEquals(Arrays.asList("https://example.org/rate-this"), opened);
		assertNull(onRender(() -> menu().exitDialog));
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void resizeFitsTheWorldAndKeepsItCentred() throws Exception {
		onRender(() -> ((Lwjgl3Graphics) Gdx.graphics).setWindowedMode(600, 600));
		waitUntil("the window is resized", () -> Gdx.graphics.getWidth() == 600 && Gdx.graphics.getHeight() == 600);
		Viewport viewport = MoralGame.instance.stage.getViewport();
		assertEquals(600, onRender(viewport::getScreenHeight).intValue());
		// The camera at 360, 640 is the centre of a 720 by 1280 world. Fitting that world into 600
		// by 600 scales it by 600/1280, which gives 600 high and 337.5 wide, rounded to 338, with
		// (600 - 338) / 2 = 131 left over on each side.
		assertEquals(338, onRender(viewport::getScreenWidth).intValue());
		assertEquals(131, onRender(viewport::getScreenX).intValue());
		assertEquals(360f, MoralGame.instance.stage.getCamera().position.x, 0f);
		assertEquals(640f, MoralGame.instance.stage.getCamera().position.y, 0f);
		// Restores the launcher's window size so later tests tap in the usual layout.
		onRender(() -> ((Lwjgl3Graphics) Gdx.graphics).setWindowedMode(450, 800));
		waitUntil("the window is restored", () -> Gdx.graphics.getWidth() == 450);
	}

	@Test
	public void pausedScreenHoldsItsAnimationsUntilResumed() throws Exception {
		// The window pauses the program while minimised and resumes it when restored.
		onRender(() -> {
			// Escape opens the exit dialog, which slides in from x = -720 * zoom, and the pause
			// comes in the same frame before the slide can move.
			menu().keyDown(Keys.ESCAPE);
			MoralGame.instance.pause();
			return null;
		});
		Thread.sleep(800);
		// After the sleep the dialog has not moved, so the paused screen ran none of its actions.
		assertEquals(-720 * MoralGame.zoom, onRender(() -> menu().exitDialog.getX()), 0f);
		onRender(() -> {
			MoralGame.instance.resume();
			return null;
		});
		waitUntil("the dialog slides in", ProgramHarness::settled);
		assertEquals(0f, onRender(() -> menu().exitDialog.getX()), 0f);
	}

	@Test
	public void hostIsToldTheInputModeOnStartMenuAndStory() throws Exception {
		// One call comes during start, before any screen is shown, and one when the menu appears;
		// each passes keyboard false and handler true.
		assertEquals(Arrays.asList("false,true on start", "false,true on MenuScreen"), hostCalls.subList(0, 2));
		hostCalls.clear();
		openStory(0);
		assertEquals(Arrays.asList("false,true on StoryScreen"), hostCalls);
		// Handler true is what makes the window catch the back key.
		assertTrue(Gdx.input.isCatchKey(Keys.BACK));
	}
}
