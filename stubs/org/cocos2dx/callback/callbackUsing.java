// Stand-in for the game's callback type, which the game's code hands in to the tasks and the notices.
package org.cocos2dx.callback;

public interface callbackUsing {
	void execute(boolean result);

	void execute(String result);
}
