/*
 * Tracks a saved picture and a thumbnail copy of it. The constructor makes sure the "_small/"
 * folder exists under WSConfig.getSavePicPath(). setRealPicPath then URL-decodes the given path,
 * derives the thumbnail path from its file name and has ImageUtils.saveSmallBitmap write the
 * thumbnail there.
 */
package com.jalnovia.business.data.model;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.utils.ImageUtils;

import java.io.File;
import java.net.URLDecoder;

public class SavePicModel {
	private String realPicPath;
	private String smallPicPath;
	private String SMALLFOLD = "_small/";

	public SavePicModel() {
		String smallpath = WSConfig.getSavePicPath() + SMALLFOLD;
		File fold = new File(smallpath);
		if(!fold.exists()){
			fold.mkdirs();
		}
	}

	public String getRealPicPath() {
		return realPicPath;
	}

	public void setRealPicPath(String realPicPath) {
		// URLDecoder.decode throws NullPointerException on null, so callers must pass a path.
		this.realPicPath = URLDecoder.decode(realPicPath);

		int beg = this.realPicPath.lastIndexOf("/");
		int endbeg = this.realPicPath.lastIndexOf(".");

		// Example: "/pics/a%20b.jpg" decodes to "/pics/a b.jpg", and the name after the last "/"
		// is "a b.jpg", giving save path + "_small/a b.jpg"; with no "/" at all, beg is -1 and the
		// whole string becomes the name.
		String smallname = this.realPicPath.substring(beg + 1);
		smallPicPath = WSConfig.getSavePicPath() + SMALLFOLD + smallname;

		ImageUtils.saveSmallBitmap(this.realPicPath, new File(smallPicPath));
	}

	public String getSmallPicPath() {
		return smallPicPath;
	}

}
