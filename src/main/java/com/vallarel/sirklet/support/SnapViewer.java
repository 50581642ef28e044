/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallarel.sirklet.support;

public class SnapViewer {
}
