package com.solrovex.excluslive.model.converter;

import com.google.gson.reflect.TypeToken;
import com.solrovex.excluslive.model.User;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converter for List of User
 */
public class ListUserConverter implements PropertyConverter<List, String> {
    /**
     * Reads the column as a list of User, so the elements come back as users and not as maps.
     */
    @Override
    public List convertToEntityProperty(String databaseValue) {
        return ConverterUtil.fromJson(databaseValue, new TypeToken<List<User>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List entityProperty) {
        // A null list gives a null column.
        return ConverterUtil.toJson(entityProperty);
    }
}
