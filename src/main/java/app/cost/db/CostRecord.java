/*
 * Room entity for one cost entry in CostDataRecord. Fields start as empty strings, NONE and 0. An
 * id of 0 means the record has not been inserted yet, because insertion turns 0 into NULL and
 * SQLite then assigns a uid.
 */
package app.cost.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import app.category.CategoryKind;

@Entity(tableName = "CostDataRecord")
public class CostRecord implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "uid")
    public int id;

    @ColumnInfo(name = "user")
    public String user = "";

    @ColumnInfo(name = "cost")
    public String cost = "";

    @ColumnInfo(name = "category")
    public CategoryKind category = CategoryKind.NONE;

    @ColumnInfo(name = "remark")
    public String remark = "";

    @ColumnInfo(name = "date")
    public long date = 0;
}
