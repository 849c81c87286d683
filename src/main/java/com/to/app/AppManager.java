/*
 * Lazily creates one shared instance and a static stack of activities. addActivity pushes an
 * activity onto the stack. finishAllActivity finishes every activity that is not already
 * finishing, then empties the stack. Both methods are synchronized, so calls from different
 * threads do not interleave on the stack.
 */
package com.to.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities so they can all be closed at once.
 */
public class AppManager {

	private static AppManager instance;
	private static Stack<Activity> activityStack;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public synchronized void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		// Activities already finishing are skipped, so finish is not called on them a second time.
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
