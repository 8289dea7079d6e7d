/*
 * Breaks text into lines narrower than a width under the given font metrics and draws them one
 * font height apart.
 */
package utils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

public class WrappedString {
	private ArrayList<String> lstStrings;
	private FontMetrics metrics;
	
	public WrappedString(String text, FontMetrics metrics, int width) {
		lstStrings = new ArrayList<String>();
		this.metrics = metrics;
		while (!text.equals("")) {
			int cur = 1;
			int lastSpace = -1;
			// On exit, cur - 1 is the length of the longest prefix narrower than width.
			while (cur <= text.length() && metrics.stringWidth(text.substring(0, cur)) < width) {
				if (text.substring(cur - 1, cur).equals(" ")) {
					lastSpace = cur - 1;
				}
				cur++;
			}
			// The text is cut at cur - 1 when it all fits or no space was seen, otherwise at the
			// last space, which is dropped. For "ab cd" where "ab c" fits, lastSpace is 2, so the
			// line is "ab" and "cd" remains.
			if (lastSpace == -1 || cur > text.length()) {
				lstStrings.add(text.substring(0, cur - 1));
				text = text.substring(cur - 1);
			} else {
				lstStrings.add(text.substring(0, lastSpace));
				text = text.substring(lastSpace + 1);
			}
			// Leading spaces are stripped so the next line never starts blank.
			while (text.length() > 0 && text.substring(0, 1).equals(" ")) {
				text = text.substring(1);
			}
		}
	}
	
	public int getLineCount() {
		return lstStrings.size();
	}
	
	public String getLine(int index) {
		return lstStrings.get(index);
	}
	
	public FontMetrics getMetrics() {
		return metrics;
	}
	
	public void draw(Graphics g, int x, int y) {
		for (int i = 0; i < getLineCount(); i++) {
			g.drawString(getLine(i), x, y + i * metrics.getHeight());
		}
	}
}
