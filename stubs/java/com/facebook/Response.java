/*
 * Stand-in for the Facebook SDK 3 class of the same name (a sign-in and sharing service that no
 * package registry serves). The app only passes it on; it carries nothing.
 */
package com.facebook;

public class Response {

	Response() {
	}
}
