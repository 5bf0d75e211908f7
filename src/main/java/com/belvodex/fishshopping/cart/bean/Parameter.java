/*
 * Empty type with no fields or methods, so its instances carry no data.
 */
package com.belvodex.fishshopping.cart.bean;

public class Parameter {

}
