package net.renmefen.fibaapp.util;

/**
 * The image loader field of the photo detail fragments; images are loaded by UniversalImageLoader.
 */
public class ImageLoader {
}
