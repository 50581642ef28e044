/*
 * Declares an empty class beside the forum and group message writers.
 */
package com.vallarel.sirklet.controller.ctrldb;

public class CtrlDB_Social {}
