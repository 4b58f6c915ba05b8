/*
 * Starts the game activity, setting up the engine helper and giving both image-saving singletons
 * this activity as their context.
 */
package vn.rubycity;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

import vn.valralio.image.AvatarSaver;
import vn.valralio.image.ImageSaver;

public final class AppActivity extends Activity {
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: the helper's bool getters and setters fail until init has given them
		// preferences.
		Cocos2dxHelper.init(this);
		AvatarSaver.getInstance().context = this;
		ImageSaver.getInstance().context = this;
	}
}
