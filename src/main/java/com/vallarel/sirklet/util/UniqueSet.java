/*
 * Keeps two hash sets of items: a default set, filled in bulk by the constructors and setDefSet,
 * and a selected set, which add and remove edit one item at a time. A single add puts an item into
 * the selected set only if neither set already holds it. remove only ever touches the selected
 * set, so defaults stay until setDefSet replaces them. Membership checks, sizes, string forms and
 * list copies exist for each set alone or for both together, and every combined form puts the
 * defaults first.
 */
package com.vallarel.sirklet.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class UniqueSet<T> {
	public final static String delimiter = ";";
	
	private HashSet<T> defSet; // default set
	private HashSet<T> selSet; // selected set
	
	public UniqueSet() {
		defSet = new HashSet<T>();
		selSet = new HashSet<T>();
	}
	
	public UniqueSet(T[] defSet) {
		this.defSet = new HashSet<T>(Arrays.asList(defSet));
		selSet = new HashSet<T>();
	}
	
	public UniqueSet(Collection<T> c) {
		defSet = new HashSet<T>(c);
		selSet = new HashSet<T>();
	}
	
	/**
	 * Replaces the whole default set without checking the selected set, so an item can end up in
	 * both; size then counts it twice and getFullSet lists it twice.
	 */
	public void setDefSet(T[] array) {
		defSet.clear();
		if(array.length > 0) {
			defSet.addAll(Arrays.asList(array));
		}
	}
	
	public void setDefSet(Collection<T> c) {
		defSet.clear();
		defSet.addAll(c);
	}
	
	public void setSelSet(T[] array) {
		selSet.clear();
		if (array.length > 0)
			selSet.addAll(Arrays.asList(array));
	}
	
	public void setSelSet(Collection<T> c) {
		selSet.clear();
		selSet.addAll(c);
	}
	
	/**
	 * An empty array returns false, while the Collection overload returns true when empty.
	 * Otherwise every item is tried even after one fails, and the result is true only if each one
	 * was newly added.
	 */
	public boolean add(T[] items) {
		if (items.length == 0) return false;
		
		boolean result = true;
		
		for (T t : items) {
			if (!add(t)) result = false;
		}
		
		return result;
		
	}
	
	public boolean add(Collection<T> items) {
		boolean result = true;
		
		for (T t : items) {
			if (!add(t)) result = false;
		}
		
		return result;
	}
	
	/**
	 * An item already in either set is rejected. For example, with defaults {a}, add(a) returns
	 * false and the selected set stays unchanged.
	 */
	public boolean add(T item) {
		boolean result = true;
		
		if(selSet.contains(item) || defSet.contains(item)) {
			result=false;
		} else {
			selSet.add(item);
		}
		
		return result;
	}
	
	public boolean remove(T[] items) {
		boolean result = true;
		
		for (T t : items) {
			if (!remove(t)) result = false;
		}
		
		return result;
	}
	
	public boolean remove(Collection<T> items) {
		boolean result = true;
		
		for (T t : items) {
			if (!remove(t)) result = false;
		}
		
		return result;
	}
	
	/**
	 * Only the selected set is searched, so removing a default item returns false and the item
	 * stays.
	 */
	public boolean remove(T item) {
		boolean result;
		
		result = selSet.remove(item);
		
		return result;
	}
	
	public boolean isEmpty() {
		return isEmptyDef() && isEmptySel();
	}
	
	public boolean isEmptyDef() {
		return defSet.isEmpty();
	}
	
	public boolean isEmptySel() {
		return selSet.isEmpty();
	}
	
	/**
	 * Stops at the first missing item; an empty array gives true.
	 */
	public boolean contain(T[] items) {
		boolean result = true;
		
		for (T t : items) {
			if (!contain(t)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public boolean contain(Collection<T> items) {
		boolean result = true;
		
		for (T t : items) {
			if (!contain(t)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public boolean contain(T item) {
		return containInDef(item) || containInSel(item);
	}
	
	public boolean containInDef(T[] items) {
		boolean result = true;
		
		for (T t : items) {
			if (!containInDef(t)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public boolean containInDef(Collection<T> items) {
		boolean result = true;
		
		for (T t : items) {
			if (!containInDef(t)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public boolean containInDef(T item) {
		return defSet.contains(item);
	}
	
	public boolean containInSel(T[] items) {
		boolean result = true;
		
		for (T t : items) {
			if (!containInSel(t)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public boolean containInSel(Collection<T> items) {
		boolean result = true;
		
		for (T t : items) {
			if (!containInSel(t)) {
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public boolean containInSel(T item) {
		return selSet.contains(item);
	}
	
	public int size() {
		int size = sizeOfDef();
		
		size += sizeOfSel();
		return size;
	}
	
	public int sizeOfDef() {
		return defSet.size();
	}
	
	public int sizeOfSel() {
		return selSet.size();
	}
	
	/**
	 * Puts the delimiter between the two parts only when both are non-empty. Defaults {a} and
	 * selected {b, c} give a;b;c, and with no defaults the result is just b;c. Order within each
	 * part follows HashSet iteration, so it is not fixed.
	 */
	@Override
	public String toString() {
		String result = toStringDef();
		
		String locSel = toStringSel();
		if(!result.equals("") && !locSel.equals("")) {
			result += delimiter;
		}
		
		result += locSel;
		
		return result;
 	}
	
	public String toStringDef() {
		String result = "";
		
		for (T t : defSet) {
			if(!result.equals("")) {
				result += delimiter;
			}
			
			result += t.toString();
		}
		
		return result;
	}
	
	public String toStringSel() {
		String result = "";
		
		for (T t : selSet) {
			if(!result.equals("")) {
				result += delimiter;
			}
			
			result += t.toString();
		}
		
		return result;
	}
	
	/**
	 * getDefSet already returns a new list, so appending the selected items to it leaves defSet
	 * unchanged.
	 */
	public ArrayList<T> getFullSet() {
		ArrayList<T> result = getDefSet();
		
		Iterator<T> iter = selSet.iterator();
		while(iter.hasNext()) {
			result.add(iter.next());
		}
		
		return result;
	}
	
	public ArrayList<T> getSelSet() {
		ArrayList<T> result = new ArrayList<T>();
		
		Iterator<T> iter = selSet.iterator();
		while(iter.hasNext()) {
			result.add(iter.next());
		}
		
		return result;
	}
	
	public ArrayList<T> getDefSet() {
		ArrayList<T> result = new ArrayList<T>();
		
		Iterator<T> iter = defSet.iterator();
		while(iter.hasNext()) {
			result.add(iter.next());
		}
		
		return result;
	}
}
