/*
 * Gives Html.fromHtml list handling: each opening li starts a fresh line with a bullet, and both
 * edges of a ul end the current line.
 */
package com.dratavio.babystates;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handles the list tags that Html.fromHtml leaves alone: each li starts a new bulleted line.
 */
public class MyTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("li")) {
			if (opening) {
				startLine(output);
				output.append("\u2022 ");
			}
		} else if (tag.equalsIgnoreCase("ul")) {
			startLine(output);
		}
	}

	private void startLine(Editable output) {
		// Adds no newline at the very start of the text, and none after a line that has already
		// ended.
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append("\n");
		}
	}
}
