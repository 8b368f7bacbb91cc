package com.j.a;

import java.io.File;

/**
 * Stand-in for the outside HTTP library's file binary (obfuscated name com.j.a.h_2): a file sent as
 * one part of a multipart request. Part of the library's replacement in stubs/ (see com.j.a.g.l).
 */
public class h_2 {

	private final File file;

	public h_2(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
