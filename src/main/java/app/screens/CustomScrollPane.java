package app.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * A scroll pane that draws all of its widget's children. The story labels are 36 high while their
 * text runs far above and below that box, so culling them by their bounds would hide the text.
 */
public class CustomScrollPane extends ScrollPane {

	public CustomScrollPane(Actor widget) {
		super(widget);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		if (getActor() instanceof Group) {
			((Group) getActor()).setCullingArea(null);
		}
		super.drawChildren(batch, parentAlpha);
	}
}
