package engine;

import com.badlogic.gdx.InputAdapter;

public class BaseScreen extends InputAdapter {
}
