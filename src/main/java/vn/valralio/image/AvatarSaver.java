/*
 * Lazily created shared entry point that makes sure the avatar cache folder exists and starts one
 * AvatarDownloadTask per request. context must be set before the first saveAvatar call, because
 * the folder path uses its package name.
 */
package vn.valralio.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class AvatarSaver {
	/**
	 * Built once and read by AvatarDownloadTask; the trailing "/" lets file paths be joined by
	 * concatenation.
	 */
	static String cacheDir = "";
	public static AvatarSaver instance = null;
	public Context context = null;

	public static AvatarSaver getInstance() {
		if (instance == null) {
			instance = new AvatarSaver();
		}
		return instance;
	}

	public final void saveAvatar(final String fbId, final String imageUrl) {
		if (cacheDir.length() == 0) {
			cacheDir = Environment.getExternalStorageDirectory().toString() + "/data/" + this.context.getPackageName() + "/";
		}
		File fileTemp = new File(cacheDir);
		if (!fileTemp.exists()) {
			fileTemp.mkdirs();
		}

		AvatarDownloadTask task = new AvatarDownloadTask(this);
		task.execute(new String[]{fbId, imageUrl});
	}
}
