package math;

import com.badlogic.gdx.math.Interpolation;

public class Easing {

	/** Fast at the start, slowing down as the dialog reaches its place. */
	public static final Interpolation slide = Interpolation.pow2Out;
}
