/*
 * Holds the position of each message column within a cursor, so rows can be read by index. The
 * no-argument constructor fills fixed positions for a known projection. The cursor constructor
 * instead asks the cursor for each column name and keeps what it finds. Several pairs of fields,
 * such as dateColumn and dateColumn2 or lockedColumn and lockedColumn2, name the same column.
 * Built from a cursor, a pair shares one index, while the fixed layout gives each member its own
 * slot.
 */
package com.android.mms.ui;

import android.database.Cursor;
import android.util.Log;

public class ColumnsMap {
    /**
     * Every field is a zero-based column index; all are public and mutable, so a caller may
     * overwrite any of them after construction.
     */
    public int transportTypeColumn;
    public int idColumn;
    public int threadIdColumn;
    public int addressColumn;
    public int bodyColumn;
    public int dateColumn;
    public int dateSentColumn;
    public int typeColumn;
    public int statusColumn;
    public int lockedColumn;
    public int errorCodeColumn;
    public int timedColumn;
    public int mxStatusColumn;
    public int blockTypeColumn;
    public int subColumn;
    public int subCsColumn;
    public int dateColumn2;
    public int dateSentColumn2;
    public int mTypeColumn;
    public int msgBoxColumn;
    public int deliveryReportColumn;
    public int readReportColumn;
    public int errTypeColumn;
    public int lockedColumn2;
    public int ctLocationColumn;
    public int messageSizeColumn;
    public int expiryColumn;
    public int timedColumn2;
    public int datePartMsColumn;
    public int mxStatusColumn2;
    public int needDownloadColumn;
    public int snippetColumn;
    public int previewTypeColumn;
    public int previewDataTsColumn;
    public int blockTypeColumn2;
    public int simIdColumn;
    public int countColumn;

    /**
     * Fixed layout spanning indexes 0 to 38, with 7 and 19 given to no field; a projection used
     * with it must still fill those slots, or every later index shifts by one.
     */
    public ColumnsMap() {
        this.transportTypeColumn = 0;
        this.idColumn = 1;
        this.threadIdColumn = 2;
        this.addressColumn = 3;
        this.bodyColumn = 4;
        this.dateColumn = 5;
        this.dateSentColumn = 6;
        // Index 7 is skipped, so typeColumn sits at 8 rather than following dateSentColumn at 6.
        this.typeColumn = 8;
        this.statusColumn = 9;
        this.lockedColumn = 10;
        this.errorCodeColumn = 11;
        this.timedColumn = 12;
        this.mxStatusColumn = 13;
        this.blockTypeColumn = 14;
        this.subColumn = 15;
        this.subCsColumn = 16;
        // The second block starts at 17, giving the paired fields separate slots here: dateColumn
        // is 5 but dateColumn2 is 17, and lockedColumn is 10 but lockedColumn2 is 25.
        this.dateColumn2 = 17;
        this.dateSentColumn2 = 18;
        // Index 19 is skipped as well, so mTypeColumn sits at 20.
        this.mTypeColumn = 20;
        this.msgBoxColumn = 21;
        this.deliveryReportColumn = 22;
        this.readReportColumn = 23;
        this.errTypeColumn = 24;
        this.lockedColumn2 = 25;
        this.ctLocationColumn = 26;
        this.messageSizeColumn = 27;
        this.expiryColumn = 28;
        this.timedColumn2 = 29;
        this.datePartMsColumn = 30;
        this.mxStatusColumn2 = 31;
        this.needDownloadColumn = 32;
        this.snippetColumn = 33;
        this.previewTypeColumn = 34;
        this.previewDataTsColumn = 35;
        // blockTypeColumn2 takes 37 while simIdColumn takes 36, so field order here does not
        // follow index order; countColumn closes the layout at 38.
        this.blockTypeColumn2 = 37;
        this.simIdColumn = 36;
        this.countColumn = 38;
    }

    /**
     * Each name is looked up with getColumnIndexOrThrow, which throws IllegalArgumentException for
     * a name the cursor lacks. Every lookup has its own try, so one missing column is only logged
     * under the tag colsMap and the rest still resolve. A field whose lookup fails is never
     * assigned here and keeps Java's default of 0; the fixed positions from the no-argument
     * constructor are not applied.
     */
    public ColumnsMap(Cursor cursor) {
        try {
            this.transportTypeColumn = cursor.getColumnIndexOrThrow("transport_type");
        } catch (IllegalArgumentException e) {
            // Only the exception message is logged; construction goes on with the next column.
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.idColumn = cursor.getColumnIndexOrThrow("_id");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.threadIdColumn = cursor.getColumnIndexOrThrow("thread_id");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.addressColumn = cursor.getColumnIndexOrThrow("address");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.bodyColumn = cursor.getColumnIndexOrThrow("body");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.dateColumn = cursor.getColumnIndexOrThrow("date");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.dateSentColumn = cursor.getColumnIndexOrThrow("date_sent");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.typeColumn = cursor.getColumnIndexOrThrow("type");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.statusColumn = cursor.getColumnIndexOrThrow("status");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.lockedColumn = cursor.getColumnIndexOrThrow("locked");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.errorCodeColumn = cursor.getColumnIndexOrThrow("error_code");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.timedColumn = cursor.getColumnIndexOrThrow("timed");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.mxStatusColumn = cursor.getColumnIndexOrThrow("mx_status");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.blockTypeColumn = cursor.getColumnIndexOrThrow("block_type");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.subColumn = cursor.getColumnIndexOrThrow("sub");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.subCsColumn = cursor.getColumnIndexOrThrow("sub_cs");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // Same name as dateColumn, so both fields end up equal; if the cursor has date at 4,
            // each holds 4.
            this.dateColumn2 = cursor.getColumnIndexOrThrow("date");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // Same name as dateSentColumn, so both fields hold one index.
            this.dateSentColumn2 = cursor.getColumnIndexOrThrow("date_sent");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.mTypeColumn = cursor.getColumnIndexOrThrow("m_type");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.msgBoxColumn = cursor.getColumnIndexOrThrow("msg_box");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.deliveryReportColumn = cursor.getColumnIndexOrThrow("d_rpt");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.readReportColumn = cursor.getColumnIndexOrThrow("rr");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.errTypeColumn = cursor.getColumnIndexOrThrow("err_type");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // Same name as lockedColumn; the two fields always agree when built from a cursor.
            this.lockedColumn2 = cursor.getColumnIndexOrThrow("locked");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.ctLocationColumn = cursor.getColumnIndexOrThrow("ct_l");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.messageSizeColumn = cursor.getColumnIndexOrThrow("m_size");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.expiryColumn = cursor.getColumnIndexOrThrow("exp");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // Same name as timedColumn, so both fields resolve to one index.
            this.timedColumn2 = cursor.getColumnIndexOrThrow("timed");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.datePartMsColumn = cursor.getColumnIndexOrThrow("date_ms_part");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // Same name as mxStatusColumn; both hold the same index.
            this.mxStatusColumn2 = cursor.getColumnIndexOrThrow("mx_status");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.needDownloadColumn = cursor.getColumnIndexOrThrow("need_download");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.snippetColumn = cursor.getColumnIndexOrThrow("snippet");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.previewTypeColumn = cursor.getColumnIndexOrThrow("preview_type");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.previewDataTsColumn = cursor.getColumnIndexOrThrow("preview_data_ts");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // Same name as blockTypeColumn; both hold the same index.
            this.blockTypeColumn2 = cursor.getColumnIndexOrThrow("block_type");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            this.simIdColumn = cursor.getColumnIndexOrThrow("sim_id");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
        try {
            // The name must match the cursor's column name exactly, parentheses included; a cursor
            // without such a column leaves countColumn at 0.
            this.countColumn = cursor.getColumnIndexOrThrow("count(*)");
        } catch (IllegalArgumentException e) {
            Log.w("colsMap", e.getMessage());
        }
    }
}
