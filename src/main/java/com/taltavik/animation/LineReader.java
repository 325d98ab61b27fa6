package com.taltavik.animation;

import java.io.IOException;

/**
 * A source of text lines, read one at a time until readLine returns null. MapWorld reads level
 * maps through it, from FileLineReader2 (.map) or FileLineReader (.bin).
 */
public abstract class LineReader {
	public abstract String readLine() throws IOException;

	public abstract void close() throws IOException;
}
