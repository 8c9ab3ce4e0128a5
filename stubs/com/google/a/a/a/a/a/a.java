// Stand-in for the obfuscated throwable helper: prints the stack trace.
package com.google.a.a.a.a.a;

public class a {
	public static void a(Throwable t) {
		t.printStackTrace();
	}
}
