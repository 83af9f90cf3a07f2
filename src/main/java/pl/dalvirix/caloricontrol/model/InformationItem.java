/*
 * Mutable pair of a title and HTML details, plus a colour int for the details. With the
 * no-argument constructor, the title and details start as empty strings. The two-argument
 * constructor stores whatever is passed, including null. The colour stays 0 until set.
 */
package pl.dalvirix.caloricontrol.model;

import java.io.Serializable;

public class InformationItem implements Serializable {

    private String title = "";

    private String htmlDetails = "";

    private int detailsColor;

    public InformationItem() {
    }

    public InformationItem(String title, String htmlDetails) {
        this.title = title;
        this.htmlDetails = htmlDetails;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlDetails() {
        return htmlDetails;
    }

    public void setHtmlDetails(String htmlDetails) {
        this.htmlDetails = htmlDetails;
    }

    public void setDetailsColor(int color) {
        detailsColor = color;
    }

    public int getDetailsColor() {
        return detailsColor;
    }
}
