/*
 * Stores a User in one greenDAO string column as JSON through ConverterUtil and reads it back;
 * null stays null both ways, since ConverterUtil returns null for null input.
 */
package com.solrovex.excluslive.model.converter;

import com.solrovex.excluslive.model.User;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converter for User
 */
public class UserConverter implements PropertyConverter<User, String> {
    @Override
    public User convertToEntityProperty(String databaseValue) {
        return ConverterUtil.fromJson(databaseValue, User.class);
    }

    @Override
    public String convertToDatabaseValue(User entityProperty) {
        return ConverterUtil.toJson(entityProperty);
    }
}
