/*
 * Maps PayOrder objects to rows of the PAY_ORDER SQLite table by way of greenDAO's AbstractDao,
 * which calls these methods to insert, load and refresh entities. Writes go through bindValues and
 * reads go through readEntity. One column order is shared by the Properties ordinals, the
 * createTable columns, the 1-based statement bind indexes and the 0-based cursor offsets, so all
 * four must change together. After an insert, updateKeyAfterInsert copies the new row id back into
 * the entity, and later updates find the row by that key.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PayOrderDao extends AbstractDao<PayOrder, Long> {

    public static final String TABLENAME = "PAY_ORDER";

    public static class Properties {
        /**
         * The first Property argument is the column's position in the row. Only Id is marked as
         * the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property OrderCreateTime = new Property(2, long.class, "orderCreateTime", false, "ORDER_CREATE_TIME");
        public final static Property PayStatus = new Property(3, int.class, "payStatus", false, "PAY_STATUS");
        public final static Property PayType = new Property(4, int.class, "payType", false, "PAY_TYPE");
        public final static Property PayPlan = new Property(5, int.class, "payPlan", false, "PAY_PLAN");
    }


    public PayOrderDao(DaoConfig config) {
        super(config);
    }
    
    public PayOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"ORDER_CREATE_TIME\" INTEGER NOT NULL ," + // 2: orderCreateTime
                "\"PAY_STATUS\" INTEGER NOT NULL ," + // 3: payStatus
                "\"PAY_TYPE\" INTEGER NOT NULL ," + // 4: payType
                "\"PAY_PLAN\" INTEGER NOT NULL );"); // 5: payPlan
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayOrder entity) {
        // Clearing resets every parameter to NULL, so a null id or orderId that is skipped below
        // is stored as NULL rather than a value left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so column position i is bound at index i + 1.
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        // The four primitive fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getOrderCreateTime());
        stmt.bindLong(4, entity.getPayStatus());
        stmt.bindLong(5, entity.getPayType());
        stmt.bindLong(6, entity.getPayPlan());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayOrder entity) {
        // Same binding as the DatabaseStatement overload above, for a plain Android
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindLong(3, entity.getOrderCreateTime());
        stmt.bindLong(4, entity.getPayStatus());
        stmt.bindLong(5, entity.getPayType());
        stmt.bindLong(6, entity.getPayPlan());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, so the key is read
        // from the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayOrder readEntity(Cursor cursor, int offset) {
        // Values are read in the constructor's parameter order. Only id and orderId are checked
        // for NULL, because the other columns are declared NOT NULL.
        PayOrder entity = new PayOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.getLong(offset + 2), // orderCreateTime
            cursor.getInt(offset + 3), // payStatus
            cursor.getInt(offset + 4), // payType
            cursor.getInt(offset + 5) // payPlan
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayOrder entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderCreateTime(cursor.getLong(offset + 2));
        entity.setPayStatus(cursor.getInt(offset + 3));
        entity.setPayType(cursor.getInt(offset + 4));
        entity.setPayPlan(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PayOrder entity, long rowId) {
        // For example, an insert that returns row id 42 sets the entity's id to 42, and that is
        // also the value of "_id".
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayOrder entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PayOrder entity) {
        // Needs a non-null entity; it returns false until an id has been set, for example by an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key.
        return true;
    }
    
}
