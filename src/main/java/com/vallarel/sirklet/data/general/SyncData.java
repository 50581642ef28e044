/*
 * Declares a root type named SyncData with no fields, so instances carry no data of their own.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "SyncData")
public class SyncData {}
