package engine;

import com.badlogic.gdx.Game;

public abstract class BaseGame extends Game {
}
