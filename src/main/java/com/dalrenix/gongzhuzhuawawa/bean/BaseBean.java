/*
 * Empty class whose subclasses inherit Serializable.
 */
package com.dalrenix.gongzhuzhuawawa.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
