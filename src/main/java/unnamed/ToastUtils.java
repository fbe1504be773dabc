/*
 * Shows short toasts through one shared static Toast, cancelling the previous one so that a new
 * message replaces the old one instead of queueing behind it. Every entry point keeps the
 * application context in a static field, and rebuilds the instance whenever the context passed in
 * differs from the stored one.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	private static ToastUtils instance;
	private static Toast toast;
	private static Context appContext;

	public static void showCenterToast(Context context,String msg) {
		// appContext holds the application context, so for an Activity argument this comparison is
		// always true and an instance is rebuilt on every call; that only stores the same
		// application context again.
		if(instance == null || appContext != context){
			instance = new ToastUtils(context);
		}
		if (toast == null) {
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
		} else {
			// The old toast is cancelled and a new one is made, not reused; setText then sets the
			// same message a second time.
			toast.cancel();
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
			toast.setText(msg);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showBottomToast(Context context,String msg) {
		if(instance == null || appContext != context){
			instance = new ToastUtils(context);
		}
		if (toast == null) {
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
			toast.setText(msg);
		}
		// Placed 70 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.show();
	}

	public static ToastUtils getInstance(Context context) {
		if (instance == null || appContext != context) {
			instance = new ToastUtils(context);
		}
		return instance;
	}

	/**
	 * Exists only to set the static appContext; the instance holds no state of its own.
	 */
	public ToastUtils(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void showToast(Context context, String msg) {
		getInstance(context).showToast(msg);
	}

	/**
	 * Unlike the two static variants, this keeps the toast's default gravity.
	 */
	public void showToast(String msg){
		if (toast == null) {
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
			toast.setText(msg);
		}
		toast.show();
	}

}
