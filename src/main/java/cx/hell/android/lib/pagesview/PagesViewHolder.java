/*
 * Declares two callbacks for showing zoom and toggling page-number visibility.
 */
package cx.hell.android.lib.pagesview;

public interface PagesViewHolder {

    void showZoom();

    void showPageNumber(boolean visible);

}
