/*
 * Base for table descriptors whose schema is read by reflection from the public static String
 * constants on each subclass. The TABLE constant gives the table name, which getName, getUri and
 * COL use. Constants whose names start with a type prefix become columns through getColumnList.
 * getSQL_create joins those SirkletColumn entries, plus any extra definitions such as foreign
 * keys, and passes them to SQLWrapper.wrap_create. getSQL_insertDef supplies seed insert
 * statements and returns none unless a subclass overrides it.
 */
package com.vallarel.sirklet.db.tables;

import android.net.Uri;

import com.vallarel.sirklet.db.SQLWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

public abstract class SirkletTable {
	private static final String FIELD_TABLENAME = "TABLE";
	private static final String FIELD_TABLEURI = "mUri";
	public static final String METHOD_GETNAME = "getName";
	public static final String METHOD_SQL_CREATE = "getSQL_create";
	public static final String METHOD_SQL_INSERT_DEF = "getSQL_insertDef";
	// Terkait SQLite DB
	public static final String PRE_TEXT = "CT_"; // Awalan untuk CON. Column(TEXT)
	public static final String PRE_INTEGER = "CI_"; // Awalan untuk CON. Column(INTEGER)
	public static final String PRE_REAL = "CR_"; // Awalan untuk CON. Column(REAL)
	public static final String PRE_BLOB = "CB_"; // Awalan untuk CON. Column(BLOB)
	/**
	 * This is only a naming mark, since getColumnList gives FK_ no meaning. Foreign key
	 * constraints have to be added by overriding getSQL_create.
	 */
	public static final String PRE_FOREIGNKEY = "FK_"; // Awalan untuk Foreignkey
	/**
	 * This prefix is checked after the type prefix is stripped, so CI_PK_ID becomes an INTEGER
	 * PRIMARY KEY column.
	 */
	public static final String PRE_PRIMARYKEY = "PK_"; // Awalan untuk Primarykey

	/*
	 * Setiap Tbl_xxx harus punya [public static final String TABLE = yyy];
	 */
	public String getName() {
		// The name stays null when TABLE is missing, is not a String, or cannot be read. Each of
		// these failures only prints its stack trace.
		String r = null;
		Class c = this.getClass();
		try {
			Field field = c.getField(FIELD_TABLENAME);
			try {
				if (field.getType().equals(String.class)) {
					// TABLE is static, so the instance passed to get is ignored.
					r = (String) field.get(this);
				} else
					throw new UnknownFormatConversionException(
							"Field \"+FIELD_TABLENAME+\" is not of type String");
			} catch (UnknownFormatConversionException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return r;
	}

	public Uri getUri() {
		// The path ends in the result of getName. A null name becomes the text null in the path.
		Uri r = Uri.parse("content://com.vallarel.sirklet.db.DBProvider/" + this.getName());
		return r;
	}

	public SirkletColumn[] getColumnList() {
		SirkletColumn[] r;
		ArrayList<SirkletColumn> temp_r = new ArrayList<SirkletColumn>();
		String name;
		SirkletColumn col;

		Class c = this.getClass();
		Field[] fields = c.getFields();

		// getFields also returns the public constants of this base class, but those, like TABLE,
		// lack a type prefix and are skipped. Column order follows getFields, which does not
		// promise declaration order, so the order may vary.
		for (Field f : fields) {
			if (f.getType().equals(String.class)) {
				name = f.getName();
				col = new SirkletColumn(null, null);
				String innerName;
				if (name.startsWith(PRE_INTEGER)) {
					col.type = "INTEGER";
					innerName = name.substring(PRE_INTEGER.length());
				} else if (name.startsWith(PRE_TEXT)) {
					col.type = "TEXT";
					innerName = name.substring(PRE_TEXT.length());
				} else if (name.startsWith(PRE_REAL)) {
					col.type = "REAL";
					innerName = name.substring(PRE_REAL.length());
				} else if (name.startsWith(PRE_BLOB)) {
					col.type = "BLOB";
					innerName = name.substring(PRE_BLOB.length());
				} else
					continue;
				if (innerName != null) {
					if (innerName.startsWith(PRE_PRIMARYKEY)) {
						col.type += " PRIMARY KEY";
					}
				}

				try {
					// The constant's value, not its Java name, becomes the column name, so
					// CT_TITLE gives a column Title of type TEXT.
					col.name = (String) f.get(this);
					temp_r.add(col);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		r = new SirkletColumn[temp_r.size()];
		temp_r.toArray(r);
		return r;
	}

	public String COL(String colName) {
		String r = COL(colName, null);
		return r;
	}

	public String COL(String colName, String alias) {
		// Example: on Tbl_App, COL("Title", "t") gives App.Title AS t.
		String r = this.getName() + "." + colName;
		if (alias != null) {
			r += " AS " + alias;
		}
		return r;
	}

	public String getSQL_create() {
		String r = getSQL_create(new String[0]);
		return r;
	}

	public String getSQL_create(String[] extraDefs) {
		String r;
		String columns = "";
		SirkletColumn[] colList = this.getColumnList();
		for (SirkletColumn c : colList) {
			// A comma goes before every column except the first. For Tbl_Diamonds this gives, for
			// example, _id INTEGER PRIMARY KEY,Count INTEGER.
			if (!colList[0].equals(c))
				columns += ",";
			columns += c.name + " " + c.type;
		}
		// A null extras array is allowed. Each extra definition is appended after the columns with
		// a leading comma.
		if (extraDefs != null) {
			for (String extra : extraDefs) {
				columns += ",";
				columns += extra;
			}
		}
		r = SQLWrapper.wrap_create(this.getName(), columns);
		return r;
	}

	/**
	 * The default seeds nothing. Subclasses override it to return insert statements for their
	 * default rows.
	 */
	public String[] getSQL_insertDef() {
		return new String[0];
	}
}
