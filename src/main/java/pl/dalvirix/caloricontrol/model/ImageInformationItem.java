package pl.dalvirix.caloricontrol.model;

import java.io.Serializable;

/**
 * InformationItem that also carries an image path, which getAssetsImagePath returns exactly as it
 * was set.
 */
public class ImageInformationItem extends InformationItem implements Serializable{

	private String imagePath;

	public String getAssetsImagePath(){
		return imagePath;
	}
	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
}
