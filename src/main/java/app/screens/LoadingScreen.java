package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import x0.i_2;
import x0.l_2;
import x0.m_2;
import x0.r_2;
import y0.d_2;

public class LoadingScreen extends l_2 implements r_2 {

    public static String[] assetPaths = new String[]{
            "white.png", "next.png", "share.png",
            "trans.png", "transparent.png", "bookmark.png",
            "img0.jpg",  "rate.png"
    };

    float progress;
    private Stage stage;
    private d_2 game;
    private Label percentLabel;
    private Group loadingGroup, backgroundGroup;
    boolean transitioned, paused;

    public LoadingScreen(final Stage stage, final d_2 game) {
        this.stage = stage;
        this.game = game;
        loadingGroup = new Group();
        this.stage.addActor(loadingGroup);
        backgroundGroup = new Group();
        MoralGame.backgroundStage.addActor(backgroundGroup);
    }

    /**
     * Requests every path under assetDirectory with the same class; an empty array requests
     * nothing.
     */
    public static void queueAssets(String assetDirectory, String[] paths, d_2 game) {
        for (int index = 0; index < paths.length; index++) {
            game.T(assetDirectory + paths[index], f1.l_2.class);
        }
    }

    @Override
    public void C() {
        dispose();
    }

    @Override
    public void a() {
        paused = false;
    }

    @Override
    public void b() {
        paused = true;
    }

    @Override
    public void c() {
        // img0.jpg is requested and game.C() called before the background image is built from it;
        // the same file is in assetPaths, so queueAssets requests it again.
        game.T(MoralGame.assetPath + "img0.jpg", f1.l_2.class);
        game.C();
        WidgetFactory.addImage(backgroundGroup, MoralGame.assetPath + "img0.jpg", 0, 0, 720, 1280, 1, true, Touchable.disabled, game).setColor(Color.LIGHT_GRAY);
        queueAssets(MoralGame.assetPath, assetPaths, game);
        WidgetFactory.addSquareLabel(loadingGroup, "Loading", MoralGame.headingFont, Color.WHITE, 0.1f * 720 * 4, 0.28f * 1280, 0.05f * 720 * 4, true, Touchable.disabled, false, 0);
        percentLabel=WidgetFactory.addSquareLabel(loadingGroup,"",MoralGame.headingFont,Color.WHITE,0.1f*720*4,0.2f*1280,0.05f*720*4,true,Touchable.disabled,false,0);
        i_2.d.i(new m_2(stage, this));
        i_2.d.c(true);
        transitioned = false;
    }

    @Override
    public void d(int w, int h) {
        stage.getViewport().p(w, h);
        stage.getCamera().a.c = 360;
        stage.getCamera().a.d = 640;
        stage.getCamera().c();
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
    public void i(float delta) {
        i_2.g.d(0, 0, 0, 1);
        // 16384 clears the colour buffer
        i_2.g.b0(16384);
        // While paused neither stage nor game.b0() advances, yet the frame and percentage are
        // still drawn.
        if (!paused) {
            MoralGame.backgroundStage.act();
            stage.act();
            game.b0();
        }
        MoralGame.backgroundStage.draw();
        stage.draw();
        progress = game.M();
        if (percentLabel != null) {
            // Progress is treated as a fraction; the cast truncates, so 0.996 shows 99% and only a
            // full 1 shows 100%.
            percentLabel.setText(((int) (progress * 100))+"%");
        }
        // transitioned makes the fade and switch run once; without it every frame at 1 would queue
        // another MenuScreen. c() resets it.
        if (game.M() >= 1f && !transitioned) {
            transitioned = true;
            // The same stage is handed to MenuScreen, so the fade-in that follows shows the menu.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    MoralGame.instance.c(new MenuScreen(stage, game));
                }
            }), Actions.fadeIn(0.25f)));
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every key is reported as handled; this screen has no back or escape handling.
        return true;
    }
}
