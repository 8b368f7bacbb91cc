package com.j.a;

/**
 * Stand-in for the outside HTTP library's request method (obfuscated name com.j.a.v), part of the
 * small working replacement of that library in stubs/ (see com.j.a.g.l).
 */
public enum v {
	GET, POST, PUT, DELETE
}
