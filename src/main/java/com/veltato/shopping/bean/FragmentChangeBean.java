package com.veltato.shopping.bean;

/**
 * An EventBus message that switches the main screen to the tab at index.
 */
public class FragmentChangeBean {
    private int index;

    public FragmentChangeBean(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
