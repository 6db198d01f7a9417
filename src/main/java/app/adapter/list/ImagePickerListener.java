/*
 * Callbacks from ImagePickerAdapter for an add-tile tap, an image removal, and an image tap.
 */
package app.adapter.list;

public interface ImagePickerListener {

    void onAddClick();

    void onRemove(int position);

    void onItemClick(int position);

}
