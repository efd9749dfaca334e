/*
 * Game entry point that holds app-wide static state: fonts, the brown colour, story arrays, page
 * and selection indexes, the played-times list and both stages. create() loads preferences, fonts
 * and stories, builds a 720x1280 stage and a background stage, then hands over to the loading
 * screen, so screens must not read these statics before it runs. pause() writes preferences and
 * resume() reads them back, so the played-times list and settings survive the app going to the
 * background.
 */
package app.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Random;

public class MoralGame extends Game {

	/** use this instance variable to access the game from all screen. **/
	public static MoralGame instance;
	/**
	 * Prefix joined to every asset file name used by these screens.
	 */
	public static String assetPath = "moral/";

	/** add your game's global instance variables here **/
	public static boolean soundOn;
	public static Random random;
	/**
	 * zoom scales the off-screen offsets of the exit dialog (720 * 2 = 1440 units to the left).
	 */
	public static float scale, zoom = 2f;

	public String appTitle = "moral story";

	public Stage stage;

	public static Stage backgroundStage;

	public OrthographicCamera camera;
	Preferences preferences;
	public AssetManager assets;
	public StoryHost host;

	public static BitmapFont headingFont, buttonFont, smallFont, textFont, labelFont;
	public static Color brownColor;

	public static String[] storyTitles;
	public static String currentText, storyTexts[], storyMorals[];
	/**
	 * Saved as a count under "total" plus one integer per entry under "t0", "t1", and so on.
	 */
	public static ArrayList<Integer> playedTimes;
	/**
	 * pageIndex selects the entry shown from storyTexts, storyTitles and storyMorals;
	 * StoryScreen.hide sets selectedIndex to -1.
	 */
	public static int selectedIndex, pageIndex;

	public MoralGame(StoryHost host) {
		assets = new AssetManager();
		this.host = host;
		// The list is built here, before create(), so loadPreferences can clear it on its first
		// call.
		playedTimes = new ArrayList<Integer>();
	}

	/** loads preferences, fonts and stories, then shows the first screen. **/
	@Override
	public void create() {

		preferences = Gdx.app.getPreferences(appTitle);
		// instance must be set before the host check below, which reads it.
		instance = this;
		random = new Random();

		loadPreferences();

		if (instance.host != null) {
			instance.host.setInputMode(false, true);
		}

		headingFont = WidgetFactory.loadFont(assetPath + "wf.fnt", 1.44f);
		buttonFont = WidgetFactory.loadFont(assetPath + "wf.fnt", 0.864f);
		labelFont = WidgetFactory.loadFont(assetPath + "wf.fnt", 0.684f);
		smallFont = WidgetFactory.loadFont(assetPath + "wf.fnt", 0.72f);
		textFont = WidgetFactory.loadFont(assetPath + "wf.fnt", 0.864f);

		brownColor = new Color(71f / 255f, 30f / 255f, 2f / 255f, 1f);

		StoryLoader.loadTitles();
		StoryLoader.loadStories();
		StoryLoader.loadQuotes();

		// FitViewport keeps the 720x1280 virtual layout and letterboxes it to the window.
		stage = new Stage(new FitViewport(720, 1280));
		stage.getViewport().update(720, 1280);
		stage.getCamera().update();

		backgroundStage = new Stage();
		camera = new OrthographicCamera(720, 1280);
		// Centring the camera on (360, 640) puts world (0, 0) at the bottom-left corner of the
		// background stage.
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0f);
		camera.update();
		backgroundStage.getViewport().setCamera(camera);

		setScreen(new LoadingScreen(stage, assets));
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// The camera is re-centred on half of 720x1280 after each viewport update, so layout
		// coordinates keep their origin at the bottom-left.
		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();
	}

	@Override
	public void resume() {
		super.resume();
		loadPreferences();
	}

	@Override
	public void pause() {
		super.pause();
		savePreferences();
	}

	/** do not forget to dispose of any objects that have been created. **/
	@Override
	public void dispose() {
		super.dispose();

		buttonFont.dispose();
		smallFont.dispose();
		headingFont.dispose();
		labelFont.dispose();
		textFont.dispose();

		assets.clear();
		assets.dispose();
		stage.clear();
		stage.dispose();
		backgroundStage.dispose();
	}

	@Override
	public void render() {
		super.render();
	}

	public void loadPreferences() {
		// preferences is null until create() runs; until then both load and save do nothing.
		if (preferences != null) {
			soundOn = preferences.getBoolean("sound", false);
			scale = preferences.getFloat("scale", 1.8f);

			// Clearing first keeps repeated resumes from appending twice, and the contains check
			// drops repeated values: stored t0=3, t1=3 load as [3].
			playedTimes.clear();
			int num = preferences.getInteger("total", 0);
			for (int i = 0; i < num; i++) {
				if (!playedTimes.contains(preferences.getInteger("t" + i))) {
					playedTimes.add(preferences.getInteger("t" + i));
				}
			}
			System.out.println(playedTimes.size() + " getting time " + playedTimes);
		}
	}

	public void savePreferences() {
		if (preferences != null) {
			// The count is written first, and loading reads only that many keys, so leftover keys
			// from a longer earlier list are ignored.
			preferences.putInteger("total", playedTimes.size());
			preferences.putFloat("scale", scale);
			for (int i = 0; i < playedTimes.size(); i++) {
				preferences.putInteger("t" + i, playedTimes.get(i));
			}
			preferences.putBoolean("sound", soundOn);

			// flush writes the queued values to storage; without it they might not persist.
			preferences.flush();
			System.out.println(playedTimes.size() + "  saving total " + playedTimes);
		}
	}
}
