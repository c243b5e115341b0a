/*
 * The value passed to and from invokeFunction: empty, an int, a string or (type 5) a list of
 * Clocks.
 */
package engine.detail;

import common.ClockList;

/**
 * type selects which of the three value fields counts; the other fields keep whatever they last
 * held.
 */
public class Clock {
	public static final int NONE = 0;
	public static final int INT = 1;
	public static final int STRING = 2;
	public static final int LIST = 5;

	private int type;
	private int intValue;
	private String stringValue;
	private ClockList list;

	public Clock() {
	}

	public Clock(String value) {
		setString(value);
	}

	public Clock(ClockList list) {
		this.type = LIST;
		this.list = list;
	}

	public int getType() {
		return type;
	}

	public ClockList getList() {
		return list;
	}

	public void setInt(int value) {
		type = INT;
		intValue = value;
	}

	public void setString(String value) {
		type = STRING;
		stringValue = value;
	}

	/**
	 * Copies the list reference, not its elements, so both Clocks share one ClockList.
	 */
	public void setClock(Clock other) {
		type = other.type;
		intValue = other.intValue;
		stringValue = other.stringValue;
		list = other.list;
	}

	public String asString() {
		return toString();
	}

	public int asInt() {
		// A STRING such as "42" parses to 42; a non-numeric string, or an empty Clock whose
		// toString is null, throws NumberFormatException.
		return type == INT ? intValue : Integer.parseInt(toString());
	}

	public boolean asBoolean() {
		// A string reads as true only when it is "true" in any case, so the string "1" is false
		// while INT 1 is true.
		return type == INT ? intValue != 0 : Boolean.parseBoolean(toString());
	}

	@Override
	public String toString() {
		switch (type) {
		case INT:
			return String.valueOf(intValue);
		case STRING:
			return stringValue;
		case LIST:
			return list.toString();
		default:
			return null;
		}
	}
}
