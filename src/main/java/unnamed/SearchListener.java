/*
 * Callback for search text changes and for the search box opening or closing.
 */
package unnamed;

public interface SearchListener {
    void onTextChanged(String text);

    void onStateChanged(boolean isSearchOpened);
}
