/*
 * Platform callbacks for switching input mode and supplying the store link.
 */
package app.screens;

public interface StoryHost {

	void setInputMode(boolean keyboard, boolean handler);

	String getStoreUrl();

}
