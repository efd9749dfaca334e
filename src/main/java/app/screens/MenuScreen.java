/*
 * Runs the main menu: title labels, a scrolling list of story buttons built from
 * MoralGame.storyTitles, and an Exit button that slides in a confirmation dialog. Tapping a story
 * stores its index in MoralGame.pageIndex and selectedIndex and its text in currentText, then
 * fades to a StoryScreen on the same stage and assets. The Back or Escape key opens the dialog, or
 * slides it away once it is open and idle. exitOpen and exitDialog together hold the dialog state
 * and are shared by keyDown, showExitDialog and the dialog's tap listener. Groups made in the
 * constructor are filled in show() and detached in dispose().
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MenuScreen extends InputAdapter implements Screen {

    /**
     * Null while no dialog is on the stage; set in showExitDialog and nulled once the slide-out
     * has finished.
     */
    Group exitDialog;
    ScrollPane chapterScroll;
    boolean paused;
    /**
     * Full-screen image behind the dialog, shown once the slide-in ends and hidden before any
     * slide-out.
     */
    Image dimmer;
    /**
     * True from the moment opening starts until removal finishes; keyDown reads it to choose
     * between opening and closing.
     */
    boolean exitOpen;
    public Stage stage;
    public AssetManager assets;
    Group menuGroup,chapterGroup;
    private Group backgroundGroup;
    public MenuScreen(Stage stage, AssetManager assets) {
        this.stage=stage;
        this.assets=assets;
        stage.addActor(menuGroup = new Group());
        // Not added to the stage here; the scroll pane built in show() holds it.
        chapterGroup = new Group();
        // childrenOnly lets taps reach the row images while the group's own listener still
        // receives them.
        chapterGroup.setTouchable(Touchable.childrenOnly);
        backgroundGroup = new Group();
        MoralGame.backgroundStage.addActor(backgroundGroup);
    }

    @Override
    public void hide() {
        // The scroll pane goes first, and the reference is dropped so the next show() builds a
        // fresh pane.
        clearChapterScroll();
        exitOpen = false;
        dispose();
    }

    /**
     * Null-safe and repeatable; dropping the reference lets show() build a new pane.
     */
    public void clearChapterScroll() {
        if (chapterScroll != null) {
            chapterScroll.clear();
            chapterScroll.remove();
            chapterScroll = null;
        }
    }

    /**
     * Builds the dialog only when none exists, so repeated calls while one is up do nothing. It
     * starts one zoomed screen-width to the left and slides to x 0 in 0.51 seconds with touch
     * disabled, and the tap listener is added only after the slide ends.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitOpen = true;
            exitDialog = new Group();
            stage.addActor(exitDialog);
            exitDialog.setTouchable(Touchable.disabled);
            exitDialog.setPosition(-720 * MoralGame.zoom, 0);
            dimmer = WidgetFactory.addImage(exitDialog, MoralGame.assetPath + "transparent.png", -720 * MoralGame.zoom, -1280 * MoralGame.zoom, 720 * 2 * MoralGame.zoom, 1280 * 2 * MoralGame.zoom, 1, false, Touchable.enabled, assets);
            WidgetFactory.addNamedImage(exitDialog, MoralGame.assetPath + "img0.jpg", Color.LIGHT_GRAY, 0.05f * 720, 0.53f * 1280 / 2, 0.9f * 720, 0.45f * 1280, 1, true, Touchable.disabled, assets, null);
            WidgetFactory.addSquareLabel(exitDialog, "Do You Want to Exit ?", MoralGame.headingFont, MoralGame.brownColor, 0.44f * 720, 0.62f * 1280, 0.1f * 720, true, Touchable.disabled, false, 2);
            // 0.175 times 720 is 126, so Yes sits at y 678.4, Rate at 552.4 and Not at 426.4.
            float spacing = 0.175f * 720;
            String[] items = {"Yes", "Rate", "Not"};
            for (int i = 0; i < items.length; i++) {
                // Each button's name is its caption text; the tap handler compares it
                // case-insensitively with "yes" and "rate", and any other name just closes the
                // dialog.
                Actor image = WidgetFactory.addNamedImage(exitDialog, MoralGame.assetPath + "white.png", MoralGame.brownColor, 0.4f * 720, 0.53f * 1280 - i * spacing, 0.2f * 720, 0.09f * 720, 1, true, Touchable.enabled, assets, items[i]);
                Container<Label> container = WidgetFactory.addLabelContainer(exitDialog, items[i], MoralGame.buttonFont, Color.WHITE, image.getX() + image.getWidth() * 0.38f, image.getY() + image.getHeight() * 0.275f, 0.05f * 720, true, Touchable.disabled, false, 2, "");
                // Links the button to its caption so that one press animation scales both.
                image.setUserObject(container);
            }
            exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f,Interpolation.pow2Out), Actions.run(new Runnable() {
                public void run() {
                    exitDialog.setTouchable(Touchable.childrenOnly);
                    dimmer.setVisible(true);
                    exitDialog.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (pointer == 0) {
                                // The caption containers are touch-disabled, so a tap on a caption
                                // resolves to the button image beneath it.
                                final Actor target = exitDialog.hit(x, y, true);
                                if (target != null && target.getName() != null) {
                                    // One button tap ends the dialog, so later taps are not taken.
                                    exitDialog.setTouchable(Touchable.disabled);
                                    final Container<Label> caption = (Container<Label>) target.getUserObject();
                                    if (caption != null) {
                                        caption.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                                    }
                                    target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                                        public void run() {
                                            if ("yes".equalsIgnoreCase(target.getName())) {
                                                // Yes fades both stages and then exits; the other
                                                // buttons leave the app running.
                                                MoralGame.backgroundStage.addAction(Actions.sequence(Actions.fadeOut(0.25f)));
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Gdx.app.exit();
                                                        exitOpen = false;
                                                    }
                                                })));
                                            } else {
                                                if ("rate".equalsIgnoreCase(target.getName())) {
                                                    StoryHost host = MoralGame.instance.host;
                                                    if (host != null) {
                                                        // Rate opens the store page and then closes the
                                                        // dialog the same way Not does.
                                                        Gdx.net.openURI(host.getStoreUrl());
                                                    }
                                                }
                                                dimmer.setVisible(false);
                                                exitDialog.addAction(Actions.sequence(Actions.moveTo(-720 * MoralGame.zoom, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {
                                                    public void run() {
                                                        if (exitDialog != null) {
                                                            exitDialog.clear();
                                                            exitDialog.remove();
                                                            exitDialog = null;
                                                        }
                                                        exitOpen = false;
                                                        // Gives touch back to the menu, which the Exit tap
                                                        // disabled.
                                                        menuGroup.setTouchable(Touchable.childrenOnly);
                                                    }
                                                })));
                                            }
                                        }
                                    })));
                                }
                            }
                            // Returning false means this listener receives no touchUp or drag for
                            // the press.
                            return false;
                        }
                    });
                }
            })));
        }
    }


    public void bindChapterTouch() {
        chapterGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the press, so touchUp arrives for it and a story is chosen
                // on release, not on touch.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = chapterGroup.hit(x, y, true);
                    // Only the row images react; the title labels are touch-disabled.
                    if (actor != null && (actor instanceof Image)) {
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                            public void run() {
                                // The name is the row index string set in show(); Byte.parseByte
                                // accepts only up to 127, so this holds for at most 128 stories.
                                MoralGame.pageIndex = MoralGame.selectedIndex = Byte.parseByte(actor.getName());
                                // storyTexts needs an entry at every index that storyTitles has.
                                MoralGame.currentText = MoralGame.storyTexts[MoralGame.selectedIndex];
                                stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        MoralGame.instance.setScreen(new StoryScreen(stage, assets));
                                    }
                                }), Actions.fadeIn(0.25f)));
                            }
                        })));
                    }
                }
            }
        });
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
        WidgetFactory.addImage(backgroundGroup, MoralGame.assetPath + "img0.jpg", 0, 0, 720, 1280, 1, true, Touchable.disabled, assets).setColor(Color.LIGHT_GRAY);
        WidgetFactory.addLabel(menuGroup,"SHORT  ",MoralGame.headingFont,MoralGame.brownColor,0.35f*720,0.936f*1280,0.05f*720,0.05f*720,true,Touchable.disabled,false,1);
        WidgetFactory.addLabel(menuGroup," MORAL ",MoralGame.headingFont,MoralGame.brownColor,0.65f*720,0.936f*1280,0.05f*720,0.05f*720,true,Touchable.disabled,false,1);
        WidgetFactory.addLabel(menuGroup,"STORIES",MoralGame.headingFont,MoralGame.brownColor,0.48f*720,0.867f*1280,0.05f*720,0.05f*720,true,Touchable.disabled,false,1);
        chapterGroup.setPosition(0, 0);
        int count = MoralGame.storyTitles.length;
        // Each story gets 0.175 times 1280, which is 224 units; ten stories make the group 2240
        // high.
        chapterGroup.setSize(720, count * (0.175f * 1280));
        final float overWidth = 0.7f * 720;
        final float spacing = 0.3f * 720;
        final float startY = 1f * chapterGroup.getHeight();
        final float margin = 0.05f * 720;
        for (int i = 0; i < count; i++) {
            // Rows are laid out downward from the top in steps of 216: with ten stories, row 0
            // sits at y 2024 and row 9 at 80.
            final Actor image = WidgetFactory.addNamedImage(chapterGroup, MoralGame.assetPath + "white.png", MoralGame.brownColor, margin, startY - (spacing * (i + 1)), overWidth, 115.2f, 1, true, Touchable.enabled, assets, i + "");
            WidgetFactory.addLabel(chapterGroup, (i + 1) + ".    " + MoralGame.storyTitles[i], MoralGame.buttonFont, Color.WHITE, image.getX() + 0.01f * 720, image.getY() + image.getHeight() * 0.35f, 0.65f * 720, 36, true, Touchable.disabled, true, 1);
        }
        // Shows a 960-high window of the list, starting 128 above the bottom.
        chapterScroll = WidgetFactory.addScrollPane(true, false, 0, 0.1f * 1280, 720, 0.75f * 1280, chapterGroup, stage, true);
        bindChapterTouch();
        final Actor image = WidgetFactory.addNamedImage(menuGroup, MoralGame.assetPath + "white.png", MoralGame.brownColor, 0.87f * 720, 0.85f * 1280, 0.12f * 720, 0.07f * 720, 1, true, Touchable.enabled, assets, "exit");
        final Container<Label> label = WidgetFactory.addLabelContainer(menuGroup, "Exit", MoralGame.buttonFont, Color.WHITE, image.getX() + image.getWidth() * 0.28f, image.getY() + image.getHeight() * 0.18f, 0.05f * 720, true, Touchable.disabled, false, 2, "");
        image.setUserObject(label);
        menuGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor target = menuGroup.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        // Blocks further menu taps until the dialog closes and restores touch.
                        menuGroup.setTouchable(Touchable.disabled);
                        final Container<Label> caption = (Container<Label>) target.getUserObject();
                        if (caption != null) {
                            caption.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                        }
                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                            public void run() {
                                if ("exit".equalsIgnoreCase(target.getName())) {
                                    showExitDialog();
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });
        // This screen comes first so Back and Escape are seen before the stage; since keyDown
        // returns false, the stage still gets the key.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchBackKey(true);
        StoryHost host=MoralGame.instance.host;
        if (host!= null) host.setInputMode(false,true);
    }

    @Override
    public void resize(int w, int h) {
        stage.getViewport().update(w, h);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    public void dispose() {
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
        if (chapterGroup != null) {
            chapterGroup.clear();
            chapterGroup.remove();
        }
        if (exitDialog != null) {
            exitDialog.clear();
            exitDialog.remove();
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
        if (!paused) {
            MoralGame.backgroundStage.act();
            stage.act();
        }
        MoralGame.backgroundStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // The first press opens the dialog. While it is open and idle, a press slides it away, and
        // presses made during an animation are ignored.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            if (!exitOpen) {
                exitOpen = true;
                System.out.println(" back has been pressed ");
                if (exitDialog == null) {
                    showExitDialog();
                }
            } else if (exitDialog != null && exitDialog.getActions().size == 0) {
                dimmer.setVisible(false);
                exitDialog.addAction(Actions.sequence(Actions.moveTo(-720 * MoralGame.zoom, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {
                    public void run() {
                        if (exitDialog != null) {
                            exitDialog.clear();
                            exitDialog.remove();
                            exitDialog = null;
                        }
                        exitOpen = false;
                        menuGroup.setTouchable(Touchable.childrenOnly);
                    }
                })));
            }
        }
        return false;
    }
}
