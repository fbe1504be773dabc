package unnamed;

import io.reactivex.Observer;

/**
 * The observer every backend call is subscribed with; each screen implements the four callbacks.
 */
public abstract class ApiObserver<T> implements Observer<T> {
}
