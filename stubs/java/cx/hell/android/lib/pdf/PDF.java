/*
 * Stand-in for the APV PDF viewer's class of the same name (a PDF renderer that no package
 * registry serves). It opens the file with Android's own PdfRenderer; a file that can't be opened
 * has no pages, and so has every file where the host lacks PdfRenderer's native part (Robolectric).
 */
package cx.hell.android.lib.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class PDF {

	PdfRenderer renderer;

	public PDF(File file, int box) {
		try {
			renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public int getPageCount() {
		return renderer == null ? 0 : renderer.getPageCount();
	}

	public PdfRenderer getRenderer() {
		return renderer;
	}
}
