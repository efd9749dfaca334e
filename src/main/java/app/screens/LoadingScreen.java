/*
 * Runs the loading screen, which draws a dimmed full-screen background and shows the load
 * percentage while queued textures load into the shared AssetManager a step per frame. The
 * constructor attaches one group to the given stage and one to MoralGame.backgroundStage. show()
 * fills both groups and queues the textures, render() drives loading and the transition, and
 * hide() detaches both groups through dispose(). When progress reaches 1, the stage fades out, a
 * MenuScreen is built on the same stage and assets, and the stage fades back in.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LoadingScreen extends InputAdapter implements Screen {

    /**
     * Names relative to the directory passed to queueAssets; each is queued as a Texture.
     */
    public static String[] assetPaths = new String[]{
            "white.png", "next.png", "share.png",
            "trans.png", "transparent.png", "bookmark.png",
            "img0.jpg",  "rate.png"
    };

    /**
     * Fraction from assets.getProgress(), from 0 to 1, refreshed every frame.
     */
    float progress;
    private Stage stage;
    private AssetManager assets;
    private Label percentLabel;
    private Group loadingGroup, backgroundGroup;
    boolean transitioned, paused;

    public LoadingScreen(final Stage stage, final AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        loadingGroup = new Group();
        this.stage.addActor(loadingGroup);
        backgroundGroup = new Group();
        MoralGame.backgroundStage.addActor(backgroundGroup);
    }

    /**
     * Only queues the files; they load through the assets.update() calls in render(). Paths are
     * joined by plain concatenation, so assetDirectory must already end with any separator it
     * needs.
     */
    public static void queueAssets(String assetDirectory, String[] paths, AssetManager assets) {
        for (int index = 0; index < paths.length; index++) {
            assets.load(assetDirectory + paths[index], Texture.class);
        }
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void show() {
        // img0.jpg is requested and assets.finishLoading() called before the background image is built from it;
        // the same file is in assetPaths, so queueAssets requests it again.
        assets.load(MoralGame.assetPath + "img0.jpg", Texture.class);
        assets.finishLoading();
        WidgetFactory.addImage(backgroundGroup, MoralGame.assetPath + "img0.jpg", 0, 0, 720, 1280, 1, true, Touchable.disabled, assets).setColor(Color.LIGHT_GRAY);
        queueAssets(MoralGame.assetPath, assetPaths, assets);
        WidgetFactory.addSquareLabel(loadingGroup, "Loading", MoralGame.headingFont, Color.WHITE, 0.1f * 720 * 4, 0.28f * 1280, 0.05f * 720 * 4, true, Touchable.disabled, false, 0);
        percentLabel=WidgetFactory.addSquareLabel(loadingGroup,"",MoralGame.headingFont,Color.WHITE,0.1f*720*4,0.2f*1280,0.05f*720*4,true,Touchable.disabled,false,0);
        // The stage gets each event first; keys it does not consume reach keyDown below.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, this));
        Gdx.input.setCatchBackKey(true);
        transitioned = false;
    }

    @Override
    public void resize(int w, int h) {
        stage.getViewport().update(w, h);
        // 360 and 640 are half of the 720 by 1280 layout, which centres the camera on it.
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    public void dispose() {
        if (loadingGroup != null) {
            loadingGroup.clear();
            loadingGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused neither stage nor assets.update() advances, yet the frame and percentage are
        // still drawn.
        if (!paused) {
            MoralGame.backgroundStage.act();
            stage.act();
            assets.update();
        }
        MoralGame.backgroundStage.draw();
        stage.draw();
        // The cast truncates, so a progress of 0.376 shows as 37% and only a full 1 shows 100%.
        progress = assets.getProgress();
        if (percentLabel != null) {
            percentLabel.setText(((int) (progress * 100))+"%");
        }
        // transitioned makes the fade and switch run once; without it every frame at 1 would queue
        // another MenuScreen. show() resets it.
        if (assets.getProgress() >= 1f && !transitioned) {
            transitioned = true;
            // The same Stage is handed to MenuScreen, so the fadeIn after the switch restores the
            // alpha that fadeOut took away.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    MoralGame.instance.setScreen(new MenuScreen(stage, assets));
                }
            }), Actions.fadeIn(0.25f)));
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning true marks every key as handled, so with back-key catching on, Back does
        // nothing while loading.
        return true;
    }
}
