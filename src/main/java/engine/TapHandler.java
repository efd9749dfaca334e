package engine;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/** Hands each event to the given processors in turn, until one handles it. */
public class TapHandler extends InputMultiplexer {

	public TapHandler(InputProcessor... processors) {
		super(processors);
	}
}
