package com.taltavik.animation;

import com.badlogic.gdx.Gdx;

import java.io.IOException;

/**
 * Reads a map's .bin copy: the whole file is read at once, then handed out line by line in the
 * same form as FileLineReader2 ('\n' kept at the end of each line, null at the end).
 */
public final class FileLineReader extends LineReader {
	private String text;
	private int position;

	public FileLineReader(final String file) {
		this.text = Gdx.files.internal(file).readString();
		this.position = 0;
	}

	@Override
	public String readLine() throws IOException {
		if (this.text == null || this.position >= this.text.length()) {
			return null;
		}
		int end = this.text.indexOf('\n', this.position);
		if (end == -1) {
			end = this.text.length();
		}
		String line = this.text.substring(this.position, end);
		this.position = end + 1;
		// CRLF input comes out as '\n', as in FileLineReader2.
		if (line.endsWith("\r")) {
			line = line.substring(0, line.length() - 1);
		}
		return line + '\n';
	}

	@Override
	public void close() throws IOException {
		this.text = null;
	}
}
