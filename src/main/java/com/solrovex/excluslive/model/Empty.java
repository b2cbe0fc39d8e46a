/*
 * A BaseModel subclass that adds no fields or methods of its own.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Empty extends BaseModel {
}
