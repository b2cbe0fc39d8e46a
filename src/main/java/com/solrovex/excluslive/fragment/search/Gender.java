/*
 * Maps each gender option to a lowercase key string and back. fromValue checks every constant in
 * turn and returns null when no key matches exactly, including letter case.
 */
package com.solrovex.excluslive.fragment.search;

public enum Gender {
    MALE("male"),FEMALE("female"),OTHER("other");
    private String option;

    Gender(String option) {
        this.option = option;
    }

    public String getOptionKey() {
        return option;
    }

    public static Gender fromValue(String genderValue) {
        Gender[] vals = Gender.class.getEnumConstants();
        for (Gender v : vals) {
            if(v.getOptionKey().equals(genderValue)) {
                return v;
            }
        }

        return null;
    }
}
