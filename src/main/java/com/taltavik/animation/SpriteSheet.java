/*
 * Loads a sprite sheet image and a text description of its frames, cutting one sub-bitmap per
 * "<spr" tag and recording each frame's trim offsets and size. Parsing is plain string searching
 * rather than an XML parser, so attributes must follow a fixed order.
 */
package com.taltavik.animation;

import java.io.IOException;

public final class SpriteSheet {
	public Bitmap2 texture;
	public int trimX, trimY, trimWidth, trimHeight;
	
	public static SpriteSheet[] load(String file) throws IOException {
		if (file.endsWith("/")) file = file.substring(0, file.length() - 1);
		String content = AssetReader.readText(file + ".sprites");
		int nr = 0;
		int index = -1;
		while ((index = content.indexOf("<spr", ++index)) != -1) nr++;
		SpriteSheet[] sprites = new SpriteSheet[nr];
		Bitmap2 texture = new Bitmap2(file + ".png");
		index = 0;
		for (int i = 0; i < nr; i++) {
			sprites[i] = new SpriteSheet();
			int off = content.indexOf("<spr", index);
			// Each search starts from the previous attribute's offset, so a tag must list name, x,
			// y, w, h, fx, fy, fw and fh in that order.
			off = content.indexOf("name=\"", off) + 6;
			String frameName = content.substring(off, content.indexOf("\"", off));
			off = content.indexOf("x=\"", off) + 3;
			int x = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("y=\"", off) + 3;
			int y = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("w=\"", off) + 3;
			int w = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("h=\"", off) + 3;
			int h = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("fx=\"", off) + 4;
			sprites[i].trimX = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("fy=\"", off) + 4;
			sprites[i].trimY = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("fw=\"", off) + 4;
			sprites[i].trimWidth = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			off = content.indexOf("fh=\"", off) + 4;
			sprites[i].trimHeight = Integer.parseInt(content.substring(off, content.indexOf("\"", off)));
			// The next tag search begins after this frame's last value.
			index = off;
			sprites[i].texture = Bitmap2.createSubBitmap(texture, x, y, w, h);
			sprites[i].texture.path = sprites[i].texture.path + "/" + frameName;
		}
		return sprites;
	}
}
