package com.solrovex.excluslive.model.converter;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converter for List of User
 */
public class ListUserConverter implements PropertyConverter<List, String> {
    /**
     * Reads the column with the raw List class, so Gson picks the element types itself.
     */
    @Override
    public List convertToEntityProperty(String databaseValue) {
        return ConverterUtil.fromJson(databaseValue, List.class);
    }

    @Override
    public String convertToDatabaseValue(List entityProperty) {
        // A null list gives a null column.
        return ConverterUtil.toJson(entityProperty);
    }
}
