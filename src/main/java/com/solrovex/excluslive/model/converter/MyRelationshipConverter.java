/*
 * Stores a MyRelationship in one greenDAO string column as JSON through ConverterUtil and reads it
 * back; null stays null both ways, since ConverterUtil returns null for null input.
 */
package com.solrovex.excluslive.model.converter;

import com.solrovex.excluslive.model.MyRelationship;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MyRelationshipConverter implements PropertyConverter<MyRelationship, String> {
    @Override
    public MyRelationship convertToEntityProperty(String databaseValue) {
        return ConverterUtil.fromJson(databaseValue, MyRelationship.class);
    }

    @Override
    public String convertToDatabaseValue(MyRelationship entityProperty) {
        return ConverterUtil.toJson(entityProperty);
    }
}
