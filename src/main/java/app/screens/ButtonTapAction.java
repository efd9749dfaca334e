/*
 * Runs once a tapped story-screen button has finished its press pulse, and acts on the button's
 * name. "next" and "back" step the shared page index within the loaded story texts and redraw the
 * story. "exit" opens the confirm dialog, and "rate" opens the host's store link. "text0" and
 * "text1" swap the text colour scheme.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

class ButtonTapAction implements Runnable {

	final StoryTouchListener listener;
	final Actor button;

	ButtonTapAction(StoryTouchListener storyTouchListener, Actor button) {
		this.listener = storyTouchListener;
		this.button = button;
	}

	@Override
	public void run() {
		if ("next".equalsIgnoreCase(button.getName())) {
			System.out.println(MoralGame.pageIndex + " on next " + MoralGame.storyTexts.length);
			// The index stays below the last slot: with 5 texts, index 4 is the last page, so a
			// further "next" does nothing.
			if (MoralGame.pageIndex < MoralGame.storyTexts.length - 1) {
				MoralGame.pageIndex++;
				listener.storyScreen.showStory(listener.textLabel);
			}
		} else if ("back".equalsIgnoreCase(button.getName())) {
			System.out.println(MoralGame.pageIndex + " on back " + MoralGame.storyTexts.length);
			if (MoralGame.pageIndex > 0) {
				MoralGame.pageIndex--;
				listener.storyScreen.showStory(listener.textLabel);
			}
		} else if ("exit".equalsIgnoreCase(button.getName())) {
			listener.storyScreen.showExitDialog();
		} else if ("rate".equals(button.getName())) {
			Gdx.net.openURI(MoralGame.instance.host.getStoreUrl());
		} else if ("text0".equals(button.getName())) {
			// The renamed button takes the other branch on its next tap, so the name alone records
			// which colour scheme is active.
			button.setName("text1");
			listener.textLabel.setColor(MoralGame.brownColor);
			listener.textImage.setColor(Color.WHITE);
			listener.textCaption.setColor(MoralGame.brownColor);
		} else if ("text1".equals(button.getName())) {
			button.setName("text0");
			listener.textLabel.setColor(Color.WHITE);
			listener.textImage.setColor(MoralGame.brownColor);
			listener.textCaption.setColor(Color.WHITE);
		}
		// This runs for every name, unknown ones included, and releases the lock
		// StoryTouchListener put on the content group when the tap began.
		listener.storyScreen.contentGroup.setTouchable(Touchable.enabled);
	}
}
