package com.bravator.FileManager;

/**
 * Holds the Runtime through which FileManager starts its su shells (mountFsPerm, loadPerm).
 */
public class LinuxFileCommand {
	public final Runtime shell;

	public LinuxFileCommand(Runtime runtime) {
		shell = runtime;
	}
}
