/*
 * Builds the seed data for a lookup table that pairs country names with international dialling
 * prefixes, returned as one generated SQL insert string per row. getSQL_insertDef fills a single
 * ContentValues object with the two text columns, clears and refills it for each of the 233
 * country blocks, and hands it to SQLWrapper.wrap_insert. It collects the returned strings in
 * block order and returns them as an array. The class holds no instance state, so every call
 * rebuilds the same array from scratch. A prefix value is not unique across rows, although each
 * country name is.
 */
package com.vallarel.sirklet.db.tables;

import android.content.ContentValues;

import com.vallarel.sirklet.db.SQLWrapper;

import java.util.ArrayList;

/**
 * Extends SirkletTable and supplies only the insert definitions. The column names it declares are
 * public constants, so other code can build queries against the same names without repeating the
 * literals.
 */
public class Tbl_PhoneAreaCode extends SirkletTable {

	/**
	 * Table name passed to every wrap_insert call below. Renaming it changes the target of all 233
	 * generated inserts at once, so any schema code that creates the table must use the same
	 * constant to stay in step.
	 */
	public final static String TABLE = "PhoneAreaCode";

	/**
	 * Identifier column, named to match the Android convention that cursor adapters expect a
	 * column called "_id". No block below puts a value for it, so each row's id is left entirely
	 * to the table's own definition and is not fixed by this seed list.
	 */
	public final static String CI_PK_ID = "_id";

	/**
	 * Key for the display name of the country or territory. In this list each name appears exactly
	 * once, so a name identifies a single row, while the prefix column does not.
	 */
	public final static String CT_COUNTRY = "country";
	/**
	 * Key for the dialling prefix, stored as text with a leading '+', for example "+355". Because
	 * it is a string and not a number, comparisons must include the plus sign. Lengths range from
	 * two characters ("+1", "+7") to four ("+880").
	 */
	public final static String CT_PREFIX = "prefix";

	/**
	 * Each call allocates a new list and a new ContentValues, so calls are independent and
	 * repeated calls return arrays with identical contents in identical order. Nothing is cached
	 * between calls.
	 */
	@Override
	public String[] getSQL_insertDef() {
		// Accumulates the generated statements in the exact order the blocks run. That order
		// carries straight through to the returned array, so whoever executes the array inserts
		// rows in this sequence.
		ArrayList<String> r = new ArrayList<String>();
		// One ContentValues instance is reused for every row instead of creating 233 objects. This
		// works only because each block clears it first and wrap_insert has already returned its
		// string before the next block runs.
		ContentValues initialValues = new ContentValues();

		// clear() empties the reused map before the first row. Here it has nothing to remove, but
		// the same clear-then-put pattern repeats in every block. Since every block puts both
		// keys, the put calls would overwrite the previous row anyway. The clear is what stops a
		// future row that sets fewer columns from silently inheriting the previous row's values.
		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Afghanistan");
		// ContentValues.put with a String stores the prefix as text, so "+93" keeps its plus sign.
		// A numeric column value could not hold the '+' and would turn a prefix like "+1" into the
		// bare number 1.
		initialValues.put(CT_PREFIX, "+93");
		// wrap_insert returns a String, and Java strings are immutable, so the clear() and put()
		// calls in the next block cannot change a statement already added to r. The first
		// statement therefore always describes Afghanistan with "+93", whatever happens later in
		// the method.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Albania");
		initialValues.put(CT_PREFIX, "+355");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Algeria");
		initialValues.put(CT_PREFIX, "+213");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "American Samoa");
		// First of many rows that share "+1". Looking up a country by prefix cannot return a
		// single answer here: a query on prefix "+1" matches every such row, including Canada and
		// the United States further down. Any caller that turns a prefix back into a country has
		// to handle several results.
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Andorra");
		initialValues.put(CT_PREFIX, "+376");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Angola");
		initialValues.put(CT_PREFIX, "+244");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Anguilla");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Antarctica");
		// "+672" appears again for Norfolk Island later in the list. This is one of eight prefix
		// values that occur on more than one row: "+1", "+7", "+39", "+44", "+61", "+381", "+672"
		// and "+970".
		initialValues.put(CT_PREFIX, "+672");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Antigua and Barbuda");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Argentina");
		initialValues.put(CT_PREFIX, "+54");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Armenia");
		initialValues.put(CT_PREFIX, "+374");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Aruba");
		initialValues.put(CT_PREFIX, "+297");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Australia");
		// Australia's "+61" is repeated for Christmas Island and Cocos (Keeling) Islands, so a
		// "+61" lookup yields three rows. Only the country column tells them apart.
		initialValues.put(CT_PREFIX, "+61");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Austria");
		initialValues.put(CT_PREFIX, "+43");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Azerbaijan");
		initialValues.put(CT_PREFIX, "+994");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bahamas");
		// Another "+1" row. Rows with a shared prefix are scattered through the list rather than
		// grouped, so the table's insertion order gives no way to find them together without
		// querying on the prefix column.
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bahrain");
		initialValues.put(CT_PREFIX, "+973");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bangladesh");
		initialValues.put(CT_PREFIX, "+880");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Barbados");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Belarus");
		initialValues.put(CT_PREFIX, "+375");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Belgium");
		initialValues.put(CT_PREFIX, "+32");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Belize");
		initialValues.put(CT_PREFIX, "+501");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Benin");
		initialValues.put(CT_PREFIX, "+229");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bermuda");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bhutan");
		initialValues.put(CT_PREFIX, "+975");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bolivia");
		initialValues.put(CT_PREFIX, "+591");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bosnia and Herzegovina");
		initialValues.put(CT_PREFIX, "+387");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Botswana");
		initialValues.put(CT_PREFIX, "+267");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Brazil");
		initialValues.put(CT_PREFIX, "+55");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "British Virgin Islands");
		// "British Virgin Islands" and "US Virgin Islands" are separate rows with the same "+1"
		// prefix. Their names differ only in the leading word, so a search on a name fragment such
		// as "Virgin Islands" returns both rows.
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Brunei");
		initialValues.put(CT_PREFIX, "+673");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Bulgaria");
		initialValues.put(CT_PREFIX, "+359");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Burkina Faso");
		initialValues.put(CT_PREFIX, "+226");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		// The name contains parentheses, which need no escaping inside an SQL string literal. None
		// of the names in this list contains a single quote, so the data does not depend on how
		// wrap_insert treats that character. Adding such a name would make the generated SQL
		// depend on it.
		initialValues.put(CT_COUNTRY, "Burma (Myanmar)");
		initialValues.put(CT_PREFIX, "+95");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Burundi");
		initialValues.put(CT_PREFIX, "+257");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cambodia");
		initialValues.put(CT_PREFIX, "+855");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cameroon");
		initialValues.put(CT_PREFIX, "+237");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Canada");
		// Canada shares "+1" with the United States and the Caribbean entries. Code that derives a
		// country from a phone number's leading digits cannot tell these apart using this table
		// alone.
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cape Verde");
		initialValues.put(CT_PREFIX, "+238");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cayman Islands");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Central African Republic");
		initialValues.put(CT_PREFIX, "+236");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Chad");
		initialValues.put(CT_PREFIX, "+235");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Chile");
		initialValues.put(CT_PREFIX, "+56");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "China");
		initialValues.put(CT_PREFIX, "+86");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Christmas Island");
		// Second of the three "+61" rows. Inserting it does not replace or conflict with
		// Australia, because nothing in the inserts treats the prefix as a key.
		initialValues.put(CT_PREFIX, "+61");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cocos (Keeling) Islands");
		initialValues.put(CT_PREFIX, "+61");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Colombia");
		initialValues.put(CT_PREFIX, "+57");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Comoros");
		initialValues.put(CT_PREFIX, "+269");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		// This name sits after "Comoros" and before "Democratic Republic of the Congo", not among
		// the R names. The generated order therefore follows the position of each block, not an
		// alphabetical sort of the stored names. A caller that shows a sorted list must sort in
		// its query.
		initialValues.put(CT_COUNTRY, "Republic of the Congo");
		initialValues.put(CT_PREFIX, "+242");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		// Both Congo rows are kept as separate entries with different prefixes, "+242" and "+243".
		// Their full names are distinct, so even though both contain "Congo", each name still
		// identifies exactly one row.
		initialValues.put(CT_COUNTRY, "Democratic Republic of the Congo");
		initialValues.put(CT_PREFIX, "+243");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cook Islands");
		initialValues.put(CT_PREFIX, "+682");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Costa Rica");
		initialValues.put(CT_PREFIX, "+506");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Croatia");
		initialValues.put(CT_PREFIX, "+385");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cuba");
		initialValues.put(CT_PREFIX, "+53");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Cyprus");
		initialValues.put(CT_PREFIX, "+357");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Czech Republic");
		initialValues.put(CT_PREFIX, "+420");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Denmark");
		initialValues.put(CT_PREFIX, "+45");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Djibouti");
		initialValues.put(CT_PREFIX, "+253");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Dominica");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Dominican Republic");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		// Another row placed by block position rather than by its stored name. "Timor-Leste" comes
		// right after "Dominican Republic", so an ORDER BY on the country column would move it
		// much later, between "Thailand" and "Togo".
		initialValues.put(CT_COUNTRY, "Timor-Leste");
		initialValues.put(CT_PREFIX, "+670");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Ecuador");
		initialValues.put(CT_PREFIX, "+593");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Egypt");
		initialValues.put(CT_PREFIX, "+20");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "El Salvador");
		initialValues.put(CT_PREFIX, "+503");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Equatorial Guinea");
		initialValues.put(CT_PREFIX, "+240");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Eritrea");
		initialValues.put(CT_PREFIX, "+291");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Estonia");
		initialValues.put(CT_PREFIX, "+372");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Ethiopia");
		initialValues.put(CT_PREFIX, "+251");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Falkland Islands");
		initialValues.put(CT_PREFIX, "+500");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Faroe Islands");
		initialValues.put(CT_PREFIX, "+298");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Fiji");
		initialValues.put(CT_PREFIX, "+679");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Finland");
		initialValues.put(CT_PREFIX, "+358");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "France");
		initialValues.put(CT_PREFIX, "+33");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "French Polynesia");
		initialValues.put(CT_PREFIX, "+689");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Gabon");
		initialValues.put(CT_PREFIX, "+241");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Gambia");
		initialValues.put(CT_PREFIX, "+220");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Gaza Strip");
		// "+970" is shared with "West Bank" near the end of the list. Both rows carry identical
		// prefix text, so any reverse lookup gets two rows.
		initialValues.put(CT_PREFIX, "+970");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Georgia");
		initialValues.put(CT_PREFIX, "+995");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Germany");
		initialValues.put(CT_PREFIX, "+49");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Ghana");
		initialValues.put(CT_PREFIX, "+233");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Gibraltar");
		initialValues.put(CT_PREFIX, "+350");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Greece");
		initialValues.put(CT_PREFIX, "+30");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Greenland");
		initialValues.put(CT_PREFIX, "+299");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Grenada");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Guam");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Guatemala");
		initialValues.put(CT_PREFIX, "+502");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Guinea");
		initialValues.put(CT_PREFIX, "+224");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Guinea-Bissau");
		initialValues.put(CT_PREFIX, "+245");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Guyana");
		initialValues.put(CT_PREFIX, "+592");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Haiti");
		initialValues.put(CT_PREFIX, "+509");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Honduras");
		initialValues.put(CT_PREFIX, "+504");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Hong Kong");
		initialValues.put(CT_PREFIX, "+852");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Hungary");
		initialValues.put(CT_PREFIX, "+36");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Iceland");
		initialValues.put(CT_PREFIX, "+354");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "India");
		initialValues.put(CT_PREFIX, "+91");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Indonesia");
		initialValues.put(CT_PREFIX, "+62");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Iran");
		initialValues.put(CT_PREFIX, "+98");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Iraq");
		initialValues.put(CT_PREFIX, "+964");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Ireland");
		initialValues.put(CT_PREFIX, "+353");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Isle of Man");
		// "+44" appears again for "United Kingdom" further down. Each block builds its own insert
		// statement independently, so the same prefix occurring twice causes no problem at
		// generation time.
		initialValues.put(CT_PREFIX, "+44");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Israel");
		initialValues.put(CT_PREFIX, "+972");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Italy");
		// "+39" is shared with "Holy See (Vatican City)". Like the other repeated prefixes, it is
		// simply stored twice and does not link the rows in any way.
		initialValues.put(CT_PREFIX, "+39");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Ivory Coast");
		initialValues.put(CT_PREFIX, "+225");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Jamaica");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Japan");
		initialValues.put(CT_PREFIX, "+81");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Jordan");
		initialValues.put(CT_PREFIX, "+962");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Kazakhstan");
		// "+7" is a two-character prefix shared with Russia. Both rows keep the same text, so a
		// query on prefix "+7" returns Kazakhstan and Russia together.
		initialValues.put(CT_PREFIX, "+7");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Kenya");
		initialValues.put(CT_PREFIX, "+254");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Kiribati");
		initialValues.put(CT_PREFIX, "+686");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Kosovo");
		// Kosovo shares "+381" with Serbia later in the list. The two rows differ only in the
		// country column.
		initialValues.put(CT_PREFIX, "+381");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Kuwait");
		initialValues.put(CT_PREFIX, "+965");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Kyrgyzstan");
		initialValues.put(CT_PREFIX, "+996");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Laos");
		initialValues.put(CT_PREFIX, "+856");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Latvia");
		initialValues.put(CT_PREFIX, "+371");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Lebanon");
		initialValues.put(CT_PREFIX, "+961");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Lesotho");
		initialValues.put(CT_PREFIX, "+266");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Liberia");
		initialValues.put(CT_PREFIX, "+231");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Libya");
		initialValues.put(CT_PREFIX, "+218");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Liechtenstein");
		initialValues.put(CT_PREFIX, "+423");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Lithuania");
		initialValues.put(CT_PREFIX, "+370");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Luxembourg");
		initialValues.put(CT_PREFIX, "+352");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Macau");
		initialValues.put(CT_PREFIX, "+853");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Macedonia");
		// Inserted exactly as written. The array has one statement per block, so adding or
		// removing a block here changes both the total count and the position of every later
		// statement in the returned array.
		initialValues.put(CT_PREFIX, "+389");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Madagascar");
		initialValues.put(CT_PREFIX, "+261");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Malawi");
		initialValues.put(CT_PREFIX, "+265");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Malaysia");
		initialValues.put(CT_PREFIX, "+60");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Maldives");
		initialValues.put(CT_PREFIX, "+960");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mali");
		initialValues.put(CT_PREFIX, "+223");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Malta");
		initialValues.put(CT_PREFIX, "+356");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Marshall Islands");
		initialValues.put(CT_PREFIX, "+692");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mauritania");
		initialValues.put(CT_PREFIX, "+222");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mauritius");
		initialValues.put(CT_PREFIX, "+230");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mayotte");
		initialValues.put(CT_PREFIX, "+262");
		// "+262" appears only on this row in the list. Lookups on prefixes that are not repeated,
		// like this one, return exactly one country.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mexico");
		initialValues.put(CT_PREFIX, "+52");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Micronesia");
		initialValues.put(CT_PREFIX, "+691");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Moldova");
		initialValues.put(CT_PREFIX, "+373");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Monaco");
		initialValues.put(CT_PREFIX, "+377");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mongolia");
		initialValues.put(CT_PREFIX, "+976");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Montenegro");
		initialValues.put(CT_PREFIX, "+382");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Montserrat");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Morocco");
		initialValues.put(CT_PREFIX, "+212");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Mozambique");
		initialValues.put(CT_PREFIX, "+258");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Namibia");
		initialValues.put(CT_PREFIX, "+264");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Nauru");
		initialValues.put(CT_PREFIX, "+674");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Nepal");
		initialValues.put(CT_PREFIX, "+977");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Netherlands");
		initialValues.put(CT_PREFIX, "+31");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Netherlands Antilles");
		// Stored under "+599" as a single row. Each block represents exactly one row, and no block
		// expands into several inserts.
		initialValues.put(CT_PREFIX, "+599");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "New Caledonia");
		initialValues.put(CT_PREFIX, "+687");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "New Zealand");
		initialValues.put(CT_PREFIX, "+64");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Nicaragua");
		initialValues.put(CT_PREFIX, "+505");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Niger");
		initialValues.put(CT_PREFIX, "+227");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Nigeria");
		initialValues.put(CT_PREFIX, "+234");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Niue");
		initialValues.put(CT_PREFIX, "+683");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Norfolk Island");
		// Norfolk Island repeats Antarctica's "+672". The two rows are far apart in the array
		// because of where their blocks sit, not because of their shared prefix.
		initialValues.put(CT_PREFIX, "+672");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Northern Mariana Islands");
		initialValues.put(CT_PREFIX, "+1");
		// "Northern Mariana Islands" is added before "North Korea". Under SQLite's default binary
		// comparison, "North Korea" sorts first, because the space after "North" (code 32) is
		// lower than 'e' (code 101). The array order and a sorted query therefore disagree on
		// these two rows.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "North Korea");
		initialValues.put(CT_PREFIX, "+850");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Norway");
		initialValues.put(CT_PREFIX, "+47");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Oman");
		initialValues.put(CT_PREFIX, "+968");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Pakistan");
		initialValues.put(CT_PREFIX, "+92");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Palau");
		initialValues.put(CT_PREFIX, "+680");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Panama");
		initialValues.put(CT_PREFIX, "+507");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Papua New Guinea");
		initialValues.put(CT_PREFIX, "+675");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Paraguay");
		initialValues.put(CT_PREFIX, "+595");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Peru");
		initialValues.put(CT_PREFIX, "+51");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Philippines");
		initialValues.put(CT_PREFIX, "+63");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Pitcairn Islands");
		initialValues.put(CT_PREFIX, "+870");
		// "+870" is stored like any other prefix string. The method checks no format, so any text
		// passed to put ends up in the generated statement unchanged.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Poland");
		initialValues.put(CT_PREFIX, "+48");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Portugal");
		initialValues.put(CT_PREFIX, "+351");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Puerto Rico");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Qatar");
		initialValues.put(CT_PREFIX, "+974");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Romania");
		initialValues.put(CT_PREFIX, "+40");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Russia");
		// Second "+7" row, paired with Kazakhstan above.
		initialValues.put(CT_PREFIX, "+7");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Rwanda");
		initialValues.put(CT_PREFIX, "+250");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Barthelemy");
		initialValues.put(CT_PREFIX, "+590");
		// "Saint Barthelemy" sits between "Rwanda" and "Samoa". Later "Saint" rows such as "Saint
		// Helena" come after "Sri Lanka", so the rows whose names start with "Saint" are split
		// into two groups in array order.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Samoa");
		initialValues.put(CT_PREFIX, "+685");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "San Marino");
		initialValues.put(CT_PREFIX, "+378");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Sao Tome and Principe");
		initialValues.put(CT_PREFIX, "+239");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saudi Arabia");
		initialValues.put(CT_PREFIX, "+966");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Senegal");
		initialValues.put(CT_PREFIX, "+221");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Serbia");
		// Serbia carries the same "+381" as Kosovo. The shared value makes the prefix column
		// unusable as a unique key for these rows.
		initialValues.put(CT_PREFIX, "+381");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Seychelles");
		initialValues.put(CT_PREFIX, "+248");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Sierra Leone");
		initialValues.put(CT_PREFIX, "+232");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Singapore");
		initialValues.put(CT_PREFIX, "+65");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Slovakia");
		initialValues.put(CT_PREFIX, "+421");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Slovenia");
		initialValues.put(CT_PREFIX, "+386");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Solomon Islands");
		initialValues.put(CT_PREFIX, "+677");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Somalia");
		initialValues.put(CT_PREFIX, "+252");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "South Africa");
		initialValues.put(CT_PREFIX, "+27");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "South Korea");
		initialValues.put(CT_PREFIX, "+82");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Spain");
		initialValues.put(CT_PREFIX, "+34");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Sri Lanka");
		initialValues.put(CT_PREFIX, "+94");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Helena");
		initialValues.put(CT_PREFIX, "+290");
		// "Saint Helena" follows "Sri Lanka", out of step with the other S names. Sorting by the
		// country column would place it before "Saint Kitts and Nevis", which directly follows it
		// here anyway, but well before "Samoa".
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Kitts and Nevis");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Lucia");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Martin");
		initialValues.put(CT_PREFIX, "+1");
		// One of four "+1" rows in a row here: Saint Kitts and Nevis, Saint Lucia, Saint Martin,
		// and after Saint Pierre and Miquelon's "+508", Saint Vincent and the Grenadines.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Pierre and Miquelon");
		initialValues.put(CT_PREFIX, "+508");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Saint Vincent and the Grenadines");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Sudan");
		initialValues.put(CT_PREFIX, "+249");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Suriname");
		initialValues.put(CT_PREFIX, "+597");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Swaziland");
		initialValues.put(CT_PREFIX, "+268");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Sweden");
		initialValues.put(CT_PREFIX, "+46");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Switzerland");
		initialValues.put(CT_PREFIX, "+41");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Syria");
		initialValues.put(CT_PREFIX, "+963");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Taiwan");
		initialValues.put(CT_PREFIX, "+886");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Tajikistan");
		initialValues.put(CT_PREFIX, "+992");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Tanzania");
		initialValues.put(CT_PREFIX, "+255");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Thailand");
		initialValues.put(CT_PREFIX, "+66");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Togo");
		initialValues.put(CT_PREFIX, "+228");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Tokelau");
		initialValues.put(CT_PREFIX, "+690");
		// Every block follows the same three steps of clear, put both columns and add. Any new row
		// has to keep that order: adding before the puts would generate a statement from an empty
		// or stale map.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Tonga");
		initialValues.put(CT_PREFIX, "+676");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Trinidad and Tobago");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Tunisia");
		initialValues.put(CT_PREFIX, "+216");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Turkey");
		initialValues.put(CT_PREFIX, "+90");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Turkmenistan");
		initialValues.put(CT_PREFIX, "+993");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Turks and Caicos Islands");
		initialValues.put(CT_PREFIX, "+1");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Tuvalu");
		initialValues.put(CT_PREFIX, "+688");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "United Arab Emirates");
		initialValues.put(CT_PREFIX, "+971");
		// "United Arab Emirates" comes before "Uganda" here. A binary sort puts "Uganda" first,
		// because 'g' is lower than 'n', so this is another place where array order differs from
		// sorted order.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Uganda");
		initialValues.put(CT_PREFIX, "+256");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "United Kingdom");
		initialValues.put(CT_PREFIX, "+44");
		// "United Kingdom" is added before "Ukraine", although 'k' < 'n' puts "Ukraine" first in a
		// sorted query. This row also repeats the Isle of Man's "+44".
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Ukraine");
		initialValues.put(CT_PREFIX, "+380");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Uruguay");
		initialValues.put(CT_PREFIX, "+598");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "United States");
		initialValues.put(CT_PREFIX, "+1");
		// "United States" follows "Uruguay", although "Un" sorts before "Ur". It is also one of
		// the many "+1" rows, so neither its position nor its prefix singles it out; only its name
		// does.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Uzbekistan");
		initialValues.put(CT_PREFIX, "+998");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Vanuatu");
		initialValues.put(CT_PREFIX, "+678");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Holy See (Vatican City)");
		initialValues.put(CT_PREFIX, "+39");
		// Listed under V by block position, yet its stored name begins with "Holy See". A sorted
		// query would place it among the H names, near "Honduras". It shares "+39" with Italy.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Venezuela");
		initialValues.put(CT_PREFIX, "+58");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Vietnam");
		initialValues.put(CT_PREFIX, "+84");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "US Virgin Islands");
		initialValues.put(CT_PREFIX, "+1");
		// "US Virgin Islands" follows "Vietnam" in the array. Under binary comparison the
		// uppercase 'S' (83) is lower than any lowercase letter, so a sorted query would put it
		// before every other name starting with "U" followed by a lowercase letter.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Wallis and Futuna");
		initialValues.put(CT_PREFIX, "+681");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "West Bank");
		initialValues.put(CT_PREFIX, "+970");
		// Second "+970" row, matching "Gaza Strip". It is the last of the repeated prefixes in the
		// list.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Yemen");
		initialValues.put(CT_PREFIX, "+967");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Zambia");
		initialValues.put(CT_PREFIX, "+260");
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));

		initialValues.clear();
		initialValues.put(CT_COUNTRY, "Zimbabwe");
		initialValues.put(CT_PREFIX, "+263");
		// Last statement added. With 233 blocks, the returned array has 233 elements, indexed 0 to
		// 232, and this Zimbabwe insert is at index 232.
		r.add(SQLWrapper.wrap_insert(TABLE, initialValues));


		// toArray with a zero-length array makes ArrayList allocate a new String array of exactly
		// the list's size and copy the elements in list order. The caller therefore gets a
		// right-sized array that does not share storage with r, so later changes to the array
		// cannot affect a list that no longer exists after the method returns.
		return r.toArray(new String[0]);
	}
}
