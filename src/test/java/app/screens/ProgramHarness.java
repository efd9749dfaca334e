package app.screens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.DesktopLauncher;

/**
 * Starts the program as the launcher joins it, in a real window, and drives it the way a user
 * does: taps and keys go to the input processor that the shown screen installed.
 */
abstract class ProgramHarness {

	static final List<String> hostCalls = new CopyOnWriteArrayList<String>();
	static final List<String> loadingSeen = new CopyOnWriteArrayList<String>();
	static File preferencesFile;
	static Thread program;

	/** Starts the program with the given stored preferences, and waits for the menu. */
	static void start(Properties stored) throws Exception {
		File dir = Files.createTempDirectory("prefs").toFile();
		preferencesFile = new File(dir, "moral story");
		if (stored != null) {
			try (OutputStream out = new FileOutputStream(preferencesFile)) {
				stored.storeToXML(out, null);
			}
		}
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(450, 800);
		config.disableAudio(true);
		config.setPreferencesConfig(dir.getPath(), FileType.Absolute);
		final DesktopLauncher host = new DesktopLauncher() {
			@Override
			public void setInputMode(boolean keyboard, boolean handler) {
				Object shown = MoralGame.instance.getScreen();
				hostCalls.add(keyboard + "," + handler + " on " + (shown == null ? "start" : shown.getClass().getSimpleName()));
				super.setInputMode(keyboard, handler);
			}
		};
		program = new Thread(() -> new Lwjgl3Application(new MoralGame(host), config));
		program.start();
		waitUntil("the menu is shown", () -> {
			if (MoralGame.instance.getScreen() instanceof LoadingScreen) {
				for (String text : texts(MoralGame.instance.stage.getRoot())) {
					if (!loadingSeen.contains(text)) {
						loadingSeen.add(text);
					}
				}
			}
			return MoralGame.instance.getScreen() instanceof MenuScreen && settled();
		});
	}

	/** Runs the task on the render thread and hands back its result. */
	static <T> T onRender(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		Gdx.app.postRunnable(future);
		return future.get(10, TimeUnit.SECONDS);
	}

	/** Polls the condition on the render thread, once a frame, for up to 15 seconds. */
	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			if (Gdx.app != null && MoralGame.instance != null && onRender(condition)) {
				return;
			}
			Thread.sleep(Gdx.app == null ? 20 : 1);
		}
		throw new AssertionError("timed out waiting until " + what);
	}

	/** True once no fade, slide or press animation is running on either stage. */
	static boolean settled() {
		return still(MoralGame.instance.stage.getRoot()) && still(MoralGame.backgroundStage.getRoot());
	}

	/** The texts of the labels under the group, in drawing order; call on the render thread. */
	static List<String> texts(Group group) {
		List<String> texts = new ArrayList<String>();
		for (Actor child : group.getChildren()) {
			if (child instanceof Label) {
				texts.add(((Label) child).getText().toString());
			} else if (child instanceof Group) {
				texts.addAll(texts((Group) child));
			}
		}
		return texts;
	}

	private static boolean still(Actor actor) {
		if (actor.getActions().size > 0) {
			return false;
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				if (!still(child)) {
					return false;
				}
			}
		}
		return true;
	}

	static Object screen() {
		return MoralGame.instance.getScreen();
	}

	/** The actor of that name on the stage, searched on the render thread. */
	static Actor named(final String name) throws Exception {
		return onRender(() -> MoralGame.instance.stage.getRoot().findActor(name));
	}

	/** Presses and releases the first pointer at the actor's centre, then waits for the stage to settle. */
	static void tap(final Actor actor) throws Exception {
		touch(actor);
		waitUntil("the tap's animations end", ProgramHarness::settled);
	}

	static void touch(final Actor actor) throws Exception {
		onRender(() -> {
			Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) at.x, (int) at.y, 0, 0);
			input.touchUp((int) at.x, (int) at.y, 0, 0);
			return null;
		});
	}

	/** Presses and releases a key, then waits for the stage to settle. */
	static void press(final int keycode) throws Exception {
		onRender(() -> Gdx.input.getInputProcessor().keyDown(keycode) | Gdx.input.getInputProcessor().keyUp(keycode));
		waitUntil("the key's animations end", ProgramHarness::settled);
	}
}
