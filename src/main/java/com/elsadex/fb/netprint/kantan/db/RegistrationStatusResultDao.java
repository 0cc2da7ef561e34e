/*
 * Maps RegistrationStatusResult objects to the REGISTRATION_STATUS_RESULT SQLite table for
 * greenDAO. Properties describes the 24 columns, createTable and dropTable manage the schema, the
 * bindValues methods copy an entity into statement parameters, and readKey and readEntity rebuild
 * entities from cursor rows. The key methods tie the autoincrement _id column to the entity after
 * inserts. Every part shares one column order: property ordinal i is statement parameter i+1 and
 * cursor column offset+i. A new or moved column must therefore change all of them together, and
 * the entity constructor too.
 */
package com.elsadex.fb.netprint.kantan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REGISTRATION_STATUS_RESULT".
*/
public class RegistrationStatusResultDao extends AbstractDao<RegistrationStatusResult, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "REGISTRATION_STATUS_RESULT";

    /**
     * Properties of entity RegistrationStatusResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are the column ordinal, Java type, entity field name, primary-key flag and SQL
         * column name; only _id is marked as the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property ResultCode = new Property(2, int.class, "resultCode", false, "RESULT_CODE");
        public final static Property PrintID = new Property(3, String.class, "printID", false, "PRINT_ID");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property InquiryURL = new Property(5, String.class, "inquiryURL", false, "INQUIRY_URL");
        public final static Property Page = new Property(6, int.class, "page", false, "PAGE");
        public final static Property FileSize = new Property(7, int.class, "fileSize", false, "FILE_SIZE");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property EndDate = new Property(9, String.class, "endDate", false, "END_DATE");
        public final static Property FilePaths = new Property(10, String.class, "filePaths", false, "FILE_PATHS");
        public final static Property ColorMode = new Property(11, int.class, "colorMode", false, "COLOR_MODE");
        public final static Property PaperSize = new Property(12, int.class, "paperSize", false, "PAPER_SIZE");
        public final static Property Bool = new Property(13, String.class, "Bool", false, "BOOL");
        public final static Property Margin = new Property(14, int.class, "margin", false, "MARGIN");
        public final static Property PriceBW = new Property(15, int.class, "priceBW", false, "PRICE_BW");
        public final static Property PriceColor = new Property(16, int.class, "priceColor", false, "PRICE_COLOR");
        public final static Property PrintFinishCount = new Property(17, int.class, "printFinishCount", false, "PRINT_FINISH_COUNT");
        public final static Property Code = new Property(18, int.class, "code", false, "CODE");
        public final static Property Message = new Property(19, String.class, "message", false, "MESSAGE");
        public final static Property MessageUrl = new Property(20, String.class, "messageUrl", false, "MESSAGE_URL");
        public final static Property PathUrls = new Property(21, String.class, "pathUrls", false, "PATH_URLS");
        public final static Property Remarks = new Property(22, String.class, "remarks", false, "REMARKS");
        /**
         * Declared Boolean but kept in an INTEGER column as 1 or 0, with NULL for a null value.
         */
        public final static Property IsGetFileDetail = new Property(23, Boolean.class, "isGetFileDetail", false, "IS_GET_FILE_DETAIL");
    }


    /**
     * Builds a DAO without a session, so it is not registered with any DaoSession.
     */
    public RegistrationStatusResultDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own cloned config carrying the identity scope.
     */
    public RegistrationStatusResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: with true it gives CREATE TABLE IF NOT EXISTS
        // "REGISTRATION_STATUS_RESULT" (...), and with false no extra text is added.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int fields map to NOT NULL columns since they always have a value; reference
        // fields map to nullable columns. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // picks the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"REGISTRATION_STATUS_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT," + // 1: id
                "\"RESULT_CODE\" INTEGER NOT NULL ," + // 2: resultCode
                "\"PRINT_ID\" TEXT," + // 3: printID
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"INQUIRY_URL\" TEXT," + // 5: inquiryURL
                "\"PAGE\" INTEGER NOT NULL ," + // 6: page
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 7: fileSize
                "\"UPLOAD_TIME\" TEXT," + // 8: uploadTime
                "\"END_DATE\" TEXT," + // 9: endDate
                "\"FILE_PATHS\" TEXT," + // 10: filePaths
                "\"COLOR_MODE\" INTEGER NOT NULL ," + // 11: colorMode
                "\"PAPER_SIZE\" INTEGER NOT NULL ," + // 12: paperSize
                "\"BOOL\" TEXT," + // 13: Bool
                "\"MARGIN\" INTEGER NOT NULL ," + // 14: margin
                "\"PRICE_BW\" INTEGER NOT NULL ," + // 15: priceBW
                "\"PRICE_COLOR\" INTEGER NOT NULL ," + // 16: priceColor
                "\"PRINT_FINISH_COUNT\" INTEGER NOT NULL ," + // 17: printFinishCount
                "\"CODE\" INTEGER NOT NULL ," + // 18: code
                "\"MESSAGE\" TEXT," + // 19: message
                "\"MESSAGE_URL\" TEXT," + // 20: messageUrl
                "\"PATH_URLS\" TEXT," + // 21: pathUrls
                "\"REMARKS\" TEXT," + // 22: remarks
                "\"IS_GET_FILE_DETAIL\" INTEGER);"); // 23: isGetFileDetail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With true an absent table is not an error; with false dropping a missing table fails
        // inside execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGISTRATION_STATUS_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegistrationStatusResult entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null stays NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, letting SQLite assign the next row id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        // Primitive fields are bound without a null check because their columns are NOT NULL.
        stmt.bindLong(3, entity.getResultCode());
 
        String printID = entity.getPrintID();
        if (printID != null) {
            stmt.bindString(4, printID);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String inquiryURL = entity.getInquiryURL();
        if (inquiryURL != null) {
            stmt.bindString(6, inquiryURL);
        }
        stmt.bindLong(7, entity.getPage());
        stmt.bindLong(8, entity.getFileSize());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(10, endDate);
        }
 
        String filePaths = entity.getFilePaths();
        if (filePaths != null) {
            stmt.bindString(11, filePaths);
        }
        stmt.bindLong(12, entity.getColorMode());
        stmt.bindLong(13, entity.getPaperSize());
 
        String Bool = entity.getBool();
        if (Bool != null) {
            stmt.bindString(14, Bool);
        }
        stmt.bindLong(15, entity.getMargin());
        stmt.bindLong(16, entity.getPriceBW());
        stmt.bindLong(17, entity.getPriceColor());
        stmt.bindLong(18, entity.getPrintFinishCount());
        stmt.bindLong(19, entity.getCode());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(20, message);
        }
 
        String messageUrl = entity.getMessageUrl();
        if (messageUrl != null) {
            stmt.bindString(21, messageUrl);
        }
 
        String pathUrls = entity.getPathUrls();
        if (pathUrls != null) {
            stmt.bindString(22, pathUrls);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(23, remarks);
        }
 
        Boolean isGetFileDetail = entity.getIsGetFileDetail();
        if (isGetFileDetail != null) {
            // Writes true as 1 and false as 0; a null Boolean is skipped and stays NULL.
            stmt.bindLong(24, isGetFileDetail ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, but for Android's SQLiteStatement; the two
     * must stay identical in parameter order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RegistrationStatusResult entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindLong(3, entity.getResultCode());
 
        String printID = entity.getPrintID();
        if (printID != null) {
            stmt.bindString(4, printID);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String inquiryURL = entity.getInquiryURL();
        if (inquiryURL != null) {
            stmt.bindString(6, inquiryURL);
        }
        stmt.bindLong(7, entity.getPage());
        stmt.bindLong(8, entity.getFileSize());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(10, endDate);
        }
 
        String filePaths = entity.getFilePaths();
        if (filePaths != null) {
            stmt.bindString(11, filePaths);
        }
        stmt.bindLong(12, entity.getColorMode());
        stmt.bindLong(13, entity.getPaperSize());
 
        String Bool = entity.getBool();
        if (Bool != null) {
            stmt.bindString(14, Bool);
        }
        stmt.bindLong(15, entity.getMargin());
        stmt.bindLong(16, entity.getPriceBW());
        stmt.bindLong(17, entity.getPriceColor());
        stmt.bindLong(18, entity.getPrintFinishCount());
        stmt.bindLong(19, entity.getCode());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(20, message);
        }
 
        String messageUrl = entity.getMessageUrl();
        if (messageUrl != null) {
            stmt.bindString(21, messageUrl);
        }
 
        String pathUrls = entity.getPathUrls();
        if (pathUrls != null) {
            stmt.bindString(22, pathUrls);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(23, remarks);
        }
 
        Boolean isGetFileDetail = entity.getIsGetFileDetail();
        if (isGetFileDetail != null) {
            stmt.bindLong(24, isGetFileDetail ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; a NULL there returns null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RegistrationStatusResult readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 24 columns begin in the cursor; with offset 0, column 2 is
        // resultCode and column 23 is isGetFileDetail. Text and key columns map NULL to null,
        // while int columns are read directly.
        RegistrationStatusResult entity = new RegistrationStatusResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.getInt(offset + 2), // resultCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // printID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inquiryURL
            cursor.getInt(offset + 6), // page
            cursor.getInt(offset + 7), // fileSize
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // endDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // filePaths
            cursor.getInt(offset + 11), // colorMode
            cursor.getInt(offset + 12), // paperSize
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Bool
            cursor.getInt(offset + 14), // margin
            cursor.getInt(offset + 15), // priceBW
            cursor.getInt(offset + 16), // priceColor
            cursor.getInt(offset + 17), // printFinishCount
            cursor.getInt(offset + 18), // code
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // message
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // messageUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pathUrls
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // remarks
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // isGetFileDetail
        );
        // The returned object has its screen-only fields at their defaults, since no column holds
        // them.
        return entity;
    }
     
    /**
     * Overwrites every stored field of an existing entity in the same column order; isSelected,
     * isSelectedQRCode and showEndDate keep their current values.
     */
    @Override
    public void readEntity(Cursor cursor, RegistrationStatusResult entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResultCode(cursor.getInt(offset + 2));
        entity.setPrintID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInquiryURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPage(cursor.getInt(offset + 6));
        entity.setFileSize(cursor.getInt(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFilePaths(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setColorMode(cursor.getInt(offset + 11));
        entity.setPaperSize(cursor.getInt(offset + 12));
        entity.setBool(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMargin(cursor.getInt(offset + 14));
        entity.setPriceBW(cursor.getInt(offset + 15));
        entity.setPriceColor(cursor.getInt(offset + 16));
        entity.setPrintFinishCount(cursor.getInt(offset + 17));
        entity.setCode(cursor.getInt(offset + 18));
        entity.setMessage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMessageUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPathUrls(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRemarks(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // A stored 1 reads as true, 0 as false and NULL as null, mirroring how bindValues writes
        // it.
        entity.setIsGetFileDetail(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RegistrationStatusResult entity, long rowId) {
        // Copies SQLite's new row id into the entity, so hasKey becomes true and later updates
        // target that row. For example, the first insert into an empty table returns 1 and sets
        // _id to 1.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RegistrationStatusResult entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(RegistrationStatusResult entity) {
        // Unlike getKey there is no null check here, so entity must not be null; a null _id means
        // the entity was never stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be changed and written back
        // to their existing rows.
        return true;
    }
    
}
