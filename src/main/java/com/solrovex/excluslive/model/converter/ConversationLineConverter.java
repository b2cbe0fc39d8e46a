/*
 * Stores a ConversationLine in one greenDAO string column as JSON through ConverterUtil and reads
 * it back; a null value stays null both ways, because ConverterUtil returns null for null input.
 */
package com.solrovex.excluslive.model.converter;

import com.solrovex.excluslive.model.ConversationLine;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ConversationLineConverter implements PropertyConverter<ConversationLine, String> {
    @Override
    public ConversationLine convertToEntityProperty(String databaseValue) {
        return ConverterUtil.fromJson(databaseValue, ConversationLine.class);
    }

    @Override
    public String convertToDatabaseValue(ConversationLine entityProperty) {
        return ConverterUtil.toJson(entityProperty);
    }
}
