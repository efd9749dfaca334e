package engine;

import com.badlogic.gdx.Screen;

public interface ScreenHandler extends Screen {
}
