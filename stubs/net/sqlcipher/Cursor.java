// Stand-in for SQLCipher 3.5.9 net.sqlcipher.Cursor: the cursor type its SQLiteDatabase.rawQuery returns (Android's Cursor).
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
