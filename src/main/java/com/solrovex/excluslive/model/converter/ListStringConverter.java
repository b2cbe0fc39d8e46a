package com.solrovex.excluslive.model.converter;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings as one comma-joined column.
 */
public class ListStringConverter implements PropertyConverter<List,String> {
	private String separate = ",";
	@Override
	public List convertToEntityProperty(String databaseValue) {
		if (databaseValue == null) return null;
		// String.split drops trailing empty strings, so the trailing separator added on write does
		// not come back as an extra element. An empty list is stored as "", which split would read
		// back as one empty string.
		String[] listText = databaseValue.isEmpty() ? new String[0] : databaseValue.split(separate);
		// The returned list is fixed-size, so adding or removing elements throws.
		return Arrays.asList(listText);
	}

	@Override
	public String convertToDatabaseValue(List entityProperty) {
		if (entityProperty == null) return null;
		StringBuilder sb = new StringBuilder();
		for (Object text: entityProperty) {
			// Every element must be a String or the cast throws; each one is followed by the
			// separator, e.g. ["a","b"] becomes "a,b,".
			sb.append((String) text).append(separate);
		}
		return sb.toString();
	}
}
