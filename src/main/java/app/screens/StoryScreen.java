/*
 * Shows one story page in a vertically scrolling pane, with back and next arrows, an exit button
 * and a colour toggle on a 720x1280 layout. show() builds the widgets, attaches a
 * StoryTouchListener to the content group, and routes input to this screen first for the back and
 * escape keys, then to the stage. A tap locks the content group until ButtonTapAction releases it;
 * the exit dialog also locks it while open. showStory() relies on the labels and scroll pane that
 * show() creates, and hide() tears everything down.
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
import com.badlogic.gdx.utils.Align;

public class StoryScreen extends InputAdapter implements Screen {

	/**
	 * contentGroup's touchability acts as the shared tap lock that the touch listener, the tap
	 * action and the exit dialog all set.
	 */
	Group contentGroup, textGroup;
	CustomScrollPane scrollPane;

	public Stage stage;
	public AssetManager assets;
	/**
	 * dialogOpen keeps the back key from opening the dialog again while one is showing.
	 */
	boolean paused, dialogOpen;
	Label titleLabel, moralLabel;
	Group confirmGroup;
	private Group backgroundGroup;

	/**
	 * The last computed y position of the story label inside textGroup.
	 */
	float textY;

	public StoryScreen(final Stage stage, final AssetManager assets) {
		this.stage = stage;
		this.assets = assets;

		// The content group joins the stage at construction time, so it exists before show() fills
		// it.
		stage.addActor(contentGroup = new Group());
		textGroup = new Group();
		textGroup.setTouchable(Touchable.enabled);
		backgroundGroup = new Group();

		MoralGame.backgroundStage.addActor(backgroundGroup);
	}

	@Override
	public void hide() {
		MoralGame.selectedIndex = -1;
		clearScrollPane();
		dialogOpen = false;
		dispose();
	}

	public void clearScrollPane() {
		if (scrollPane != null) {
			scrollPane.clear();
			scrollPane.remove();
			scrollPane = null;
		}
	}

	public void showExitDialog() {
		// A non-null confirmGroup means a dialog is already up, so repeat calls are ignored.
		if (confirmGroup == null) {
			dialogOpen = true;
			confirmGroup = new Group();
			stage.addActor(confirmGroup);
			// Buttons behind the dialog stop reacting while it is open.
			contentGroup.setTouchable(Touchable.disabled);
			// The dialog starts 720 * zoom = 1440 units to the left and slides to x 0 in 0.51 s.
			confirmGroup.setPosition(-720 * MoralGame.zoom, 0);

			// This hidden backdrop spans -1440..1440 by -2560..2560, so it covers the dialog area;
			// it has no name, so taps on it are ignored below.
			final Image bigBG = WidgetFactory.addImage(confirmGroup, MoralGame.assetPath + "transparent.png", -720 * MoralGame.zoom, -1280 * MoralGame.zoom, 720 * 2 * MoralGame.zoom, 1280 * 2
					* MoralGame.zoom, 1f, false, Touchable.enabled, assets);

			WidgetFactory.addNamedImage(confirmGroup, MoralGame.assetPath + "img0.jpg", Color.LIGHT_GRAY, 720 * 0.05f, 1280 * 0.385f, 720 * 0.9f, 1280 * 0.225f, 1f, true,
					Touchable.disabled, assets, null);
			WidgetFactory.addSquareLabel(confirmGroup, "End Current Stories ?", MoralGame.headingFont, MoralGame.brownColor, 720 * 0.44f, 1280 * 0.52f, 72, true, Touchable.disabled, false, Align.top);

			// The labels also become the button image names; only "yes" in any case leaves the
			// screen, and any other name closes the dialog.
			String buttonLabels[] = new String[] { "Yes", "Not" };

			for (int i = 0; i < buttonLabels.length; i++) {
				// The buttons sit at x = 72 for i = 0 and x = 72 + 432 = 504 for i = 1.
				Image button = WidgetFactory.addNamedImage(confirmGroup, MoralGame.assetPath + "white.png", MoralGame.brownColor, 720 * 0.1f + i * 720 * 0.6f, 1280 * 0.41f, 720 * 0.2f, 64.8f,
						1f, true, Touchable.enabled, assets, buttonLabels[i]);

				Container<Label> buttonText = WidgetFactory.addLabelContainer(confirmGroup, buttonLabels[i], MoralGame.buttonFont, Color.WHITE, button.getX() + button.getWidth() * 0.38f, button.getY()
						+ button.getHeight() * 0.275f, 36, true, Touchable.disabled, false, Align.top, "");
				// Storing the caption as the user object lets the tap handler pulse the label
				// together with its button.
				button.setUserObject(buttonText);
			}

			confirmGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					// Input is turned on only after the slide ends, so taps during the animation
					// cannot pick a button.
					confirmGroup.setTouchable(Touchable.childrenOnly);
					bigBG.setVisible(true);
					confirmGroup.addListener(new InputListener() {

						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

							if (pointer == 0) {
								// The captions are not touchable, so a hit resolves to a button
								// image or the unnamed backdrop.
								final Actor actor = confirmGroup.hit(x, y, true);
								if (actor != null && actor.getName() != null) {
									// One button tap ends the dialog, so later taps are not taken.
									confirmGroup.setTouchable(Touchable.disabled);
									Container con = (Container) actor.getUserObject();
									if (con != null) {
										con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
									}
									actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {

										@Override
										public void run() {
											if ("yes".equalsIgnoreCase(actor.getName())) {
												bigBG.setVisible(false);

												// The stage fades out, swaps to the menu screen on
												// the same stage and assets, then fades back in.
												stage.addAction(Actions.sequence(Actions.fadeOut(0.35F), Actions.run(new Runnable() {

													@Override
													public void run() {
														MoralGame.instance.setScreen(new MenuScreen(stage, assets));
													}
												}), Actions.fadeIn(0.35f)));
											} else {
												bigBG.setVisible(false);
												confirmGroup.addAction(Actions.sequence(Actions.moveTo(-720 * MoralGame.zoom, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {

													@Override
													public void run() {
														// dispose() may already have cleared and nulled the
														// group by the time this callback runs.
														if (confirmGroup != null) {
															confirmGroup.clear();
															confirmGroup = null;
														}

														dialogOpen = false;

														// childrenOnly lets the story buttons take taps
														// again.
														contentGroup.setTouchable(Touchable.childrenOnly);
													}
												})));
											}
										}
									})));
								}
							}
							// Returning false means this listener receives no further events for
							// this touch.
							return false;
						}
					});
				}
			})));
		}
	}

	/**
	 * Redraws the page at pageIndex by reading the three story arrays, resizing textGroup to fit,
	 * placing the label, and handing the group back to the scroll pane.
	 */
	public void showStory(Label text) {
		text.setText(MoralGame.currentText = MoralGame.storyTexts[MoralGame.pageIndex]);
		titleLabel.setText(MoralGame.storyTitles[MoralGame.pageIndex].toUpperCase());

		// The literal "empty" marks a story with no moral, so the moral label is blanked.
		if (MoralGame.storyMorals[MoralGame.pageIndex].equals("empty")) {
			moralLabel.setText("");
		} else {
			moralLabel.setText("MORAL :- " + MoralGame.storyMorals[MoralGame.pageIndex]);
		}

		// The group height is the text height, plus 217.6 units of padding, plus the moral height.
		textGroup.setSize(720, text.getPrefHeight() + 217.6f + moralLabel.getPrefHeight());

		// Text shorter than 220 characters is raised by 320 units. For example, text 400 and moral
		// 50 tall give height 667.6 and y = 333.8 + 320 + 50 = 703.8, or 383.8 for long text.
		text.setPosition(720 * 0.025f, textY = textGroup.getHeight() / 2 + (MoralGame.currentText.length() < 220 ? 0.25f * 1280 : 0) + moralLabel.getPrefHeight());

		// Removing and re-setting the widget makes the pane pick up textGroup's new size.
		scrollPane.removeActor(textGroup);
		scrollPane.setWidget(textGroup);
	}

	@Override
	public void resume() {
		// While paused, render() skips act(), so actions freeze but the frame is still drawn.
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		if (MoralGame.instance.host != null) {
			MoralGame.instance.host.setInputMode(false, true);
		}

		contentGroup.setSize(720, 1280);
		contentGroup.setPosition(0, 0);

		// The tinted background image goes into the background stage's group, which is drawn
		// before the main stage.
		WidgetFactory.addImage(backgroundGroup, MoralGame.assetPath + "img0.jpg", 0, 0, 720, 1280, 1f, true, Touchable.disabled, assets).setColor(Color.LIGHT_GRAY);

		// The back arrow reuses next.png, flipped horizontally.
		WidgetFactory.addWrappedImage(contentGroup, MoralGame.assetPath + "next.png", MoralGame.brownColor, 720 * 0.02f, 1280 * 0.89f, 720 * 0.14f, 720 * 0.14f, 1f, true, Touchable.enabled,
				assets, "back", true, false);
		WidgetFactory.addNamedImage(contentGroup, MoralGame.assetPath + "next.png", MoralGame.brownColor, 720 * 0.84f, 1280 * 0.89f, 720 * 0.14f, 720 * 0.14f, 1f, true, Touchable.enabled,
				assets, "next");

		Image exit = WidgetFactory.addNamedImage(contentGroup, MoralGame.assetPath + "white.png", MoralGame.brownColor, 720 * 0.3f, 1280 * 0.905f, 720 * 0.12f, 50.4f, 1f, true, Touchable.enabled,
				assets, "exit");

		Container<Label> exitText = WidgetFactory.addLabelContainer(contentGroup, "Back", MoralGame.buttonFont, Color.WHITE, exit.getX() + exit.getWidth() * 0.28f, exit.getY() + exit.getHeight() * 0.18f,
				36, true, Touchable.disabled, false, Align.top, "");
		exit.setUserObject(exitText);

		// The colour toggle starts as "text0", the branch that switches to brown text.
		Image textImage = WidgetFactory.addNamedImage(contentGroup, MoralGame.assetPath + "white.png", MoralGame.brownColor, 720 * 0.605f, 1280 * 0.905f, 720 * 0.2f, 57.6f, 1f, true,
				Touchable.enabled, assets, "text0");
		Label textCaption = WidgetFactory.addLabel(contentGroup, "TEXT", MoralGame.labelFont, Color.WHITE, 720 * 0.68f, 1280 * 0.915f, 36, 36, true, Touchable.disabled, false,
				Align.center);

		textGroup.setPosition(0, 0);
		// These starting size and textY values are replaced below once the real label heights are
		// known.
		textGroup.setSize(720, 4736f);

		textY = 2432;

		// The title is read at selectedIndex, so that index must point at a valid story before
		// show() runs.
		titleLabel = WidgetFactory.addLabel(contentGroup, MoralGame.storyTitles[MoralGame.selectedIndex].toUpperCase(), MoralGame.buttonFont, Color.WHITE, 720 * 0.47f, 1280 * 0.84f, 72,
				36, true, Touchable.disabled, false, Align.center);
		Label textLabel = WidgetFactory.addLabel(textGroup, MoralGame.currentText, MoralGame.textFont, Color.WHITE, 0, textY, 720 * 0.95f, 36, true, Touchable.enabled, true, Align.center);
		moralLabel = WidgetFactory.addLabel(textGroup, "MORAL :- " + MoralGame.storyMorals[MoralGame.selectedIndex], MoralGame.textFont, Color.WHITE, 0, textGroup.getY() + 1280 * 0.15f, 720 * 0.95f,
				36, true, Touchable.enabled, true, Align.center);

		if (MoralGame.storyMorals[MoralGame.pageIndex].equals("empty")) {
			moralLabel.setText("");
		} else {
			moralLabel.setText("MORAL :- " + MoralGame.storyMorals[MoralGame.pageIndex]);
		}

		textGroup.setSize(720, textLabel.getPrefHeight() + 217.6f + moralLabel.getPrefHeight());

		textLabel.setPosition(720 * 0.025f, textY = textGroup.getHeight() / 2 + (MoralGame.currentText.length() < 220 ? 0.25f * 1280 : 0) + moralLabel.getPrefHeight());

		// The pane scrolls vertically only, and fills y = 128 to 1024 (0.1 to 0.8 of 1280).
		scrollPane = WidgetFactory.addCustomScrollPane(true, false, 0, 1280 * 0.1f, 720, 1280 * 0.7f, textGroup, stage, true);
		scrollPane.setScrollbarsOnTop(true);

		// The listener receives the text label, toggle image and caption so the tap action can
		// recolour them.
		contentGroup.addListener(new StoryTouchListener(this, textLabel, textImage, textCaption));

		// This screen comes first so keyDown sees back and escape; it returns false, so the stage
		// still gets the key.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching the back key routes it to keyDown instead of the system's default back
		// handling.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();
	}

	/**
	 * Clears and detaches each group from its stage; only confirmGroup is nulled.
	 */
	public void dispose() {
		if (contentGroup != null) {
			contentGroup.clear();
			contentGroup.remove();
		}
		if (textGroup != null) {
			textGroup.clear();
			textGroup.remove();
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
		if (confirmGroup != null) {
			confirmGroup.clear();
			confirmGroup = null;
		}
	}

	@Override
	public void render(float delta) {
		// clear the previous frame
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!paused) {
			MoralGame.backgroundStage.act();
			stage.act();
		}

		// The background stage is drawn first, so the main stage appears on top of it.
		MoralGame.backgroundStage.draw();
		stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			// The flag is set here as well as in showExitDialog, so repeated key presses cannot
			// stack dialogs.
			if (!dialogOpen) {
				dialogOpen = true;
				showExitDialog();
			}
		}
		return false;
	}
}
