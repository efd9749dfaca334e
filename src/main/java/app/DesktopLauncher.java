package app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.screens.MoralGame;
import app.screens.StoryHost;

/**
 * Starts the game in a desktop window and is its host. The store page that Rate opens is the
 * system property store.url.
 */
public class DesktopLauncher implements StoryHost {

	public static void main(String[] args) {
		MoralGame game = new MoralGame(new DesktopLauncher());
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(game.appTitle);
		config.setWindowedMode(450, 800);
		new Lwjgl3Application(game, config);
	}

	@Override
	public void setInputMode(boolean keyboard, boolean handler) {
		Gdx.input.setOnscreenKeyboardVisible(keyboard);
		Gdx.input.setCatchKey(Keys.BACK, handler);
	}

	@Override
	public String getStoreUrl() {
		return System.getProperty("store.url", "https://example.com/");
	}
}
