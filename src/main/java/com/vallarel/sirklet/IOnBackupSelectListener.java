/*
 * Callbacks for deleting or renaming a backup chosen by name.
 */
package com.vallarel.sirklet;

interface IOnBackupSelectListener {
    void actionDelete(String name);

    void actionRename(String oldName, String newName);
}
