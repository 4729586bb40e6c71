/*
 * Declares one method that returns an image URL as a string.
 */
package com.ralratro.app.growthpie.service;

public interface IEditImage {

    String getImageUrl();

}
