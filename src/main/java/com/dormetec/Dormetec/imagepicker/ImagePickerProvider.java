/*
 * Subclass of FileProvider with no added behaviour, giving the image picker its own provider
 * class.
 */
package com.dormetec.Dormetec.imagepicker;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
