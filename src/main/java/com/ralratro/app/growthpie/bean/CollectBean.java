/*
 * Declares a type with no fields or methods, so it holds no state.
 */
package com.ralratro.app.growthpie.bean;

public class CollectBean {
}
