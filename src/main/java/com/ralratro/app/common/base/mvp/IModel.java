/*
 * Marker type for models; it only bounds the MVP generic parameters.
 */
package com.ralratro.app.common.base.mvp;

public interface IModel {

}
