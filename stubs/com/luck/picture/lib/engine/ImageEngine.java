/**
 * Stand-in for PictureSelector's ImageEngine (not served by any registry): the image loader handed
 * to the picker. The system picker that this stand-in opens shows its own images, so nothing is
 * asked of the engine.
 */
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
