/*
 * Opens the file named by the intent's URI with PdfRenderer and lists its pages in a ListView
 * whose adapter renders each page into a new bitmap when it is asked for that row. Any failure
 * while opening or parsing shows a toast and finishes before any content is set. onDestroy closes
 * the renderer, then its descriptor, then deletes the file if the flag asks for it.
 */
package com.elnoren.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elnoren.core.CoreActivity;

import java.io.File;
import java.io.IOException;

/**
 * Reader of a PDF file (the intent's data, a file: URI): shows its pages one under the other, each
 * drawn at the screen's width when it scrolls into view. With the extra "deleteAfterRead" the
 * file is deleted when the reader closes, not when it is rebuilt.
 */
public class ReaderEx4Phone extends CoreActivity {

	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		Uri data = getIntent().getData();
		file = data == null ? null : new File(data.getPath());
		try {
			descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(descriptor);
		} catch (Exception e) {
			Toast.makeText(this, "无法打开文件", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ListView pages = new ListView(this);
		pages.setBackgroundColor(Color.GRAY);
		pages.setAdapter(new PageAdapter());
		setContentView(pages);
	}

	@Override
	protected void onDestroy() {
		if (renderer != null) {
			// The renderer reads through the descriptor, so it is closed first.
			renderer.close();
		}
		try {
			if (descriptor != null) {
				descriptor.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (file != null && isFinishing() && getIntent().getBooleanExtra("deleteAfterRead", false)) {
			file.delete();
		}
		super.onDestroy();
	}

	private class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return renderer.getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled ImageView is reused, but a new bitmap is made on every call.
			ImageView pageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ReaderEx4Phone.this);
			pageView.setAdjustViewBounds(true);
			// The width is at least 1 because the parent may still be unmeasured. The height keeps
			// the page's ratio with integer division: a 612×792 page at 1080 px wide gives
			// 1080×792/612 = 1397.
			int width = Math.max(parent.getWidth(), 1);
			PdfRenderer.Page page = renderer.openPage(position);
			Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
					Bitmap.Config.ARGB_8888);
			// Rendering draws only the page's content, so without the white fill its empty areas
			// would show the list's gray background.
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			// PdfRenderer allows only one open page at a time, so each page must be closed before
			// the next row opens one.
			page.close();
			pageView.setImageBitmap(bitmap);
			return pageView;
		}
	}
}
