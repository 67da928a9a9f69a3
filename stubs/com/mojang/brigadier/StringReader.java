// Stand-in for Brigadier's StringReader (not the real class): reads words, numbers and quoted strings.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public static boolean isAllowedInUnquotedString(char c) {
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
	}

	public int getCursor() { return cursor; }
	public void setCursor(int cursor) { this.cursor = cursor; }
	public boolean canRead() { return cursor < string.length(); }
	public char peek() { return string.charAt(cursor); }
	public void skip() { cursor++; }
	public String getRemaining() { return string.substring(cursor); }

	/** Everything up to the next space. */
	public String readToken() {
		int start = cursor;
		while (canRead() && peek() != ' ')
			cursor++;
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		// Reads up to a space, so 5x fails here, whereas Brigadier's readInt stops at the first
		// character that cannot be part of a number.
		String token = readToken();
		try {
			return Integer.parseInt(token);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid integer '" + token + "'");
		}
	}

	public double readDouble() throws CommandSyntaxException {
		String token = readToken();
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid double '" + token + "'");
		}
	}

	public boolean readBoolean() throws CommandSyntaxException {
		String token = readToken();
		if (!token.equals("true") && !token.equals("false"))
			throw new CommandSyntaxException("Invalid boolean, expected true or false but found '" + token + "'");
		return token.equals("true");
	}
}
