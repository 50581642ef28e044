/*
 * Stand-in for the Facebook SDK 3 enum of the same name (a sign-in and sharing service that no
 * package registry serves). A session of the stand-in is never opened.
 */
package com.facebook;

public enum SessionState {
	CLOSED
}
