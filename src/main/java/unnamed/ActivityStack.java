/*
 * Keeps one shared stack of open activities so they can all be finished in a single call. The
 * holder class builds the only instance on the first getInstance call. Callers push an activity
 * once, remove it when it goes away, and call finishAll to finish every entry.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * activity的堆栈管理
 */

public class ActivityStack {
    /**
     * Stays null until the first push, and finishAll sets it back to null.
     */
    private Stack<Activity> activityStack;

    private ActivityStack() {
    }

    //单例模式 holder
    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        //search(Object object)：返回对象在堆栈中的位置，以 1 为基数；如果对象不存在，返回-1
        if (activityStack.search(activity) == -1) {
            activityStack.push(activity);
        }
    }

    public void remove(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            activityStack.remove(activity);
        }
    }

    public void finishAll() {
        if (activityStack != null && activityStack.size() > 0) {
            // Pops from the top, so the activity pushed last is finished first.
            while (!activityStack.empty()) {
                Activity activity = activityStack.pop();
                if (activity != null) {
                    activity.finish();
                }
            }
            activityStack.clear();
            activityStack = null;
        }
    }
}
