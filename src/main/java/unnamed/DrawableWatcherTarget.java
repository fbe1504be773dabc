/*
 * Bridges a Glide SimpleTarget to an ImageWatcher.LoadCallback by forwarding the load-started,
 * load-failed and resource-ready events with their drawables. A null listener turns every event
 * into a no-op, and the Glide transition given to onResourceReady is not passed on.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class DrawableWatcherTarget extends SimpleTarget<Drawable> {

    private ImageWatcher.LoadCallback listener;

    public DrawableWatcherTarget(ImageWatcher.LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if(listener != null){
            listener.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if(listener != null){
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if(listener != null){
            listener.onResourceReady(resource);
        }
    }
}
