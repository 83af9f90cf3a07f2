/*
 * Immutable holder for a tip's text, set once in the constructor; ImagePanicTip extends it.
 */
package pl.dalvirix.caloricontrol.model;

import java.io.Serializable;

public class SimplePanicTip implements Serializable {

	private final String content;

	public SimplePanicTip(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
