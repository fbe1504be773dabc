/*
 * Field-less class whose instances carry meaning only through their type.
 */
package com.veltato.shopping.bean;

public class FinishPageEvent {
}
