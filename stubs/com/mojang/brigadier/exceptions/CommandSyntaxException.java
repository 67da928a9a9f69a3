// Stand-in for Brigadier's CommandSyntaxException (not the real class): a command that failed, with why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message, null, false, false);
	}
}
