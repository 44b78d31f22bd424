/*
 * Maps FileInfo objects to rows of the FILE_INFO table through greenDAO's AbstractDao callbacks:
 * bindValues writes the 19 fields into an insert or update statement, readEntity and readKey
 * rebuild an object from a cursor row, and updateKeyAfterInsert stores the row id SQLite assigned.
 * Each field's position is its Properties ordinal, 0 to 18; SQL parameters are one higher and
 * cursor columns are offset plus ordinal. The two primitive fields, isMockSpace and type, are NOT
 * NULL columns that are always bound, while each boxed or object field becomes NULL when it is
 * null.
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
 * DAO for table "FILE_INFO" (greenDAO's generated shape, as PayOrderDao).
 */
public class FileInfoDao extends AbstractDao<FileInfo, Long> {

    public static final String TABLENAME = "FILE_INFO";

    /**
     * Ordinals give each column's place in a row and must agree with the CREATE TABLE order, the
     * bind indexes and the readEntity offsets.
     */
    public static class Properties {
        /**
         * Primary key column _id; null until an insert or a setter fills it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * A boolean maps to an INTEGER column holding 0 or 1.
         */
        public final static Property IsMockSpace = new Property(2, boolean.class, "isMockSpace", false, "IS_MOCK_SPACE");
        public final static Property FolderName = new Property(3, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property OriginName = new Property(4, String.class, "originName", false, "ORIGIN_NAME");
        public final static Property EncryptName = new Property(5, String.class, "encryptName", false, "ENCRYPT_NAME");
        public final static Property OriginPath = new Property(6, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property EncryptPath = new Property(7, String.class, "encryptPath", false, "ENCRYPT_PATH");
        /**
         * Size and the two time fields are kept as text, so SQL ordering on them compares strings,
         * not numbers: for example '9' sorts after '10'.
         */
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        public final static Property AddTime = new Property(9, String.class, "addTime", false, "ADD_TIME");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Suffix = new Property(11, String.class, "suffix", false, "SUFFIX");
        /**
         * Primitive int, so the column is NOT NULL and an unset type is stored as 0.
         */
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property Thumbnail = new Property(13, byte[].class, "thumbnail", false, "THUMBNAIL");
        /**
         * Boxed Long, so a missing length or delete time stays NULL instead of 0.
         */
        public final static Property FileLength = new Property(14, Long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property DeleteTime = new Property(15, Long.class, "deleteTime", false, "DELETE_TIME");
        public final static Property FromFolderName = new Property(16, String.class, "fromFolderName", false, "FROM_FOLDER_NAME");
        public final static Property ImageSize = new Property(17, String.class, "imageSize", false, "IMAGE_SIZE");
        /**
         * Boxed Integer, unlike type, so NULL is allowed here.
         */
        public final static Property EncryptType = new Property(18, Integer.class, "encryptType", false, "ENCRYPT_TYPE");
    }

    public FileInfoDao(DaoConfig config) {
        super(config);
    }

    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL and boxed ones do not. _id as INTEGER PRIMARY KEY is
        // SQLite's row id, so inserting without an id lets SQLite assign one. With ifNotExists
        // false the call throws if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"IS_MOCK_SPACE\" INTEGER NOT NULL ," + // 2: isMockSpace
                "\"FOLDER_NAME\" TEXT," + // 3: folderName
                "\"ORIGIN_NAME\" TEXT," + // 4: originName
                "\"ENCRYPT_NAME\" TEXT," + // 5: encryptName
                "\"ORIGIN_PATH\" TEXT," + // 6: originPath
                "\"ENCRYPT_PATH\" TEXT," + // 7: encryptPath
                "\"SIZE\" TEXT," + // 8: size
                "\"ADD_TIME\" TEXT," + // 9: addTime
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"SUFFIX\" TEXT," + // 11: suffix
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"THUMBNAIL\" BLOB," + // 13: thumbnail
                "\"FILE_LENGTH\" INTEGER," + // 14: fileLength
                "\"DELETE_TIME\" INTEGER," + // 15: deleteTime
                "\"FROM_FOLDER_NAME\" TEXT," + // 16: fromFolderName
                "\"IMAGE_SIZE\" TEXT," + // 17: imageSize
                "\"ENCRYPT_TYPE\" INTEGER);"); // 18: encryptType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // The statement is reused between entities, and null fields skip their bind, so clearing
        // first is what turns them into NULL rather than the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        // Bound in every case because the column is NOT NULL: true becomes 1L and false becomes
        // 0L.
        stmt.bindLong(3, entity.getIsMockSpace() ? 1L: 0L);

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }

        String originName = entity.getOriginName();
        if (originName != null) {
            stmt.bindString(5, originName);
        }

        String encryptName = entity.getEncryptName();
        if (encryptName != null) {
            stmt.bindString(6, encryptName);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(7, originPath);
        }

        String encryptPath = entity.getEncryptPath();
        if (encryptPath != null) {
            stmt.bindString(8, encryptPath);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }

        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(10, addTime);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(12, suffix);
        }
        // Also bound in every case; an int cannot be null, so an unset type is stored as 0.
        stmt.bindLong(13, entity.getType());

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            // The thumbnail bytes are stored as given, with no size check here.
            stmt.bindBlob(14, thumbnail);
        }

        Long fileLength = entity.getFileLength();
        if (fileLength != null) {
            stmt.bindLong(15, fileLength);
        }

        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(16, deleteTime);
        }

        String fromFolderName = entity.getFromFolderName();
        if (fromFolderName != null) {
            stmt.bindString(17, fromFolderName);
        }

        String imageSize = entity.getImageSize();
        if (imageSize != null) {
            stmt.bindString(18, imageSize);
        }

        Integer encryptType = entity.getEncryptType();
        if (encryptType != null) {
            // Index 19 is the last parameter, for ordinal 18; the Integer is widened to long for
            // binding.
            stmt.bindLong(19, encryptType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        // Same binding for a raw SQLiteStatement; any change to the other overload must be copied
        // here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        // Same 1/0 encoding as the other overload, so both paths store identical rows.
        stmt.bindLong(3, entity.getIsMockSpace() ? 1L: 0L);

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }

        String originName = entity.getOriginName();
        if (originName != null) {
            stmt.bindString(5, originName);
        }

        String encryptName = entity.getEncryptName();
        if (encryptName != null) {
            stmt.bindString(6, encryptName);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(7, originPath);
        }

        String encryptPath = entity.getEncryptPath();
        if (encryptPath != null) {
            stmt.bindString(8, encryptPath);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }

        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(10, addTime);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(12, suffix);
        }
        // Bound unconditionally, matching the NOT NULL column.
        stmt.bindLong(13, entity.getType());

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(14, thumbnail);
        }

        Long fileLength = entity.getFileLength();
        if (fileLength != null) {
            stmt.bindLong(15, fileLength);
        }

        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(16, deleteTime);
        }

        String fromFolderName = entity.getFromFolderName();
        if (fromFolderName != null) {
            stmt.bindString(17, fromFolderName);
        }

        String imageSize = entity.getImageSize();
        if (imageSize != null) {
            stmt.bindString(18, imageSize);
        }

        Integer encryptType = entity.getEncryptType();
        if (encryptType != null) {
            // Widened from Integer to long, as in the other overload.
            stmt.bindLong(19, encryptType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset; NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0 encryptType comes from column
        // 18. isMockSpace is read with getShort and counts as true for any nonzero value, and type
        // uses getInt with no null check, since both columns are NOT NULL.
        FileInfo entity = new FileInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.getShort(offset + 2) != 0, // isMockSpace
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // folderName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // originName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // encryptName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // originPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // encryptPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // suffix
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13), // thumbnail
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // fileLength
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // deleteTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fromFolderName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // imageSize
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // encryptType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Overwrites every field of the given object, so a NULL column clears a value set earlier.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A stored 2 would also read back as true, since the test is only against 0.
        entity.setIsMockSpace(cursor.getShort(offset + 2) != 0);
        entity.setFolderName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEncryptName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEncryptPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSuffix(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // No null check, as the column is NOT NULL.
        entity.setType(cursor.getInt(offset + 12));
        entity.setThumbnail(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setFileLength(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDeleteTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setFromFolderName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImageSize(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // A NULL column stays null here, while a stored 0 becomes 0.
        entity.setEncryptType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(FileInfo entity, long rowId) {
        // Writes the assigned row id back so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        // True when the object already carries an id, whether from an earlier insert, a load or a
        // setter.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
