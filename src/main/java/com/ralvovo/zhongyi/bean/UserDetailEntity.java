/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.ralvovo.zhongyi.bean;

public class UserDetailEntity {
}
