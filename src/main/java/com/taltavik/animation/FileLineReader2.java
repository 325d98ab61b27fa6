/*
 * Reads a libGDX internal file line by line, returning each line ending in one '\n' and null at
 * end of file.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileLineReader2 extends LineReader {
	private BufferedReader reader;

	public FileLineReader2(final String file) {
		InputStream inputStream = Gdx.files.internal(file).read();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		this.reader = new BufferedReader(inputStreamReader);
	}

	@Override
	public String readLine() throws IOException {
		final String line = this.reader.readLine();
		// BufferedReader strips any terminator, so every line, even an unterminated last one,
		// comes back ending in '\n'.
		return (line != null) ? (line + '\n') : null;
	}

	@Override
	public void close() throws IOException {
		this.reader.close();
	}
}
