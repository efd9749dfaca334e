package viewport;

import com.badlogic.gdx.utils.viewport.FitViewport;

/** Fits the whole world into the window, keeping its aspect ratio. */
public class WorldViewport extends FitViewport {

	public WorldViewport(float worldWidth, float worldHeight) {
		super(worldWidth, worldHeight);
	}
}
