/*
 * Empty base class whose only effect is to make subclasses Serializable.
 */
package com.galdeza.libs.util.model;

import java.io.Serializable;

public class BaseData implements Serializable{

}
