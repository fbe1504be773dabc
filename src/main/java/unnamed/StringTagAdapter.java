package unnamed;

import android.view.View;

import com.veltato.shopping.widget.customview.flowlayout.FlowLayout;

import java.util.List;

/**
 * Gives a TagFlowLayout its tags: one view a list item. notifyDataChanged rebuilds the layout
 * that shows it.
 */
public abstract class StringTagAdapter<T> {
    private final List<T> data;
    private Runnable onDataChangedListener;

    public StringTagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setOnDataChangedListener(Runnable listener) {
        this.onDataChangedListener = listener;
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.run();
        }
    }
}
