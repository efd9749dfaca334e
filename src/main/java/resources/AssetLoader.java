package resources;

import com.badlogic.gdx.assets.AssetManager;

public class AssetLoader extends AssetManager {
}
