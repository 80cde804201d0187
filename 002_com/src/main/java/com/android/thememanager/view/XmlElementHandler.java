/*
 * A single callback that receives one DOM Element.
 */
package com.android.thememanager.view;

import org.w3c.dom.Element;

public interface XmlElementHandler {
	void handle(Element e);
}
