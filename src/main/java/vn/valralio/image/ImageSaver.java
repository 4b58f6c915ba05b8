/*
 * Lazily created shared entry point that makes sure the image cache folder exists and starts one
 * ImageDownloadTask per request. context must be set before the first saveImage call, because the
 * folder path uses its package name.
 */
package vn.valralio.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class ImageSaver {
	/**
	 * Computed on first use, then reused by ImageDownloadTask to join file paths by concatenation.
	 */
	static String cacheDir = "";
	public static ImageSaver instance = null;
	public Context context = null;

	public static ImageSaver getInstance() {
		if (instance == null) {
			instance = new ImageSaver();
		}
		return instance;
	}

	public  final void saveImage(final String imageKey, final String imageUrl) {
		if (cacheDir.length() == 0) {
			cacheDir = Environment.getExternalStorageDirectory().toString() + "/data/" + this.context.getPackageName() + "/";
		}
		File fileTemp = new File(cacheDir);
		if (!fileTemp.exists()) {
			fileTemp.mkdirs();
		}

		ImageDownloadTask task = new ImageDownloadTask(this);
		task.execute(new String[]{imageKey, imageUrl});
	}
}
