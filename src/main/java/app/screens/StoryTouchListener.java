/*
 * Handles taps on the story screen's content group. A first-finger tap on an image locks the
 * group, pulses the image and any caption container stored as its user object, then runs
 * ButtonTapAction, which applies the button and unlocks the group. The lock stops a second tap
 * from acting while the 0.2 s pulse plays.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class StoryTouchListener extends InputListener {

	final StoryScreen storyScreen;
	final Label textLabel;
	final Image textImage;
	final Label textCaption;

	StoryTouchListener(StoryScreen storyScreen, Label textLabel, Image textImage, Label textCaption) {
		this.storyScreen = storyScreen;
		this.textLabel = textLabel;
		this.textImage = textImage;
		this.textCaption = textCaption;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer == 0) {
			// x and y arrive in the content group's coordinates, because the listener is attached
			// to that group.
			final Actor actor = storyScreen.contentGroup.hit(x, y, true);
			// Only images act as buttons; the captions and title are labels that are not
			// touchable.
			if (actor != null && actor instanceof Image) {
				storyScreen.contentGroup.setTouchable(Touchable.disabled);

				// The user object is either null or a caption Container set by StoryScreen.
				Container con = (Container) actor.getUserObject();
				if (con != null) {
					con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
				}
				// The pulse scales to 0.95 and back over 0.1 s each, and the action runs only
				// after both steps.
				actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new ButtonTapAction(this, actor))));
			}
		}
		return false;
	}
}
