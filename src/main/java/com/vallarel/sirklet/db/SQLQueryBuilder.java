/*
 * Assembles a SELECT statement as text by appending fragments to separate clause strings, then
 * joining them in SELECT, FROM, WHERE, GROUP BY, ORDER BY order in toString. All fragments are
 * concatenated exactly as given, with no quoting or escaping. Calls may come in any order, since
 * each clause keeps its own buffer.
 */
package com.vallarel.sirklet.db;

public class SQLQueryBuilder {
	
	private final String SELECT = " SELECT ";
	private final String FROM = " FROM ";
	private final String WHERE = " WHERE ";
	private final String ORDERBY = " ORDER BY ";
	
	private String mSelect = "";
	private String mFrom = "";
	private String mWhere = "";
	private String mGroupBy = "";
	private String mOrderBy = "";
	
	
	
	/**
	 * Names are joined with a bare comma, e.g. {"a","b"} gives "a,b", whereas later from_add calls
	 * use ", ".
	 */
	public SQLQueryBuilder(String[] tableNames)
	{
		for (String fromName : tableNames)
		{
			if(!mFrom.equals(""))
			mFrom += ",";
			mFrom += fromName;
		}
	}
	public SQLQueryBuilder()
	{
		this(new String[0]);
	}
	public void select_append(String selection)
	{
		if(!mSelect.equals(""))
		mSelect += ", ";
		mSelect += selection;
	}
	
	public void select_add(String tableName, String projection, String alias)
	{
		if(!mSelect.equals(""))
		mSelect += ", ";
		mSelect += tableName + "." + projection + " AS " + alias;
	}
	/**
	 * Rows that are not exactly a column and alias pair are skipped silently. For example,
	 * {{"id","uid"}} on table "u" adds "u.id AS uid".
	 */
	public void select_addBulk(String tableName, String[][] projectionAsAliases)
	{
		for (int i = 0; i < projectionAsAliases.length; i++)
		{
			if(projectionAsAliases[i].length == 2)
			{
				if(!mSelect.equals(""))
				mSelect += ", ";
				mSelect += tableName + "." + projectionAsAliases[i][0] 
					+ " AS " + projectionAsAliases[i][1];
			}
		}
		
		
	}
	public void from_add(String tableName)
	{
		if(!mFrom.equals(""))
		mFrom += ", ";
		mFrom += tableName;
	}
	public void from_subQuery(String subQueryStatement, String alias)
	{
		if(!mFrom.equals(""))
		mFrom += ", ";
		mFrom += "("+ subQueryStatement + ") AS " + alias;
	}
	/**
	 * Appends the text with no separator, so it should supply the first condition. where_addAND
	 * and where_addOR prefix their text with AND or OR and rely on something already preceding it.
	 */
	public void where_add(String whereStatement)
	{
		mWhere += whereStatement;
	}
	public void where_addAND(String whereStatement)
	{
		mWhere += " AND (" + whereStatement + ")";
	}
	public void where_addOR(String whereStatement)
	{
		mWhere += " OR (" + whereStatement + ")";
	}
	public void groupBy_add(String column)
	{
		if(!mGroupBy.equals(""))
		mGroupBy += ", ";
		mGroupBy += column;
	}
	public void orderByASC_add(String tableName, String column)
	{
		if(!mOrderBy.equals(""))
		mOrderBy += ", ";
		mOrderBy += SQLWrapper.sortASC(tableName, column);
	}
	public void orderByDESC_add(String tableName, String column)
	{
		if(!mOrderBy.equals(""))
		mOrderBy += ", ";
		mOrderBy += SQLWrapper.sortDESC(tableName, column);
	}
	/**
	 * SELECT and FROM are always emitted, even when empty; the other clauses appear only when they
	 * have content. For example, select_append("x"), from_add("t") and where_add("y=1") give "
	 * SELECT x  FROM t  WHERE y=1".
	 */
	@Override
	public String toString()
	{
		String r = "";
		
		r += SELECT + mSelect;
		r += " " + FROM + mFrom;
		if(!mWhere.equals(""))
			r += " " + WHERE + mWhere;
		if(!mGroupBy.equals(""))
			r += " " + " GROUP BY " + mGroupBy;
		if(!mOrderBy.equals(""))
			r += " " + ORDERBY + mOrderBy;
		
		return r;
	}
}
