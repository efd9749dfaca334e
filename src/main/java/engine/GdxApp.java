package engine;

import com.badlogic.gdx.Gdx;

/** libGDX's Gdx under the project's name: app, input, net, gl and files. */
public class GdxApp extends Gdx {
}
