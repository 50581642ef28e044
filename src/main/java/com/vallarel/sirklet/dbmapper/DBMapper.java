/*
 * Copies data between Android database rows and objects by reflection, pairing each public field
 * that carries AnnoColumn with the column it names. Reading walks a Cursor, building a new object
 * per row through its no-argument constructor and filling its int, String and double fields.
 * Writing gathers the same kinds of fields from one object into a ContentValues, optionally
 * limited to a projection and skipping fields marked not real. The mapper holds no state.
 */
package com.vallarel.sirklet.dbmapper;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

public class DBMapper<T> {

	public ArrayList<T> serialize(Cursor cursor, Class<? extends T> clazz) {
		ArrayList<T> result = new ArrayList<T>();
		DBMapper<T> dbm =  new DBMapper<T>();
		
		dbm.serialize(cursor, clazz, result);
		return result;
	}
	
	public void serialize(Cursor cursor, Class<? extends T> clazz, ArrayList<T> result) {
		// Clearing first leaves the caller's list holding only this cursor's rows. Reading starts
		// from the cursor's current position, so a cursor already moved past its last row yields
		// an empty list.
		result.clear();
		
		while (cursor.moveToNext()) {
			
			try {
				T	entity = clazz.newInstance();
				
				Field [] fields	= clazz.getFields();
				for (Field f : fields) {
					AnnoColumn	acol = f.getAnnotation(AnnoColumn.class);
					
					if (acol != null) {
						String 	col	= acol.name();
						
						int		i	= cursor.getColumnIndex(col);
						// A column missing from the cursor (index -1) leaves the field at its
						// constructor value instead of failing.
						if (i != -1) {
							
							try {
								Class<?> ct = f.getType();
								
								if ( ct.equals(int.class) ) {
									int value = cursor.getInt(i);
									// An IllegalAccessException here escapes the inner handler and
									// reaches the outer catch, so the whole row is dropped, not
									// just this field.
									f.setInt(entity, value);
								} else
								if ( ct.equals(String.class) ) {
									String value = cursor.getString(i);
									f.set(entity, value);
								} else
								if ( ct.equals(double.class) ) {
									double value = cursor.getDouble(i);
									f.set(entity, value);
								}
								else {
									throw new UnknownFormatConversionException("Unsupported field type");
								}
								
							} catch (UnknownFormatConversionException e) {
								e.printStackTrace();
							}
						} // if Column found
					} // if field have annotation
				} // for fields
				
				result.add(entity);
				
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
		} // while cursor
	}
	
	public ContentValues serialize(T entity) {
		ContentValues	result = new ContentValues();
		
		return serialize(entity, null);
	}
	
	public ContentValues serialize(T entity, String [] projection) {
		ContentValues	result 	= new ContentValues();
		boolean			useProj	= false;
		
		if (projection != null && projection.length > 0)
			useProj = true;
		
		Class clazz = entity.getClass();
		Field [] fields	= clazz.getFields();
		for (Field f : fields) {
			try {
				AnnoColumn	acol = f.getAnnotation(AnnoColumn.class);
				
				if (acol != null) {
					String 	col	= acol.name();
					if (useProj) {
						if (! containString(projection, col)) {
							continue;
						}
					}
					boolean isPK	= acol.isPK();
					boolean isReal	= acol.isReal();
					
					if (isReal) {
						Class<?> ct = f.getType();
						
						try {
							if ( ct.equals(int.class) ) {
								int value = f.getInt(entity);
								// A primary key still at 0 is left out, so an entity with _id=0
								// and UserId=5 yields only UserId. Other int fields are written
								// even when they are 0.
								if (isPK && value == 0) {
									// nothing for pk field with value = 0
								} else {
									result.put(col, value);
								}
								
							} else
							if ( ct.equals(String.class) ) {
								String value = (String) f.get(entity);
								result.put(col, value);
							} else
							if ( ct.equals(double.class) ) {
								double value = f.getDouble(entity);
								result.put(col, value);
							}
							else {
								throw new UnknownFormatConversionException("Unsupported field type");
							}
							
						} catch (UnknownFormatConversionException e) {
							e.printStackTrace();
						}
					}
					
				} // if field have annotation
			} catch (NullPointerException e) {
				throw e;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} // for fields
		
		return result;
	}
	
	private boolean containString(final String [] s, final String findString) {
		boolean result = false;
		// A null entry in the projection throws NullPointerException here, which serialize(T,
		// String[]) rethrows.
		for (String xs : s) {
			if (xs.equals(findString)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
}
