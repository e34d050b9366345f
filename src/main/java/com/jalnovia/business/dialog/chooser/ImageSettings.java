/*
 * Holds image output settings: output size, aspect ratio, thumbnail width and a crop flag. Every
 * int setter ignores 0, so passing 0 keeps the current value: 200 for the sizes and the thumbnail
 * width, and 1 for each aspect part. Negative values are stored as given.
 */
package com.jalnovia.business.dialog.chooser;

public class ImageSettings {
	
	private int outputX = 200;
	private int outputY = 200;
	
	
	
	private int aspectX = 1;
	private int aspectY = 1;
	
	private int thumbWidth = 200;
	
	private boolean isCrop;
	
	
	public int getThumbWidth() {
		return thumbWidth;
	}
	public void setThumbWidth(int thumbWidth) {
		if(thumbWidth != 0)
			this.thumbWidth = thumbWidth;
	}
	public boolean isCrop() {
		return isCrop;
	}
	public void setCrop(boolean isCrop) {
		this.isCrop = isCrop;
	}
	public int getAspectX() {
		return aspectX;
	}
	public void setAspectX(int aspectX) {
		if(aspectX != 0)
			this.aspectX = aspectX;
	}
	public int getAspectY() {
		return aspectY;
	}
	public void setAspectY(int aspectY) {
		if(aspectY != 0)
			this.aspectY = aspectY;
	}
	public int getOutputX() {
		return outputX;
	}
	public void setOutputX(int outputX) {
		if(outputX != 0)
			this.outputX = outputX;
	}
	public int getOutputY() {
		return outputY;
	}
	public void setOutputY(int outputY) {
		if(outputY != 0)
			this.outputY = outputY;
	}
	
	
	
	
	

}
