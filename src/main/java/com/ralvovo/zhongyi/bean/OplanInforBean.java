/*
 * Declares an empty public bean class, with no fields, constructors or methods of its own.
 */
package com.ralvovo.zhongyi.bean;

public class OplanInforBean {
}
