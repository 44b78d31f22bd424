/*
 * Maps SafeBox objects to rows of the thirteen-column SAFE_BOX table through greenDAO's
 * AbstractDao. Nullable columns (text, the boxed fileCount and the thumbnail BLOB) are bound only
 * when non-null. Booleans are stored as 1 or 0, and the int fields are always bound into NOT NULL
 * columns. readEntity reads each column at offset plus its Property ordinal, and after an insert
 * updateKeyAfterInsert writes the assigned row id back into the entity.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAFE_BOX" (greenDAO's generated shape, as PayOrderDao).
 */
public class SafeBoxDao extends AbstractDao<SafeBox, Long> {

    public static final String TABLENAME = "SAFE_BOX";

    /**
     * Ordinals 0 to 12 set both the cursor position (offset + ordinal) and the bind index (ordinal
     * + 1). For example, CoverType has ordinal 11, so it is read at offset + 11 and bound at 12.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * Primitive boolean properties become INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property IsMockSpace = new Property(2, boolean.class, "isMockSpace", false, "IS_MOCK_SPACE");
        public final static Property FolderName = new Property(3, String.class, "folderName", false, "FOLDER_NAME");
        /**
         * Integer is boxed, so FILE_COUNT is a nullable INTEGER column. That makes an unknown
         * count (NULL) distinct from a count of 0, unlike the int properties below, which are NOT
         * NULL.
         */
        public final static Property FileCount = new Property(4, Integer.class, "fileCount", false, "FILE_COUNT");
        /**
         * byte[] maps to a BLOB column, which may be NULL.
         */
        public final static Property Thumbnail = new Property(5, byte[].class, "thumbnail", false, "THUMBNAIL");
        public final static Property IsCoverAlwaysFirst = new Property(6, boolean.class, "isCoverAlwaysFirst", false, "IS_COVER_ALWAYS_FIRST");
        public final static Property CoverFileName = new Property(7, String.class, "coverFileName", false, "COVER_FILE_NAME");
        public final static Property SpanCount = new Property(8, int.class, "spanCount", false, "SPAN_COUNT");
        public final static Property SortType = new Property(9, int.class, "sortType", false, "SORT_TYPE");
        public final static Property SortIndex = new Property(10, int.class, "sortIndex", false, "SORT_INDEX");
        public final static Property CoverType = new Property(11, int.class, "coverType", false, "COVER_TYPE");
        public final static Property CoverSuffix = new Property(12, String.class, "coverSuffix", false, "COVER_SUFFIX");
    }

    public SafeBoxDao(DaoConfig config) {
        super(config);
    }

    public SafeBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this when SAFE_BOX already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SAFE_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"IS_MOCK_SPACE\" INTEGER NOT NULL ," + // 2: isMockSpace
                "\"FOLDER_NAME\" TEXT," + // 3: folderName
                "\"FILE_COUNT\" INTEGER," + // 4: fileCount
                "\"THUMBNAIL\" BLOB," + // 5: thumbnail
                "\"IS_COVER_ALWAYS_FIRST\" INTEGER NOT NULL ," + // 6: isCoverAlwaysFirst
                "\"COVER_FILE_NAME\" TEXT," + // 7: coverFileName
                "\"SPAN_COUNT\" INTEGER NOT NULL ," + // 8: spanCount
                "\"SORT_TYPE\" INTEGER NOT NULL ," + // 9: sortType
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 10: sortIndex
                "\"COVER_TYPE\" INTEGER NOT NULL ," + // 11: coverType
                "\"COVER_SUFFIX\" TEXT);"); // 12: coverSuffix
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFE_BOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafeBox entity) {
        // The statement can be reused between entities. Clearing it first stops a null field from
        // keeping the previous entity's value, such as an old thumbnail blob.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the primary key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        // isMockSpace is always bound, as 1 for true and 0 for false, which satisfies its NOT NULL
        // column.
        stmt.bindLong(3, entity.getIsMockSpace() ? 1L: 0L);

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }

        // A null fileCount leaves column 5 NULL instead of storing 0. readEntity turns that NULL
        // back into null.
        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(5, fileCount);
        }

        // The thumbnail bytes are bound as a BLOB only when the array is non-null. Otherwise
        // parameter 6 stays NULL.
        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(6, thumbnail);
        }
        stmt.bindLong(7, entity.getIsCoverAlwaysFirst() ? 1L: 0L);

        String coverFileName = entity.getCoverFileName();
        if (coverFileName != null) {
            stmt.bindString(8, coverFileName);
        }
        // These four ints are bound on every call at their ordinal plus one; for example,
        // spanCount has ordinal 8 and goes to index 9. Their columns are NOT NULL.
        stmt.bindLong(9, entity.getSpanCount());
        stmt.bindLong(10, entity.getSortType());
        stmt.bindLong(11, entity.getSortIndex());
        stmt.bindLong(12, entity.getCoverType());

        String coverSuffix = entity.getCoverSuffix();
        if (coverSuffix != null) {
            stmt.bindString(13, coverSuffix);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SafeBox entity) {
        // This overload does the same binding for SQLiteStatement. Every index must match the
        // DatabaseStatement version.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        stmt.bindLong(3, entity.getIsMockSpace() ? 1L: 0L);

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }

        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(5, fileCount);
        }

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(6, thumbnail);
        }
        stmt.bindLong(7, entity.getIsCoverAlwaysFirst() ? 1L: 0L);

        String coverFileName = entity.getCoverFileName();
        if (coverFileName != null) {
            stmt.bindString(8, coverFileName);
        }
        stmt.bindLong(9, entity.getSpanCount());
        stmt.bindLong(10, entity.getSortType());
        stmt.bindLong(11, entity.getSortIndex());
        stmt.bindLong(12, entity.getCoverType());

        String coverSuffix = entity.getCoverSuffix();
        if (coverSuffix != null) {
            stmt.bindString(13, coverSuffix);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SafeBox readEntity(Cursor cursor, int offset) {
        // With offset 0, thumbnail is column 5 and coverSuffix is column 12. fileCount, thumbnail
        // and the text columns are checked with isNull so a NULL stays null. The booleans use
        // getShort != 0, so any nonzero value reads as true, and the NOT NULL int columns are read
        // directly.
        SafeBox entity = new SafeBox( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.getShort(offset + 2) != 0, // isMockSpace
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // folderName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // fileCount
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // thumbnail
            cursor.getShort(offset + 6) != 0, // isCoverAlwaysFirst
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverFileName
            cursor.getInt(offset + 8), // spanCount
            cursor.getInt(offset + 9), // sortType
            cursor.getInt(offset + 10), // sortIndex
            cursor.getInt(offset + 11), // coverType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // coverSuffix
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SafeBox entity, int offset) {
        // Refreshes an existing SafeBox in place, reading columns in the same positions as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsMockSpace(cursor.getShort(offset + 2) != 0);
        entity.setFolderName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // This keeps a NULL FILE_COUNT as null instead of letting it become 0.
        entity.setFileCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setIsCoverAlwaysFirst(cursor.getShort(offset + 6) != 0);
        entity.setCoverFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSpanCount(cursor.getInt(offset + 8));
        entity.setSortType(cursor.getInt(offset + 9));
        entity.setSortIndex(cursor.getInt(offset + 10));
        entity.setCoverType(cursor.getInt(offset + 11));
        entity.setCoverSuffix(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(SafeBox entity, long rowId) {
        // rowId is the key SQLite chose for the insert. Storing it on the entity makes hasKey
        // true, so later updates reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SafeBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SafeBox entity) {
        // Unlike getKey, this method does not guard against a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows changes to a stored SafeBox to be written back as an update.
        return true;
    }

}
