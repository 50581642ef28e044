/*
 * Stand-in for the APV PDF viewer's class of the same name (a PDF renderer that no package
 * registry serves). It renders one page of the PDF at a time into a bitmap of the given width.
 */
package cx.hell.android.pdfview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;

import cx.hell.android.lib.pdf.PDF;

public class PDFPagesProvider {

	private PDF pdf;

	public PDFPagesProvider(Activity activity, PDF pdf, boolean skipImages, boolean doRenderAhead) {
		this.pdf = pdf;
	}

	public int getPageCount() {
		return pdf.getPageCount();
	}

	public Bitmap renderPage(int n, int width) {
		PdfRenderer.Page page = pdf.getRenderer().openPage(n);
		int height = width * page.getHeight() / page.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		page.close();
		return bitmap;
	}
}
