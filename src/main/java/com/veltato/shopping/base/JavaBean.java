/*
 * Empty base that makes any subclass usable where Serializable is required.
 */
package com.veltato.shopping.base;

import java.io.Serializable;

public class JavaBean implements Serializable{
}
