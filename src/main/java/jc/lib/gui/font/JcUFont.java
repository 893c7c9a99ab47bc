package jc.lib.gui.font;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class JcUFont {

	/** @return the text's width in pixels in that font */
	public static int getTextWidth(Font pFont, String pText) {
		return (int) Math.ceil(pFont.getStringBounds(pText, new FontRenderContext(null, true, false)).getWidth());
	}

}
