/*
 * Stand-in for the APV PDF viewer's view of the same name (a PDF renderer that no package
 * registry serves). A vertical scroll of the provider's pages, each drawn at the screen width.
 */
package cx.hell.android.lib.pagesview;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cx.hell.android.pdfview.PDFPagesProvider;

public class PagesView extends ScrollView {

	private LinearLayout pages;

	public PagesView(Activity activity) {
		super(activity);
		pages = new LinearLayout(activity);
		pages.setOrientation(LinearLayout.VERTICAL);
		addView(pages);
	}

	public void setPagesProvider(PDFPagesProvider pagesProvider) {
		int width = getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < pagesProvider.getPageCount(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setAdjustViewBounds(true);
			iv.setImageBitmap(pagesProvider.renderPage(i, width));
			pages.addView(iv);
		}
	}
}
