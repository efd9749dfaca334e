/*
 * Static builders for scene2d widgets. Each sets position, size, a centred origin, scale,
 * visibility and touchability, adds the widget to a given group or stage, and returns it. Image
 * helpers take textures from the AssetManager, so those assets must finish loading first. Fonts
 * are read straight from internal files, and the caller owns and disposes them.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class WidgetFactory {

	public static Texture loadLinearTexture(String image, AssetManager assets) {
		// AssetManager.get throws if the file is not loaded yet.
		Texture texture = assets.get(image, Texture.class);
		// The filter is set on the shared texture, so it affects every image built from it.
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return texture;
	}

	public static BitmapFont loadFont(String fontImage, float scale) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(fontImage));
		// Linear filtering smooths glyphs drawn at the non-unit scales used for these fonts (0.684
		// to 1.44).
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Scale lives in the font data, so every label using this font shares it; a separate
		// BitmapFont per size keeps sizes independent.
		font.getData().setScale(scale, scale);

		return font;
	}

	public static Image addImage(Group group, String image, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, final AssetManager assets) {
		Image img = new Image(loadLinearTexture(image, assets));
		img.setPosition(x, y);
		img.setSize(width, height);
		// A centred origin makes scale actions pulse around the middle of the image.
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scale, scale);
		img.setVisible(visible);
		img.setTouchable(touchable);

		group.addActor(img);

		return img;
	}

	public static Image addNamedImage(Group group, String image, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable,
			final AssetManager assets, String name) {
		Image img = new Image(loadLinearTexture(image, assets));
		img.setPosition(x, y);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scale, scale);
		// The colour multiplies the texture, so white.png takes exactly this colour.
		img.setColor(color);
		img.setName(name);
		img.setVisible(visible);
		img.setTouchable(touchable);

		group.addActor(img);

		return img;
	}

	public static Image addWrappedImage(Group group, String image, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable,
			final AssetManager assets, String name, boolean flipX, boolean flipY) {
		Texture t = loadLinearTexture(image, assets);
		// A new region per call means flipping it leaves other images of the same texture
		// unchanged.
		TextureRegion r = new TextureRegion(t);
		r.flip(flipX, flipY);
		Image img = new Image(r);
		img.setPosition(x, y);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scale, scale);
		img.setColor(color);
		img.setName(name);
		img.setVisible(visible);
		img.setTouchable(touchable);

		group.addActor(img);

		return img;
	}

	public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width, float height, boolean visible, Touchable touchable, boolean
			wrap, int align) {
		// A new LabelStyle per label lets each label's colour change without affecting others
		// sharing the font.
		Label label = new Label(text, new LabelStyle(font, color));
		label.setPosition(x, y);
		label.setSize(width, height);
		label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		label.setVisible(visible);
		label.setTouchable(touchable);
		label.setWrap(wrap);
		label.setAlignment(align);

		group.addActor(label);
		return label;
	}

	/**
	 * Same as addLabel, but with equal width and height.
	 */
	public static Label addSquareLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float boxsize, boolean visible, Touchable touchable, boolean wrap, int align) {
		Label label = new Label(text, new LabelStyle(font, color));
		label.setPosition(x, y);
		label.setSize(boxsize, boxsize);
		label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		label.setVisible(visible);
		label.setTouchable(touchable);
		label.setWrap(wrap);
		label.setAlignment(align);

		group.addActor(label);
		return label;
	}

	public static Container<Label> addLabelContainer(Group group, String text, BitmapFont font, Color color, float x, float y, float boxsize, boolean visible, Touchable touchable, boolean
			wrap, int align, String name) {
		Label label = new Label(text, new LabelStyle(font, color));
		Container<Label> con = new Container<Label>(label);
		// Transform must be on for scale actions on the container to change how its label is
		// drawn.
		con.setTransform(true);
		con.setPosition(x, y);
		con.setSize(boxsize, boxsize);
		con.setOrigin(con.getWidth() / 2, con.getHeight() / 2);
		con.setVisible(visible);
		con.setTouchable(touchable);
		label.setWrap(wrap);
		label.setAlignment(align);
		// The name goes on the inner label, not on the container returned.
		label.setName(name);

		group.addActor(con);
		return con;
	}

	public static CustomScrollPane addCustomScrollPane(boolean disableX, boolean disableY, float x, float y, float width, float height, Group actors, Stage stage, boolean over) {
		CustomScrollPane scroll = new CustomScrollPane(actors);
		scroll.setPosition(x, y);
		scroll.setSize(width, height);
		// Passing (true, false), as StoryScreen does, gives vertical-only scrolling.
		scroll.setScrollingDisabled(disableX, disableY);
		scroll.setSmoothScrolling(true);
		// One flag sets overscroll on both axes.
		scroll.setOverscroll(over, over);
		stage.addActor(scroll);

		return scroll;
	}

	/**
	 * Same as addCustomScrollPane, but builds a plain ScrollPane.
	 */
	public static ScrollPane addScrollPane(boolean disableX, boolean disableY, float x, float y, float width, float height, Group actors, Stage stage, boolean over) {
		ScrollPane scroll = new ScrollPane(actors);
		scroll.setPosition(x, y);
		scroll.setSize(width, height);
		scroll.setScrollingDisabled(disableX, disableY);
		scroll.setSmoothScrolling(true);
		scroll.setOverscroll(over, over);
		stage.addActor(scroll);

		return scroll;
	}
}
